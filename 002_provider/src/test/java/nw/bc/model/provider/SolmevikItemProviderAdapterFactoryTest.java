package nw.bc.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import nw.bc.model.BondItem;
import nw.bc.model.DataProviderSet;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.Document;
import nw.bc.model.Folder;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.TimeSerie;

import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.junit.Test;

public class SolmevikItemProviderAdapterFactoryTest {
	/**
	 * Composed as WorkspaceInstance does: the trees of the Folder and Data Provider views show
	 * names and only their folders, items and providers; a series has no children.
	 */
	@Test
	public void treesShowNamesAndOnlyTheirChildren() {
		ComposedAdapterFactory factory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		factory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		factory.addAdapterFactory(new SolmevikItemProviderAdapterFactory());
		factory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		AdapterFactoryItemDelegator tree = new AdapterFactoryItemDelegator(factory);

		SolmevikFactory f = SolmevikFactory.eINSTANCE;
		Document doc = f.createDocument();
		Folder folder = f.createFolder();
		folder.setName("demo");
		doc.getFolders().add(folder);
		BondItem item = f.createBondItem();
		item.setName("OAT 2030");
		item.getParts().add(f.createBondPart());
		folder.getItems().add(item);
		DataProviderSet providers = f.createDataProviderSet();
		DataProviderWebPoll web = f.createDataProviderWebPoll();
		web.setName("quotes");
		web.setSymbolFilter(f.createWebQueryString());
		providers.getProviders().add(web);
		TimeSerie serie = f.createTimeSerie();
		serie.setWebSource(f.createStringExpr());

		assertEquals(Arrays.asList(folder), tree.getChildren(doc));
		assertEquals("demo", tree.getText(folder));
		assertEquals(Arrays.asList(item), tree.getChildren(folder));
		assertEquals("OAT 2030", tree.getText(item));
		assertTrue(tree.getChildren(item).isEmpty());
		assertEquals(Arrays.asList(web), tree.getChildren(providers));
		assertEquals("quotes", tree.getText(web));
		assertTrue(tree.getChildren(web).isEmpty());
		assertTrue(tree.getChildren(serie).isEmpty());
		// The property labels come from plugin.properties.
		assertEquals("Currency", tree.getPropertyDescriptors(item).get(1).getDisplayName(item));
	}
}
