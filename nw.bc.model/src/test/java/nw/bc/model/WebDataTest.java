/*
 * Tests web data providers against a local quote site started as a child Java process on a free
 * port, whose address all tests share. provider() sets a regex filter for each field of the site's
 * search and instrument pages. The tests cover search and detail lookup, the per-filter test
 * report, polling into item prices and status, and throttling with pause and stop.
 */
package nw.bc.model;

import static nw.bc.model.SolmevikPackage.Literals.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nw.bc.base.QueryListDebugReport;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Web providers against the stand-in quote site of stubs/quotesite, started on a free port. */
public class WebDataTest {
	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;
	static Process site;
	static String base;

	@BeforeClass
	public static void startSite() throws Exception {
		File dir = new File("../stubs/quotesite");
		// Runs the single-file source with the current JVM; the 0 argument lets the site pick a
		// free port, and the quotes file supplies the data.
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", new File(dir, "QuoteSite.java").getPath(), "0",
				new File(dir, "quotes.txt").getPath()).redirectErrorStream(true).start();
		// Blocks until the site prints its first line, so base is set before any test runs.
		String line = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
		base = line.substring(line.indexOf("http://"));
	}

	@AfterClass
	public static void stopSite() {
		// Kills the child process, which would otherwise outlive the test run.
		site.destroy();
	}

	static WebQueryString q(String regex) {
		WebQueryString q = F.createWebQueryString();
		q.setType(WebQueryType.REGEX);
		q.setVal(regex);
		return q;
	}

	static BaseExpr s(String val) {
		BaseExpr e = F.createStringExpr();
		e.setVal(val);
		return e;
	}

	/** A provider set up for the stand-in site as the README shows. */
	static DataProviderWebPoll provider(int throttle) {
		DataProviderWebPoll p = F.createDataProviderWebPoll();
		p.setName("quotes");
		p.eSet(DATA_PROVIDER_WEB_POLL__WEB_SITE, base);
		// The throttle comes from each test: 1000 where only single requests are made, 100 for
		// polling and 400 for the throttle test.
		p.eSet(DATA_PROVIDER_WEB_POLL__THROTTLE, throttle);
		p.eSet(DATA_PROVIDER_WEB_POLL__PARSING_LOCALE, ELocaleEnum.EN_US);
		p.setLookupUrlFmt(s(base + "/search?q=#{searchtext}"));
		// Search results are read from instrument links; the captured key fills #{itemkey} in the
		// item format.
		p.eSet(DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_KEY_FILTER, q("href=\"/instrument/([^\"]+)\""));
		p.setLookupItemFormat(s(base + "/instrument/#{itemkey}"));
		p.eSet(DATA_PROVIDER_WEB_POLL__SYMBOL_FILTER, q("id=\"symbol\">([^<]+)<"));
		p.eSet(DATA_PROVIDER_WEB_POLL__LABEL_FILTER, q("id=\"label\">([^<]+)<"));
		// The value filters accept digits, a sign, a point and a comma; the text is then parsed
		// with the EN_US locale.
		p.eSet(DATA_PROVIDER_WEB_POLL__LAST_VALUE_FILTER, q("id=\"last\">([-0-9.,]+)<"));
		p.eSet(DATA_PROVIDER_WEB_POLL__BID_VALUE_FILTER, q("id=\"bid\">([-0-9.,]+)<"));
		p.eSet(DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER, q("id=\"bidqty\">([0-9]+)<"));
		p.eSet(DATA_PROVIDER_WEB_POLL__ASK_VALUE_FILTER, q("id=\"ask\">([-0-9.,]+)<"));
		p.eSet(DATA_PROVIDER_WEB_POLL__ASK_QUANTITY_FILTER, q("id=\"askqty\">([0-9]+)<"));
		return p;
	}

	static BondItem item(DataProviderWebPoll p, Folder f, String id) {
		BondItem bi = F.createBondItem();
		bi.init();
		bi.setName(id);
		InstrumentInfo ii = F.createInstrumentInfo();
		ii.setDataprovider(p);
		// The access key is the address of the instrument page, and the symbol is the id that the
		// polling test's direct URL format puts into #{symbol}.
		ii.setAccessKey(base + "/instrument/" + id);
		ii.setSymbol(id);
		bi.setInstrument(ii);
		f.getItems().add(bi);
		return bi;
	}

	static void waitFor(BondItem bi, ItemStatus st) throws InterruptedException {
		// Waits up to 100 × 50 ms (5 s); on failure the message is the item's last error.
		for (int i = 0; i < 100 && bi.getStatus() != st; i++)
			Thread.sleep(50);
		assertEquals(bi.getLastError(), st, bi.getStatus());
	}

	@Test
	public void searchFindsInstrumentsAndDetails() throws Exception {
		DataProviderWebPoll p = provider(1000);
		List<InstrumentInfo> found = p.findInstruments("nordlune bank");
		// The search page lists two instruments. An unknown id gives a null detail, and a search
		// without hits gives an empty list.
		assertEquals(2, found.size());
		assertEquals(base + "/instrument/XS0000000102", found.get(1).getAccessKey());
		InstrumentInfo ii = p.findInstrumentDetail(found.get(1));
		assertEquals("NWB30", ii.getSymbol());
		assertEquals("Nordlune Bank 4.25% 2030", ii.getName());
		ii.setAccessKey(base + "/instrument/NONE");
		assertNull(p.findInstrumentDetail(ii));
		assertTrue(p.findInstruments("no such bond").isEmpty());
	}

	/** Test Content runs every detail filter on the page; a failing one reports its error alone. */
	@Test
	public void testContentReportsEachFilter() throws Exception {
		DataProviderWebPoll p = provider(1000);
		// The bid quantity filter now requires an x after the closing <, so it fails on the page
		// while the other filters still match.
		p.eSet(DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER, q("id=\"bid\">([-0-9.,]+)<x"));
		QueryListDebugReport r = new QueryListDebugReport();
		p.testContentInstruments(base + "/instrument/FR0000000405", r);
		assertEquals("PRP99", r.searchEntry("Symbol"));
		assertEquals(88.2, Double.parseDouble(r.searchEntry("Last")), 0.2);
		for (String[] e : r.getEntries())
			assertEquals(e[0], e[0].equals("Bid quantity"), !e[2].isEmpty());
	}

	@Test
	public void pollingFillsPricesAndStatus() throws Exception {
		DataProviderWebPoll p = provider(100);
		p.setItemDirectUrlFmt(s(base + "/instrument/#{symbol}"));
		Folder f = F.createFolder();
		BondItem ok = item(p, f, "LYE28");
		// An item whose page does not exist goes to ERROR with a message naming its id, while the
		// other item reaches OK.
		BondItem missing = item(p, f, "NONE");
		f.start();
		waitFor(ok, ItemStatus.OK);
		RTItemPrice bid = ok.getPrices().get(RTPriceType.BID.getValue());
		assertEquals(103.0, bid.getPrice(), 0.2);
		assertTrue(bid.getQuantity() >= 10000);
		assertTrue(ok.getPrices().get(RTPriceType.ASK.getValue()).getPrice() > bid.getPrice());
		waitFor(missing, ItemStatus.ERROR);
		assertTrue(missing.getLastError().contains("NONE"));
		f.stop();
		// Stopping the folder puts its items in STOPPED.
		assertEquals(ItemStatus.STOPPED, ok.getStatus());
	}

	@Test
	public void throttlePauseAndStop() throws Exception {
		DataProviderSet set = F.createDataProviderSet();
		DataProviderWebPoll p = provider(400);
		set.getProviders().add(p);
		BondItem bi = item(p, F.createFolder(), "DE0000000304");
		AtomicInteger fetched = new AtomicInteger();
		// Counts notifications of the LAST price, one for each price a fetch writes.
		bi.getPrices().get(RTPriceType.LAST.getValue()).eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				if ( msg.getFeature() == SolmevikPackage.Literals.RT_ITEM_PRICE__PRICE )
					fetched.incrementAndGet();
			}
		});
		bi.start();
		Thread.sleep(1800);
		int n = fetched.get();
		// With a 400 ms throttle, 1.8 s allows about four fetches; the range of 1 to 5 leaves room
		// for timing.
		assertTrue("fetches: " + n, n >= 1 && n <= 5);
		set.pause();
		// The 300 ms wait lets a fetch already under way finish before the count is taken; the
		// next 900 ms must bring no new price.
		Thread.sleep(300);
		n = fetched.get();
		Thread.sleep(900);
		assertEquals(n, fetched.get());
		set.start();
		Thread.sleep(900);
		assertTrue(fetched.get() > n);
		set.stop();
		assertEquals(ItemStatus.STOPPED, bi.getStatus());
		// Stopping the set also sets the item's start mode to STOP.
		assertEquals(StartEnum.STOP, bi.getStartMode());
	}
}
