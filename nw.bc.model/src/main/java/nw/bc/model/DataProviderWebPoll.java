/*
 * Declares a data provider that also hosts formulas: a web site, a throttle, a parsing locale, one
 * WebQueryString per value read, three URL or format formulas and two test methods that fill a
 * QueryListDebugReport.
 */
package nw.bc.model;

import nw.bc.base.QueryListDebugReport;

public interface DataProviderWebPoll extends DataProvider, ExpressionHost {
	String getWebSite();

	int getThrottle();

	ELocaleEnum getParsingLocale();

	WebQueryString getLookupItemKeyFilter();

	WebQueryString getSymbolFilter();

	WebQueryString getLabelFilter();

	WebQueryString getLastValueFilter();

	WebQueryString getBidValueFilter();

	WebQueryString getBidQuantityFilter();

	WebQueryString getAskValueFilter();

	WebQueryString getAskQuantityFilter();

	/**
	 * By FunctionGroupInfo.SITE_VARS this formula's site offers the variables symbol and
	 * accesskey.
	 */
	BaseExpr getItemDirectUrlFmt();

	void setItemDirectUrlFmt(BaseExpr value);

	/**
	 * Offers the variable itemkey.
	 */
	BaseExpr getLookupItemFormat();

	void setLookupItemFormat(BaseExpr value);

	/**
	 * Offers the variable searchtext.
	 */
	BaseExpr getLookupUrlFmt();

	void setLookupUrlFmt(BaseExpr value);

	void testSearchInstruments(String search, QueryListDebugReport report) throws InterruptedException;

	void testContentInstruments(String url, QueryListDebugReport report) throws InterruptedException;
}
