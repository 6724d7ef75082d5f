/*
 * Polls web pages for a data provider set up with text formulas and regex queries. search turns a
 * lookup page into instrument candidates, findInstrumentDetail reads symbol and label from an
 * instrument's page, and the test methods run the same steps while logging each one to a debug
 * report. For realtime, addItem and removeItem maintain a started list that a daemon thread cycles
 * through, fetching one page per throttle period and storing the parsed prices, quantities and
 * yields on each item. The started list, cursor, poller and paused flag are shared with that
 * thread and are only read or written while holding this object's monitor.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nw.bc.base.QueryListDebugReport;
import nw.bc.model.BaseExpr;
import nw.bc.model.BondItem;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.ELocaleEnum;
import nw.bc.model.InstrumentInfo;
import nw.bc.model.Item;
import nw.bc.model.ItemStatus;
import nw.bc.model.RTItemPrice;
import nw.bc.model.RTPriceType;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.WebQueryString;

import org.eclipse.emf.ecore.EClass;

public class DataProviderWebPollImpl extends DataProviderImpl implements DataProviderWebPoll {
	@Override
	protected EClass eStaticClass() {
		return DATA_PROVIDER_WEB_POLL;
	}

	public String getWebSite() {
		return (String) eGet(DATA_PROVIDER_WEB_POLL__WEB_SITE);
	}

	public int getThrottle() {
		return (Integer) eGet(DATA_PROVIDER_WEB_POLL__THROTTLE);
	}

	public ELocaleEnum getParsingLocale() {
		return (ELocaleEnum) eGet(DATA_PROVIDER_WEB_POLL__PARSING_LOCALE);
	}

	public WebQueryString getLookupItemKeyFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_KEY_FILTER);
	}

	public WebQueryString getSymbolFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__SYMBOL_FILTER);
	}

	public WebQueryString getLabelFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__LABEL_FILTER);
	}

	public WebQueryString getLastValueFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__LAST_VALUE_FILTER);
	}

	public WebQueryString getBidValueFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__BID_VALUE_FILTER);
	}

	public WebQueryString getBidQuantityFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER);
	}

	public WebQueryString getAskValueFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__ASK_VALUE_FILTER);
	}

	public WebQueryString getAskQuantityFilter() {
		return (WebQueryString) eGet(DATA_PROVIDER_WEB_POLL__ASK_QUANTITY_FILTER);
	}

	public BaseExpr getItemDirectUrlFmt() {
		return (BaseExpr) eGet(DATA_PROVIDER_WEB_POLL__ITEM_DIRECT_URL_FMT);
	}

	public void setItemDirectUrlFmt(BaseExpr value) {
		eSet(DATA_PROVIDER_WEB_POLL__ITEM_DIRECT_URL_FMT, value);
	}

	public BaseExpr getLookupItemFormat() {
		return (BaseExpr) eGet(DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_FORMAT);
	}

	public void setLookupItemFormat(BaseExpr value) {
		eSet(DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_FORMAT, value);
	}

	public BaseExpr getLookupUrlFmt() {
		return (BaseExpr) eGet(DATA_PROVIDER_WEB_POLL__LOOKUP_URL_FMT);
	}

	public void setLookupUrlFmt(BaseExpr value) {
		eSet(DATA_PROVIDER_WEB_POLL__LOOKUP_URL_FMT, value);
	}

	@Override
	public List<InstrumentInfo> findInstruments(String search) throws InterruptedException {
		// No report is passed, so only the returned list shows the outcome.
		return search(search, null);
	}

	/**
	 * Reads symbol and label from the instrument's page (its access key); null when that fails.
	 */
	@Override
	public InstrumentInfo findInstrumentDetail(InstrumentInfo info) throws InterruptedException {
		try {
			String page = fetch(info.getAccessKey(), null);
			// Checked after the download, so a cancelled lookup stops before any parsing.
			checkInterrupted();
			// The label query runs before either setter, so info is changed only when both queries
			// match; a query that doesn't match throws IllegalArgumentException, which the catch
			// below turns into null.
			String symbol = query(getSymbolFilter(), page).trim();
			info.setName(query(getLabelFilter(), page).trim());
			info.setSymbol(symbol);
			return info;
		} catch (InterruptedException e) {
			// Rethrown on its own so that cancelling is not swallowed by the catch that returns
			// null.
			throw e;
		} catch (Exception e) {
			return null;
		}
	}

	public void testSearchInstruments(String search, QueryListDebugReport report) throws InterruptedException {
		search(search, report);
	}

	/**
	 * Fetches the page at the given URL and runs every detail query on it.
	 */
	public void testContentInstruments(String url, QueryListDebugReport report) throws InterruptedException {
		String page;
		try {
			// step returns the URL unchanged, so it is logged before the download, and passing
			// report lets fetch keep the page; a failed download is logged again under the same
			// name and ends the test.
			page = fetch(step(report, "Content URL", url, null), report);
		} catch (Exception e) {
			step(report, "Content URL", url, message(e));
			return;
		}
		for (Object[] f : filters()) {
			checkInterrupted();
			// Queries with null or empty text are left out of the report.
			if ( !isSet((WebQueryString) f[1]) ) {
				continue;
			}
			// Starts empty so that a failed query is reported with a blank value.
			String value = "";
			try {
				value = query((WebQueryString) f[1], page);
				step(report, (String) f[0], value, null);
				// Rows with a price type are also parsed in the provider's locale, so text that
				// matches but is not a number gets a second entry carrying the parse error.
				if ( f[2] != null ) {
					parse(getParsingLocale(), value);
				}
			} catch (Exception e) {
				step(report, (String) f[0], value, message(e));
			}
		}
	}

	/**
	 * Search URL with the text, its page, then one instrument per item key found (access key from
	 * the item URL format, or the key itself, relative to the search page).
	 */
	private List<InstrumentInfo> search(String text, QueryListDebugReport r) throws InterruptedException {
		List<InstrumentInfo> res = new ArrayList<InstrumentInfo>();
		// Holds the resolved addresses already returned; a page listing the same instrument twice
		// yields it once.
		Set<String> keys = new HashSet<String>();
		String url = null;
		try {
			// The text is URL-encoded as UTF-8 (a space becomes +) before it fills #{searchtext};
			// url stays null if the formula fails, which selects the step name in the catch.
			url = eval(getLookupUrlFmt(), Collections.singletonMap("searchtext", URLEncoder.encode(text, StandardCharsets.UTF_8)));
			step(r, "Search URL", url, null);
			Matcher m = Pattern.compile(getLookupItemKeyFilter().getVal()).matcher(fetch(url, r));
			while (m.find()) {
				checkInterrupted();
				// With a capture group the key is group 1, otherwise the whole match; e.g. the
				// query id=(\d+) on id=42 gives 42.
				String key = m.groupCount() > 0 ? m.group(1) : m.group();
				// An empty item format, as createDataProviderWebPoll sets it, makes the key itself
				// the access key.
				String access = isSet(getLookupItemFormat()) ? eval(getLookupItemFormat(), Collections.singletonMap("itemkey", key)) : key;
				// A relative key such as item/42 is resolved against the search page's address; an
				// absolute one is kept as it is.
				access = new URL(new URL(url), access).toString();
				step(r, "Item key", key, null);
				// Duplicates are detected on the resolved address, so two keys leading to the same
				// page count once.
				if ( keys.add(access) ) {
					if ( res.isEmpty() ) {
						step(r, "Search result formated", access, null);
					}
					InstrumentInfo ii = SolmevikFactory.eINSTANCE.createInstrumentInfo();
					ii.setName(key);
					ii.setAccessKey(access);
					ii.setDataprovider(this);
					res.add(ii);
				}
			}
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			// Any failure ends the loop but keeps the instruments collected so far; the step is
			// named after the phase that failed.
			step(r, url == null ? "Search URL" : "Search", "", message(e));
		}
		if ( res.isEmpty() ) {
			step(r, "Search result formated", "", "No instrument found");
		}
		return res;
	}

	/**
	 * Name, query, price type (none for texts) and whether the value is a quantity, for each
	 * value of an item page.
	 */
	private Object[][] filters() {
		// poll and testContentInstruments read these rows by position, so reordering the columns
		// breaks both; the getters are read on every call, so edits to the provider apply at the
		// next poll.
		return new Object[][] { { "Symbol", getSymbolFilter(), null, false }, { "Label", getLabelFilter(), null, false },
				{ "Last", getLastValueFilter(), RTPriceType.LAST, false },
				{ "Bid", getBidValueFilter(), RTPriceType.BID, false },
				{ "Bid quantity", getBidQuantityFilter(), RTPriceType.BID, true },
				{ "Ask", getAskValueFilter(), RTPriceType.ASK, false },
				{ "Ask quantity", getAskQuantityFilter(), RTPriceType.ASK, true } };
	}

	/**
	 * A null report makes this a no-op, and a null error is stored as an empty string; value is
	 * returned so that a call can wrap an argument.
	 */
	static String step(QueryListDebugReport r, String name, String value, String error) {
		if ( r != null ) {
			r.addEntry(name, value, error == null ? "" : error);
		}
		return value;
	}

	/**
	 * Thread.interrupted clears the flag, so afterwards the interrupt survives only as the thrown
	 * exception.
	 */
	static void checkInterrupted() throws InterruptedException {
		if ( Thread.interrupted() ) {
			throw new InterruptedException();
		}
	}

	/**
	 * Falls back to toString for exceptions whose message is null, so the report never receives a
	 * null error.
	 */
	static String message(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}

	/**
	 * Only a non-empty text counts as set, so the blank queries made by the factory are treated as
	 * unset.
	 */
	private static boolean isSet(WebQueryString q) {
		return q != null && q.getVal() != null && !q.getVal().isEmpty();
	}

	private static boolean isSet(BaseExpr e) {
		return e != null && e.getVal() != null && !e.getVal().isEmpty();
	}

	/**
	 * The value of a REGEX query on a page: its first group, or the whole match.
	 */
	static String query(WebQueryString q, String page) {
		Matcher m = Pattern.compile(q.getVal()).matcher(page);
		// When nothing matches, the caller gets an IllegalArgumentException naming the pattern.
		if ( !m.find() ) {
			throw new IllegalArgumentException("No match for " + q.getVal());
		}
		return m.groupCount() > 0 ? m.group(1) : m.group();
	}

	static double parse(ELocaleEnum l, String value) throws ParseException {
		// A null locale falls back to US. Parsing starts at the beginning and stops at the first
		// unusable character, so under US 1,234.5 gives 1234.5 and 12.5 EUR gives 12.5; text that
		// doesn't start with a number throws ParseException.
		return NumberFormat.getNumberInstance(l == null ? Locale.US : l.getLocale()).parse(value.trim()).doubleValue();
	}

	/**
	 * A text formula with its #{name} places filled from vars.
	 */
	static String eval(BaseExpr e, Map<String, String> vars) {
		// String.valueOf turns a null result into the text null.
		return String.valueOf(e.eval(vars));
	}

	/**
	 * Fetches a page through java.net (so the proxy settings apply), in the charset the site
	 * names (UTF-8 otherwise); the report keeps it.
	 */
	static String fetch(String url, QueryListDebugReport r) throws IOException {
		// Every call opens a new connection with 15-second connect and read limits.
		URLConnection c = new URL(url).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		try (InputStream in = c.getInputStream()) {
			String type = c.getContentType();
			// The charset is whatever follows charset=; e.g. text/html; charset=ISO-8859-1 gives
			// ISO-8859-1, and an unknown name makes Charset.forName throw.
			int cs = type == null ? -1 : type.indexOf("charset=");
			String page = new String(in.readAllBytes(), cs < 0 ? StandardCharsets.UTF_8 : Charset.forName(type.substring(cs + 8).trim()));
			if ( r != null ) {
				r.setWebContent(page);
			}
			return page;
		}
	}

	// Realtime: the started items of this provider, polled in turn by one background thread, one
	// page per throttle period.
	private final List<Item> started = new ArrayList<Item>();
	/**
	 * Round-robin counter, taken modulo the size of started at each pick.
	 */
	private int cursor;
	/**
	 * The thread that owns the loop; a loop thread whose identity no longer matches this returns,
	 * which is how stopPolling retires it.
	 */
	private Thread poller;
	private boolean paused;

	/**
	 * Polls the item from now on (status waiting until its first page is read).
	 */
	public void addItem(Item item) {
		synchronized (this) {
			// A duplicate add changes nothing, not even the status.
			if ( started.contains(item) ) {
				return;
			}
			started.add(item);
			// Started on the first item; as a daemon it does not keep the JVM running.
			if ( poller == null ) {
				poller = new Thread(new Runnable() {
					@Override
					public void run() {
						pollLoop();
					}
				}, "Poll " + getName());
				poller.setDaemon(true);
				poller.start();
			}
			// Wakes the loop if it is waiting on an empty list.
			notifyAll();
		}
		// poll later replaces WAITING with OK or ERROR.
		item.setStatus(ItemStatus.WAITING);
	}

	public void removeItem(Item item) {
		synchronized (this) {
			// An item that was not started keeps its status.
			if ( !started.remove(item) ) {
				return;
			}
		}
		item.setStatus(ItemStatus.STOPPED);
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}

	/**
	 * Stops every started item and ends the thread.
	 */
	public void stopPolling() {
		Item[] items;
		synchronized (this) {
			// Copied under the lock because item.stop re-enters this object: in ItemImpl it goes
			// through setStartMode to removeItem, which removes the item and marks it STOPPED.
			items = started.toArray(new Item[0]);
			if ( poller != null ) {
				// The interrupt breaks the wait or sleep; clearing poller makes the old thread
				// leave, and the next addItem starts a new one.
				poller.interrupt();
				poller = null;
			}
		}
		for (Item item : items) {
			item.stop();
		}
	}

	private void pollLoop() {
		try {
			while (true) {
				Item item;
				synchronized (this) {
					// Looped so that every wake-up re-checks both conditions; an interrupt here
					// ends the thread through the catch.
					while (paused || started.isEmpty()) {
						wait();
					}
					if ( poller != Thread.currentThread() ) {
						return;
					}
					// e.g. with three started items, cursor values 0, 1, 2, 3 pick indexes 0, 1,
					// 2, 0.
					item = started.get(cursor++ % started.size());
					// An item moved to another provider (this one replaced by its saved copy) or out
					// of its folder (undone paste or drop) is dropped.
					if ( item.getParent() == null || ((BondItem) item).getInstrument().getDataprovider() != this ) {
						// A dropped item gets no status change, and the next item is picked
						// without the throttle sleep.
						started.remove(item);
						continue;
					}
				}
				// Polled outside the lock, so adds and removes are not blocked during the
				// download.
				poll((BondItem) item);
				// Waits at least 100 ms: a throttle of 0 waits 100 ms, and a throttle of 2000
				// waits 2000 ms.
				Thread.sleep(Math.max(100, getThrottle()));
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	/**
	 * Fetches the item's page (direct URL format, or its access key), stores the values read and
	 * their yields; the status tells the outcome.
	 */
	void poll(BondItem item) {
		try {
			InstrumentInfo ii = item.getInstrument();
			Map<String, String> vars = new HashMap<String, String>();
			// A null symbol or access key fills #{symbol} or #{accesskey} with empty text.
			vars.put("symbol", Objects.toString(ii.getSymbol(), ""));
			vars.put("accesskey", Objects.toString(ii.getAccessKey(), ""));
			// An empty direct format falls back to the access key that search built.
			String page = fetch(isSet(getItemDirectUrlFmt()) ? eval(getItemDirectUrlFmt(), vars) : ii.getAccessKey(), null);
			boolean changed = false;
			for (Object[] f : filters()) {
				// Only price and quantity rows with a set query are read; the symbol and label
				// rows are skipped.
				if ( f[2] != null && isSet((WebQueryString) f[1]) ) {
					double v = parse(getParsingLocale(), query((WebQueryString) f[1], page));
					// The price list is indexed by the price type's value, so an item's prices
					// must be kept in that order.
					RTItemPrice p = item.getPrices().get(((RTPriceType) f[2]).getValue());
					// The int cast drops fractions (1500.7 becomes 1500), and a quantity change
					// alone triggers no recalculation.
					if ( (Boolean) f[3] ) {
						if ( !p.isSetQuantity() || p.getQuantity() != (int) v ) {
							p.setQuantity((int) v);
						}
					} else if ( !p.isSetPrice() || p.getPrice() != v ) {
						// A price is written only when it is unset or differs, and each change
						// gets its yield at once.
						p.setPrice(v);
						changed = true;
						item.calcYield(p);
					}
				}
			}
			// Derived prices and dependent yields are recomputed once, after all rows, and only if
			// some price changed.
			if ( changed ) {
				item.addCalculatedPrices();
				item.calcDependantYields();
			}
			// OK with a null error also clears an earlier error text.
			setStatus(item, ItemStatus.OK, null);
		} catch (Exception e) {
			// Any failure marks the item ERROR; values already stored from earlier rows of this
			// poll are kept.
			setStatus(item, ItemStatus.ERROR, e.toString());
		}
	}

	private void setStatus(BondItem item, ItemStatus status, String error) {
		synchronized (this) {
			// An item removed while its page was being fetched keeps the STOPPED status that
			// removeItem gave it.
			if ( !started.contains(item) ) {
				return;
			}
		}
		// Fields are written only when they change, so a steady poll makes no writes.
		if ( !Objects.equals(error, item.getLastError()) ) {
			item.setLastError(error);
		}
		if ( item.getStatus() != status ) {
			item.setStatus(status);
		}
	}
}
