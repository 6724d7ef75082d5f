/*
 * A provider with nothing to look up: searches find no instruments, and details are never filled
 * in. Its items get their prices only from what the user types.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Collections;
import java.util.List;

import nw.bc.model.DataProviderLocal;
import nw.bc.model.InstrumentInfo;

import org.eclipse.emf.ecore.EClass;

/**
 * Fetches nothing: its items get the prices typed by the user.
 */
public class DataProviderLocalImpl extends DataProviderImpl implements DataProviderLocal {
	@Override
	protected EClass eStaticClass() {
		return DATA_PROVIDER_LOCAL;
	}

	/**
	 * Collections.emptyList is immutable, so callers must not add to the result.
	 */
	@Override
	public List<InstrumentInfo> findInstruments(String search) {
		return Collections.emptyList();
	}

	/**
	 * Returns the same object, unchanged.
	 */
	@Override
	public InstrumentInfo findInstrumentDetail(InstrumentInfo info) {
		return info;
	}
}
