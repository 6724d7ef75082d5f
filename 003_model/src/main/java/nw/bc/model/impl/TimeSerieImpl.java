package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.base.QueryListDebugReport;
import nw.bc.model.BaseExpr;
import nw.bc.model.CurrencyEnum;
import nw.bc.model.ELocaleEnum;
import nw.bc.model.TSEntry;
import nw.bc.model.TSMaturity;
import nw.bc.model.TimeSerie;
import nw.bc.model.WebQueryString;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class TimeSerieImpl extends ExpressionHostImpl implements TimeSerie {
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

	public void setParsingLocale(ELocaleEnum value) {
		eSet(TIME_SERIE__PARSING_LOCALE, value);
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

	public void setFetchPeriod(int value) {
		eSet(TIME_SERIE__FETCH_PERIOD, value);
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

	public String getName() {
		return getBaseName();
	}

	public int compareTo(TimeSerie o) {
		return String.valueOf(getName()).compareTo(String.valueOf(o.getName()));
	}

	public void testWebQuery(String content, QueryListDebugReport report) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	public Object correctPercentDisplay(double value) {
		return value;
	}

	@Override
	public String toString() {
		return getName();
	}
}
