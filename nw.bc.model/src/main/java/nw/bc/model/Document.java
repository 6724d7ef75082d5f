package nw.bc.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Document extends EObject {
	EList<Folder> getFolders();

	/**
	 * The folder of that name, null if none.
	 */
	Folder findFolder(String name);
}
