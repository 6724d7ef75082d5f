package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Date;

import nw.bc.base.DateHelper;
import nw.bc.base.QueryListDebugReport;
import nw.bc.model.BaseExpr;
import nw.bc.model.CurrencyEnum;
import nw.bc.model.ELocaleEnum;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.TSEntry;
import nw.bc.model.TSMaturity;
import nw.bc.model.TimeSerie;
import nw.bc.model.WebQueryString;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class TimeSerieImpl extends ExpressionHostImpl implements TimeSerie {
	static final long DAY = 24L * 3600 * 1000;

	/**
	 * A new series holds an empty web source and query, as its editor needs.
	 */
	public TimeSerieImpl() {
		setWebSource(SolmevikFactory.eINSTANCE.createStringExpr());
		getWebSource().setVal("");
		setQuery(SolmevikFactory.eINSTANCE.createWebQueryString());
		getQuery().setVal("");
	}

	@Override
	protected EClass eStaticClass() {
		return TIME_SERIE;
	}

	public String getBaseName() {
		return (String) eGet(TIME_SERIE__BASE_NAME);
	}

	public void setBaseName(String value) {
		eSet(TIME_SERIE__BASE_NAME, value);
	}

	public CurrencyEnum getReferenceCurrency() {
		return (CurrencyEnum) eGet(TIME_SERIE__REFERENCE_CURRENCY);
	}

	public void setReferenceCurrency(CurrencyEnum value) {
		eSet(TIME_SERIE__REFERENCE_CURRENCY, value);
	}

	public CurrencyEnum getRelatedCurrency() {
		return (CurrencyEnum) eGet(TIME_SERIE__RELATED_CURRENCY);
	}

	public void setRelatedCurrency(CurrencyEnum value) {
		eSet(TIME_SERIE__RELATED_CURRENCY, value);
	}

	public int getMaturity() {
		return (Integer) eGet(TIME_SERIE__MATURITY);
	}

	public void setMaturity(int value) {
		eSet(TIME_SERIE__MATURITY, value);
	}

	public String getMaturityString() {
		for (TSMaturity m : TSMaturity.values()) {
			if ( m.getValue() == getMaturity() ) {
				return m.getLiteral();
			}
		}
		return getMaturity() + "M";
	}

	public ELocaleEnum getParsingLocale() {
		return (ELocaleEnum) eGet(TIME_SERIE__PARSING_LOCALE);
	}

	public WebQueryString getQuery() {
		return (WebQueryString) eGet(TIME_SERIE__QUERY);
	}

	public void setQuery(WebQueryString value) {
		eSet(TIME_SERIE__QUERY, value);
	}

	public int getFetchPeriod() {
		return (Integer) eGet(TIME_SERIE__FETCH_PERIOD);
	}

	public BaseExpr getWebSource() {
		return (BaseExpr) eGet(TIME_SERIE__WEB_SOURCE);
	}

	public void setWebSource(BaseExpr value) {
		eSet(TIME_SERIE__WEB_SOURCE, value);
	}

	@SuppressWarnings("unchecked")
	public EList<TSEntry> getValues() {
		return (EList<TSEntry>) eGet(TIME_SERIE__VALUES);
	}

	/**
	 * The variable name of the series in formulas: the base name, then each currency and the
	 * maturity when set, joined by '_' (e.g. EURIBOR_EUR_3M).
	 */
	public String getName() {
		String name = getBaseName();
		for (CurrencyEnum c : new CurrencyEnum[] { getRelatedCurrency(), getReferenceCurrency() }) {
			if ( name != null && c != null && c != CurrencyEnum.NONE ) {
				name += "_" + c.getLiteral();
			}
		}
		return name != null && getMaturity() != 0 ? name + "_" + getMaturityString() : name;
	}

	public int compareTo(TimeSerie o) {
		return String.valueOf(getName()).compareTo(String.valueOf(o.getName()));
	}

	/**
	 * Runs the query on the page at the given URL; the report gets each step and the page.
	 */
	public void testWebQuery(String url, QueryListDebugReport report) throws InterruptedException {
		try {
			read(url, report);
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			// the failing step is in the report
		}
	}

	/**
	 * A series with a maturity is an interest rate: quoted in percent, kept as a fraction.
	 */
	boolean isRate() {
		return getMaturity() != 0;
	}

	/**
	 * The value as shown: a rate in percent.
	 */
	public Object correctPercentDisplay(double value) {
		return isRate() ? value * 100 : value;
	}

	/**
	 * The value the query reads on the page at url (the first group of the REGEX, or the whole
	 * match), parsed with the parsing locale; a rate divided by 100. Steps go to the report if any.
	 */
	double read(String url, QueryListDebugReport r) throws Exception {
		String step = "Web source", value = url;
		try {
			String page = DataProviderWebPollImpl.fetch(url, r);
			DataProviderWebPollImpl.checkInterrupted();
			DataProviderWebPollImpl.step(r, step, value, null);
			step = "Query";
			value = "";
			value = DataProviderWebPollImpl.query(getQuery(), page);
			DataProviderWebPollImpl.step(r, step, value, null);
			step = "Value";
			double v = DataProviderWebPollImpl.parse(getParsingLocale(), value);
			v = isRate() ? v / 100 : v;
			DataProviderWebPollImpl.step(r, step, String.valueOf(v), null);
			return v;
		} catch (Exception e) {
			DataProviderWebPollImpl.step(r, step, value, DataProviderWebPollImpl.message(e));
			throw e;
		}
	}

	/**
	 * Appends the value read from the evaluated web source when the last value is older than the
	 * fetch period (days); a failed fetch is tried again on the next check.
	 */
	void fetchIfDue() throws InterruptedException {
		Date now = DateHelper.now();
		EList<TSEntry> values = getValues();
		if ( !values.isEmpty() && values.get(values.size() - 1).getDate().getTime() + getFetchPeriod() * DAY > now.getTime() ) {
			return;
		}
		try {
			double v = read(String.valueOf(getWebSource().eval(true)), null);
			TSEntry e = SolmevikFactory.eINSTANCE.createTSEntry();
			e.setDate(now);
			e.setValue(v);
			values.add(e);
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			// no value this time
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
