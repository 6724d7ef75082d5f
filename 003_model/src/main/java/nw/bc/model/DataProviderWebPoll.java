package nw.bc.model;

import nw.bc.base.QueryListDebugReport;

public interface DataProviderWebPoll extends DataProvider, ExpressionHost {
	String getWebSite();

	void setWebSite(String value);

	int getThrottle();

	void setThrottle(int value);

	ELocaleEnum getParsingLocale();

	void setParsingLocale(ELocaleEnum value);

	WebQueryString getLookupItemKeyFilter();

	void setLookupItemKeyFilter(WebQueryString value);

	WebQueryString getSymbolFilter();

	void setSymbolFilter(WebQueryString value);

	WebQueryString getLabelFilter();

	void setLabelFilter(WebQueryString value);

	WebQueryString getLastValueFilter();

	void setLastValueFilter(WebQueryString value);

	WebQueryString getBidValueFilter();

	void setBidValueFilter(WebQueryString value);

	WebQueryString getBidQuantityFilter();

	void setBidQuantityFilter(WebQueryString value);

	WebQueryString getAskValueFilter();

	void setAskValueFilter(WebQueryString value);

	WebQueryString getAskQuantityFilter();

	void setAskQuantityFilter(WebQueryString value);

	BaseExpr getItemDirectUrlFmt();

	void setItemDirectUrlFmt(BaseExpr value);

	BaseExpr getLookupItemFormat();

	void setLookupItemFormat(BaseExpr value);

	BaseExpr getLookupUrlFmt();

	void setLookupUrlFmt(BaseExpr value);

	void testSearchInstruments(String search, QueryListDebugReport report) throws InterruptedException;

	void testContentInstruments(String content, QueryListDebugReport report) throws InterruptedException;
}
