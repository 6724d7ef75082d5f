/*
 * Tests time series against the quote site that WebDataTest starts as a separate process, reusing
 * its base address, factory and query helper. One test runs the fetch thread of the set and waits
 * for values; the other checks the names that series take as formula variables.
 */
package nw.bc.model;

import static nw.bc.model.WebDataTest.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import net.sourceforge.jeval.Evaluator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Time series against the stand-in quote site (started as in WebDataTest). */
public class TimeSerieTest {
	@BeforeClass
	public static void start() throws Exception {
		startSite();
	}

	@AfterClass
	public static void stop() {
		stopSite();
	}

	static TimeSerie serie(String name, CurrencyEnum related, int maturity, String source) {
		TimeSerie ts = F.createTimeSerie();
		ts.setBaseName(name);
		ts.setRelatedCurrency(related);
		ts.setReferenceCurrency(CurrencyEnum.NONE);
		ts.setMaturity(maturity);
		ts.eSet(SolmevikPackage.Literals.TIME_SERIE__PARSING_LOCALE, ELocaleEnum.EN_US);
		// A fetch period of one day means that a series with a freshly fetched value is not due
		// again during the test.
		ts.eSet(SolmevikPackage.Literals.TIME_SERIE__FETCH_PERIOD, 1);
		ts.getWebSource().setVal(source);
		// The first group of the regex is the text parsed as the value.
		ts.setQuery(q("id=\"value\">([-0-9.]+)<"));
		return ts;
	}

	static void waitForValue(TimeSerie ts) throws InterruptedException {
		for (int i = 0; i < 300 && ts.getValues().isEmpty(); i++)
			Thread.sleep(50);
		// Waits up to 300 × 50 ms (15 s) for the fetch thread, then requires exactly one value.
		assertEquals(1, ts.getValues().size());
	}

	@Test
	public void fetchAppendsOneValuePerFetchPeriod() throws Exception {
		TimeSerieSet set = F.createTimeSerieSet();
		TimeSerie rate = serie("EURIBOR", CurrencyEnum.EUR, TSMaturity.M3.getValue(), base + "/rate/EURIBOR3M");
		set.getTimeseries().add(rate);
		set.start();
		waitForValue(rate);
		set.stop();
		// A series with a maturity stores the quoted percent as a fraction, 0.03125, and
		// correctPercentDisplay multiplies it by 100 back to 3.125.
		assertEquals(0.03125, rate.getValues().get(0).getValue(), 0.0002);
		assertEquals(3.125, (Double) rate.correctPercentDisplay(rate.getValues().get(0).getValue()), 0.02);
		// The web source uses #{name}, which evaluates to EURUSD, the name of this series.
		TimeSerie fx = serie("EURUSD", CurrencyEnum.NONE, 0, base + "/rate/#{name}");
		set.getTimeseries().add(fx);
		set.start();
		waitForValue(fx);
		set.onStop();
		assertEquals(1.085, fx.getValues().get(0).getValue(), 0.02);
		// The restarted thread checks the rate again, but its value is under a day old, so it
		// still has a single entry.
		assertEquals(1, rate.getValues().size());
	}

	@Test
	public void nameIsFormulaVariableWithCurrenciesAndMaturity() {
		TimeSerie rate = serie("EURIBOR", CurrencyEnum.EUR, TSMaturity.M3.getValue(), "");
		TimeSerie fx = serie("SPOT", CurrencyEnum.EUR, 0, "");
		fx.setReferenceCurrency(CurrencyEnum.USD);
		TimeSerie plain = serie("CPI", null, 0, "");
		assertEquals("EURIBOR_EUR_3M", rate.getName());
		assertEquals("SPOT_EUR_USD", fx.getName());
		assertEquals("CPI", plain.getName());
		for (TimeSerie ts : Arrays.asList(rate, fx, plain))
			new Evaluator().isValidName(ts.getName());
	}
}
