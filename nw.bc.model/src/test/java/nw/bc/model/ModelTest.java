/*
 * Tests core model behaviour: the feature ids carried by change notifications, the layout that
 * init() and addPart() give a bond item, and the finders of providers and folders. The
 * notification test records the id of the last change. That id is read relative to the class held
 * in cls, through a content adapter that also follows contained objects.
 */
package nw.bc.model;

import static org.junit.Assert.*;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.junit.Test;

public class ModelTest {
	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;

	/** The item providers and the folder view switch on these feature ids (RTItemPrice 0..3, BaseExpr 0, BondItem 6..12, BondPart 0..7). */
	@Test
	public void notificationsCarryTheFeatureIdsTheViewsExpect() {
		BondItem bi = F.createBondItem();
		bi.init();
		final int[] id = new int[1];
		final Class<?>[] cls = new Class<?>[1];
		// An EContentAdapter also attaches itself to the contained prices, parts and expressions,
		// so their changes reach notifyChanged too. The super call keeps that attachment going for
		// newly added children.
		bi.eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification n) {
				super.notifyChanged(n);
				// getFeatureID maps the feature to its id within the given class, which is why cls
				// is set before each group of changes.
				id[0] = n.getFeatureID(cls[0]);
			}
		});
		RTItemPrice p = bi.getPrices().get(RTPriceType.BID.getValue());
		cls[0] = RTItemPrice.class;
		p.setPrice(1);
		assertEquals(0, id[0]);
		p.setQuantity(1);
		assertEquals(1, id[0]);
		p.eSet(SolmevikPackage.Literals.RT_ITEM_PRICE__DURATION, 1.0);
		assertEquals(2, id[0]);
		p.setYield(1);
		assertEquals(3, id[0]);
		cls[0] = BaseExpr.class;
		bi.getNominal().setVal("1");
		assertEquals(0, id[0]);
		cls[0] = BondItem.class;
		bi.setName("x");
		assertEquals(0, id[0]);
		bi.eSet(SolmevikPackage.Literals.BOND_ITEM__CURRENCY, CurrencyEnum.USD);
		assertEquals(6, id[0]);
		bi.setLastError("e");
		assertEquals(10, id[0]);
		BondPart part = bi.getParts().get(0);
		cls[0] = BondPart.class;
		part.setPeriodStart(new java.util.Date(0));
		assertEquals(0, id[0]);
		part.eSet(SolmevikPackage.Literals.BOND_PART__CALL_PERIODICITY, PeriodEnum.MONTHLY);
		assertEquals(5, id[0]);
		part.setParentIndex(3);
		assertEquals(6, id[0]);
		// Replacing the contained coupon expression notifies as feature 7 of BondPart.
		part.setCouponAmount(F.createNumExpr());
		assertEquals(7, id[0]);
	}

	@Test
	public void initGivesOnePartAndOnePricePerTypeAndAddPartAppends() {
		BondItem bi = F.createBondItem();
		bi.init();
		assertEquals(1, bi.getParts().size());
		assertEquals(0, bi.getParts().get(0).getParentIndex());
		for (RTPriceType t : RTPriceType.values()) {
			assertEquals(t, bi.getPrices().get(t.getValue()).getType());
		}
		BondPart first = bi.getLastPart();
		BondPart added = bi.addPart();
		assertSame(added, bi.getLastPart());
		assertEquals(2, bi.getParts().size());
		// A new part starts where the last one ends and gets its own coupon expression rather than
		// a shared one.
		assertEquals(first.getPeriodEnd(), added.getPeriodStart());
		assertTrue(added.getPeriodEnd().after(added.getPeriodStart()));
		assertTrue(added.getParentIndex() != 0);
		assertNotSame(first.getCouponAmount(), added.getCouponAmount());
		// A clone of the coupon expression keeps its site, the name of the feature it is held
		// under.
		assertEquals("couponAmount", added.getCouponAmount().clone().getSite());
	}

	@Test
	public void findersMatchNameAndSiteHost() {
		Workspace wks = F.createDefaultWorkspace();
		DataProviderSet set = wks.getProviders();
		DataProviderWebPoll web = F.createDataProviderWebPoll();
		web.setName("quotes");
		web.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__WEB_SITE, "http://127.0.0.1:8765/search?q=x");
		set.getProviders().add(web);
		// A lookup by scheme and host finds the site even though its address also carries a port
		// and a path; a different scheme finds nothing.
		assertSame(web, set.findByWebSite("http://127.0.0.1"));
		assertNull(set.findByWebSite("https://127.0.0.1"));
		assertSame(web, set.findByName("quotes"));
		// The name local resolves to the local provider that the default workspace's set already
		// holds.
		assertSame(set.getLocalDataprovider(), set.findByName("local"));
		assertNull(set.findByName("none"));
		assertNull(wks.getDocument().findFolder("other"));
		// The default workspace has a folder named demo, but no item x in it.
		assertNull(wks.getDocument().findFolder("demo").findByName("x"));
	}
}
