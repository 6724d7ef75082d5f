/*
 * Folder of items in a document. It finds items by name and pushes a start or stop mode to all of
 * its items, which through ItemImpl.setStartMode registers them with, or removes them from, their
 * web provider.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.Folder;
import nw.bc.model.Item;
import nw.bc.model.StartEnum;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class FolderImpl extends SolmevikObjectImpl implements Folder {
	@Override
	protected EClass eStaticClass() {
		return FOLDER;
	}

	public String getName() {
		return (String) eGet(FOLDER__NAME);
	}

	public void setName(String value) {
		eSet(FOLDER__NAME, value);
	}

	@SuppressWarnings("unchecked")
	public EList<Item> getItems() {
		return (EList<Item>) eGet(FOLDER__ITEMS);
	}

	/**
	 * Returns the first match, or null if there is none; a null name throws NullPointerException.
	 */
	public Item findByName(String name) {
		for (Item item : getItems()) {
			if ( name.equals(item.getName()) ) {
				return item;
			}
		}
		return null;
	}

	/** START while the folder is shown in its realtime table. */
	private StartEnum startMode = StartEnum.STOP;

	/**
	 * startMode is a plain field rather than a model feature, so every new folder object begins in
	 * STOP.
	 */
	public void start() {
		startMode = StartEnum.START;
		refreshStartMode();
	}

	public void stop() {
		startMode = StartEnum.STOP;
		refreshStartMode();
	}

	/**
	 * Gives every item the folder's start mode.
	 */
	public void refreshStartMode() {
		for (Item item : getItems()) {
			item.setStartMode(startMode);
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
