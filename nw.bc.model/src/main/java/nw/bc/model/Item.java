package nw.bc.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An instrument of a folder with one real-time price per RTPriceType, at index getValue().
 */
public interface Item extends EObject, INameObject {
	void setName(String value);

	/**
	 * The containing folder (opposite of Folder.items).
	 */
	Folder getParent();

	EList<RTItemPrice> getPrices();

	ItemStatus getStatus();

	void setStatus(ItemStatus value);

	StartEnum getStartMode();

	void setStartMode(StartEnum value);

	StartEnum getPreviousStartMode();

	void setPreviousStartMode(StartEnum value);

	void start();

	void stop();
}
