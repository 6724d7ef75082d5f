/*
 * Model document that holds the folders and can look one up by name.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.Document;
import nw.bc.model.Folder;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class DocumentImpl extends SolmevikObjectImpl implements Document {
	@Override
	protected EClass eStaticClass() {
		return DOCUMENT;
	}

	@SuppressWarnings("unchecked")
	public EList<Folder> getFolders() {
		return (EList<Folder>) eGet(DOCUMENT__FOLDERS);
	}

	/**
	 * Returns the first folder whose name equals the argument, or null if there is none; a null
	 * argument throws NullPointerException.
	 */
	public Folder findFolder(String name) {
		for (Folder folder : getFolders()) {
			if ( name.equals(folder.getName()) ) {
				return folder;
			}
		}
		return null;
	}
}
