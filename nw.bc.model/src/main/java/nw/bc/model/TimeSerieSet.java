package nw.bc.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TimeSerieSet extends EObject {
	EList<TimeSerie> getTimeseries();

	void start();

	void stop();

	void onStop();

	/**
	 * The first series with that base name, currencies and maturity (months), null if none.
	 */
	TimeSerie findFirst(String name, CurrencyEnum related, CurrencyEnum reference, int maturity);
}
