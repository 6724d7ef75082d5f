/*
 * Base of the data providers. It holds the name attribute, and toString returns that name as it
 * stands, so an unnamed provider gives null.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.DataProvider;

import org.eclipse.emf.ecore.EClass;

public abstract class DataProviderImpl extends SolmevikObjectImpl implements DataProvider {
	@Override
	protected EClass eStaticClass() {
		return DATA_PROVIDER;
	}

	public String getName() {
		return (String) eGet(DATA_PROVIDER__NAME);
	}

	public void setName(String value) {
		eSet(DATA_PROVIDER__NAME, value);
	}

	@Override
	public String toString() {
		return getName();
	}
}
