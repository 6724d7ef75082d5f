/*
 * Defines a time series, named by a base name, two currencies and a maturity in months. It is
 * filled from a web source and a query and keeps its points as TSEntry values.
 */
package nw.bc.model;

import nw.bc.base.QueryListDebugReport;

import org.eclipse.emf.common.util.EList;

public interface TimeSerie extends ExpressionHost, INameObject, Comparable<TimeSerie> {
	String getBaseName();

	void setBaseName(String value);

	CurrencyEnum getReferenceCurrency();

	void setReferenceCurrency(CurrencyEnum value);

	CurrencyEnum getRelatedCurrency();

	void setRelatedCurrency(CurrencyEnum value);

	/**
	 * Length in months (a TSMaturity value).
	 */
	int getMaturity();

	/**
	 * Takes months, for example 60 for TSMaturity.Y5. Any int is accepted here.
	 */
	void setMaturity(int value);

	String getMaturityString();

	ELocaleEnum getParsingLocale();

	WebQueryString getQuery();

	void setQuery(WebQueryString value);

	int getFetchPeriod();

	BaseExpr getWebSource();

	void setWebSource(BaseExpr value);

	EList<TSEntry> getValues();

	void testWebQuery(String url, QueryListDebugReport report) throws InterruptedException;

	Object correctPercentDisplay(double value);
}
