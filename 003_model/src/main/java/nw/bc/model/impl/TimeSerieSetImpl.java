package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.CurrencyEnum;
import nw.bc.model.TimeSerie;
import nw.bc.model.TimeSerieSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class TimeSerieSetImpl extends SolmevikObjectImpl implements TimeSerieSet {
	@Override
	protected EClass eStaticClass() {
		return TIME_SERIE_SET;
	}

	@SuppressWarnings("unchecked")
	public EList<TimeSerie> getTimeseries() {
		return (EList<TimeSerie>) eGet(TIME_SERIE_SET__TIMESERIES);
	}

	public void start() {
	}

	public void stop() {
	}

	public void onStop() {
	}

	public TimeSerie findFirst(String name, CurrencyEnum related, CurrencyEnum reference, int maturity) {
		for (TimeSerie ts : getTimeseries()) {
			if ( name.equals(ts.getBaseName()) && ts.getRelatedCurrency() == related
					&& ts.getReferenceCurrency() == reference && ts.getMaturity() == maturity ) {
				return ts;
			}
		}
		return null;
	}
}
