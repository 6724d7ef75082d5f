package nw.bc.model;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelTest {
	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ResourceSet resourceSet() {
		ResourceSet rs = new ResourceSetImpl();
		rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		rs.getPackageRegistry().put("http://solmevik/1.0", SolmevikPackage.eINSTANCE);
		return rs;
	}

	/** Saves the three parts of a default workspace holding a bond item of the local provider and reloads them as the application does. */
	@Test
	public void xmiRoundTripKeepsCrossReference() throws Exception {
		Workspace wks = F.createDefaultWorkspace();
		BondItem bi = F.createBondItem();
		bi.init();
		bi.setName("bond");
		bi.setCurrency(CurrencyEnum.EUR);
		bi.addPart();
		InstrumentInfo ii = F.createInstrumentInfo();
		ii.setDataprovider(wks.getProviders().getLocalDataprovider());
		bi.setInstrument(ii);
		wks.getDocument().findFolder("demo").getItems().add(bi);
		File dir = tmp.getRoot();
		String[] files = { "workspace.xmi", "dataproviders.xmi", "timeseries.xmi" };
		Object[] parts = { wks.getDocument(), wks.getProviders(), wks.getTimeseries() };
		ResourceSet rs = resourceSet();
		for (int i = 0; i < 3; i++) {
			Resource r = rs.createResource(URI.createFileURI(new File(dir, files[i]).getPath()));
			r.getContents().add((org.eclipse.emf.ecore.EObject) parts[i]);
		}
		for (Resource r : rs.getResources()) {
			r.save(Collections.emptyMap());
		}

		rs = resourceSet();
		Workspace loaded = F.createWorkspace();
		Resource r = rs.createResource(URI.createFileURI(new File(dir, files[0]).getPath()));
		r.load(Collections.emptyMap());
		loaded.setDocument((Document) r.getContents().get(0));
		r = rs.createResource(URI.createFileURI(new File(dir, files[1]).getPath()));
		r.load(Collections.emptyMap());
		loaded.setProviders((DataProviderSet) r.getContents().get(0));
		r = rs.createResource(URI.createFileURI(new File(dir, files[2]).getPath()));
		r.load(Collections.emptyMap());
		loaded.setTimeseries((TimeSerieSet) r.getContents().get(0));

		assertSame(r, loaded.getTimeseries().eResource());
		BondItem back = (BondItem) loaded.getDocument().findFolder("demo").findByName("bond");
		assertEquals(CurrencyEnum.EUR, back.getCurrency());
		assertEquals(2, back.getParts().size());
		assertEquals(PeriodEnum.ANNUAL, back.getParts().get(0).getCouponPeriodicity());
		assertEquals(RTPriceType.values().length, back.getPrices().size());
		assertSame(loaded.getProviders().getLocalDataprovider(), back.getInstrument().getDataprovider());
		assertSame(back, back.getPrices().get(RTPriceType.ASK.getValue()).getParent());
	}

	/** The item providers and the folder view switch on these feature ids (RTItemPrice 0..3, BaseExpr 0, BondItem 6..12, BondPart 0..7). */
	@Test
	public void notificationsCarryTheFeatureIdsTheViewsExpect() {
		BondItem bi = F.createBondItem();
		bi.init();
		final int[] id = new int[1];
		final Class<?>[] cls = new Class<?>[1];
		bi.eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification n) {
				super.notifyChanged(n);
				id[0] = n.getFeatureID(cls[0]);
			}
		});
		RTItemPrice p = bi.getPrices().get(RTPriceType.BID.getValue());
		cls[0] = RTItemPrice.class;
		p.setPrice(1);
		assertEquals(0, id[0]);
		p.setQuantity(1);
		assertEquals(1, id[0]);
		p.setDuration(1);
		assertEquals(2, id[0]);
		p.setYield(1);
		assertEquals(3, id[0]);
		cls[0] = BaseExpr.class;
		bi.getNominal().setVal("1");
		assertEquals(0, id[0]);
		cls[0] = BondItem.class;
		bi.setName("x");
		assertEquals(0, id[0]);
		bi.setCurrency(CurrencyEnum.USD);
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
		assertEquals("100", bi.getNominal().getVal());
		BondPart first = bi.getLastPart();
		BondPart added = bi.addPart();
		assertSame(added, bi.getLastPart());
		assertEquals(2, bi.getParts().size());
		assertEquals(first.getPeriodEnd(), added.getPeriodStart());
		assertTrue(added.getPeriodEnd().after(added.getPeriodStart()));
		assertTrue(added.getParentIndex() != 0);
		assertNotSame(first.getCouponAmount(), added.getCouponAmount());
		assertEquals("couponAmount", added.getCouponAmount().clone().getSite());
	}

	@Test
	public void findersMatchNameAndSiteHost() {
		Workspace wks = F.createDefaultWorkspace();
		DataProviderSet set = wks.getProviders();
		DataProviderWebPoll web = F.createDataProviderWebPoll();
		web.setName("quotes");
		web.setWebSite("http://127.0.0.1:8765/search?q=x");
		set.getProviders().add(web);
		assertSame(web, set.findByWebSite("http://127.0.0.1"));
		assertNull(set.findByWebSite("https://127.0.0.1"));
		assertSame(web, set.findByName("quotes"));
		assertSame(set.getLocalDataprovider(), set.findByName("local"));
		assertNull(set.findByName("none"));
		assertEquals("demo", wks.getDocument().findFolder("demo").toString());
		assertNull(wks.getDocument().findFolder("other"));
		assertNull(wks.getDocument().findFolder("demo").findByName("x"));
		assertTrue(wks.getTimeseries().getTimeseries().isEmpty());
	}
}
