/*
 * Abstract base of the items in a folder, storing name, parent, prices, status and start modes as
 * EMF features. setStartMode ties the start mode to realtime polling by the item's web provider.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.BondItem;
import nw.bc.model.Folder;
import nw.bc.model.InstrumentInfo;
import nw.bc.model.Item;
import nw.bc.model.ItemStatus;
import nw.bc.model.RTItemPrice;
import nw.bc.model.StartEnum;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class ItemImpl extends SolmevikObjectImpl implements Item {
	@Override
	protected EClass eStaticClass() {
		return ITEM;
	}

	public String getName() {
		return (String) eGet(ITEM__NAME);
	}

	public void setName(String value) {
		eSet(ITEM__NAME, value);
	}

	public Folder getParent() {
		return (Folder) eGet(ITEM__PARENT);
	}

	@SuppressWarnings("unchecked")
	public EList<RTItemPrice> getPrices() {
		return (EList<RTItemPrice>) eGet(ITEM__PRICES);
	}

	public ItemStatus getStatus() {
		return (ItemStatus) eGet(ITEM__STATUS);
	}

	public void setStatus(ItemStatus value) {
		eSet(ITEM__STATUS, value);
	}

	public StartEnum getStartMode() {
		return (StartEnum) eGet(ITEM__START_MODE);
	}

	/**
	 * START has the item polled by its web provider; any other mode stops it.
	 */
	public void setStartMode(StartEnum value) {
		eSet(ITEM__START_MODE, value);
		// Only a BondItem has an instrument here; any other item, a BondItem without an
		// instrument, or one served by a non-web provider only stores the mode.
		InstrumentInfo ii = this instanceof BondItem ? ((BondItem) this).getInstrument() : null;
		// addItem ignores an item that is already started and removeItem ignores one that is not,
		// so setting the same mode twice changes nothing more.
		if ( ii != null && ii.getDataprovider() instanceof DataProviderWebPollImpl ) {
			if ( value == StartEnum.START ) {
				((DataProviderWebPollImpl) ii.getDataprovider()).addItem(this);
			} else {
				((DataProviderWebPollImpl) ii.getDataprovider()).removeItem(this);
			}
		}
	}

	public StartEnum getPreviousStartMode() {
		return (StartEnum) eGet(ITEM__PREVIOUS_START_MODE);
	}

	public void setPreviousStartMode(StartEnum value) {
		eSet(ITEM__PREVIOUS_START_MODE, value);
	}

	public void start() {
		setStartMode(StartEnum.START);
	}

	/**
	 * Goes through setStartMode, so a started item leaves polling and is marked STOPPED.
	 */
	public void stop() {
		setStartMode(StartEnum.STOP);
	}

	@Override
	public String toString() {
		return getName();
	}
}
