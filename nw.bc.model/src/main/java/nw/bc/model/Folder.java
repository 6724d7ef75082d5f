package nw.bc.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Folder extends EObject, INameObject {
	void setName(String value);

	EList<Item> getItems();

	/**
	 * The item of that name, null if none.
	 */
	Item findByName(String name);

	void start();

	void stop();

	void refreshStartMode();
}
