package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.ArrayList;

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

	/** Time between two checks of the series (ms). */
	static final long CHECK_PERIOD = 10 * 60 * 1000;

	private Thread fetcher;

	/**
	 * Starts the background thread that fetches, every CHECK_PERIOD, each series whose last value is
	 * older than its fetch period.
	 */
	public synchronized void start() {
		if ( fetcher == null ) {
			fetcher = new Thread(new Runnable() {
				@Override
				public void run() {
					fetchLoop();
				}
			}, "Time series");
			fetcher.setDaemon(true);
			fetcher.start();
		}
	}

	public void stop() {
		onStop();
	}

	/**
	 * Ends the background thread (waits for a fetch under way, a few seconds at most).
	 */
	public void onStop() {
		Thread t;
		synchronized (this) {
			t = fetcher;
			fetcher = null;
		}
		if ( t != null ) {
			t.interrupt();
			try {
				t.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void fetchLoop() {
		try {
			while (true) {
				for (TimeSerie ts : new ArrayList<TimeSerie>(getTimeseries())) {
					((TimeSerieImpl) ts).fetchIfDue();
				}
				Thread.sleep(CHECK_PERIOD);
			}
		} catch (InterruptedException e) {
			// stopped
		}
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
