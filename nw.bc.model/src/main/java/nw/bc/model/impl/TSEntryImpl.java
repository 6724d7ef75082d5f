/*
 * One dated value of a time series; the date and the double value are stored and read through the
 * reflective eGet and eSet calls on the TS_ENTRY features.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Date;

import nw.bc.model.TSEntry;

import org.eclipse.emf.ecore.EClass;

public class TSEntryImpl extends SolmevikObjectImpl implements TSEntry {
	@Override
	protected EClass eStaticClass() {
		return TS_ENTRY;
	}

	public Date getDate() {
		return (Date) eGet(TS_ENTRY__DATE);
	}

	public void setDate(Date value) {
		eSet(TS_ENTRY__DATE, value);
	}

	public double getValue() {
		return (Double) eGet(TS_ENTRY__VALUE);
	}

	public void setValue(double value) {
		eSet(TS_ENTRY__VALUE, value);
	}
}
