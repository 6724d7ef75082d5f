/*
 * Model description of an instrument: its display name, symbol, access key and the data provider
 * that serves it, all stored as EMF features.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.DataProvider;
import nw.bc.model.InstrumentInfo;

import org.eclipse.emf.ecore.EClass;

public class InstrumentInfoImpl extends SolmevikObjectImpl implements InstrumentInfo {
	@Override
	protected EClass eStaticClass() {
		return INSTRUMENT_INFO;
	}

	public String getName() {
		return (String) eGet(INSTRUMENT_INFO__NAME);
	}

	public void setName(String value) {
		eSet(INSTRUMENT_INFO__NAME, value);
	}

	public String getSymbol() {
		return (String) eGet(INSTRUMENT_INFO__SYMBOL);
	}

	public void setSymbol(String value) {
		eSet(INSTRUMENT_INFO__SYMBOL, value);
	}

	public String getAccessKey() {
		return (String) eGet(INSTRUMENT_INFO__ACCESS_KEY);
	}

	public void setAccessKey(String value) {
		eSet(INSTRUMENT_INFO__ACCESS_KEY, value);
	}

	/**
	 * pollLoop and ItemImpl.setStartMode use this value to decide which provider polls the item.
	 */
	public DataProvider getDataprovider() {
		return (DataProvider) eGet(INSTRUMENT_INFO__DATAPROVIDER);
	}

	public void setDataprovider(DataProvider value) {
		eSet(INSTRUMENT_INFO__DATAPROVIDER, value);
	}

	@Override
	public String toString() {
		return getName();
	}
}
