/*
 * Drives the running application through UI's thread helpers to check that a web-polling data
 * provider works in the tester editor, the New Bond Item wizard, a URL dropped on the folder tree
 * and the provider editor's save. Each test first builds a provider on the UI thread with
 * provider, which points every lookup and price pattern at BASE, then opens an editor or wizard
 * and asserts on the model objects the workspace holds. The tests share the WKI workspace, so each
 * gives its provider its own name and closes the editors it opened.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.DebugReportPanel;
import fr.nw.solmevik.editors.BondItemEditor;
import fr.nw.solmevik.editors.DataProviderEditor;
import fr.nw.solmevik.editors.DataProviderEditorTester;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;

import nw.bc.model.*;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

/**
 * URL drop, New Bond Item, the data provider editor and tester, and realtime prices, with a web
 * provider set up for the stand-in quote site.
 */
public class WebTest {

	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;
	/**
	 * The port comes from the uitest.quotes system property; when it is unset the address ends in
	 * "null".
	 */
	static final String BASE = "http://127.0.0.1:" + System.getProperty("uitest.quotes");

	/**
	 * Wraps a literal in a StringExpr, the type the provider's URL format setters take.
	 */
	static StringExpr s(String v) {
		StringExpr e = F.createStringExpr();
		e.setVal(v);
		return e;
	}

	/**
	 * Each pattern passed here has one capture group around the value it picks out of a page, e.g.
	 * id="last">12.5< gives 12.5 for the last price filter.
	 */
	static WebQueryString q(String v) {
		WebQueryString w = F.createWebQueryString();
		w.setType(WebQueryType.REGEX);
		w.setVal(v);
		return w;
	}

	/** The provider the README sets up for the stand-in quote site, added to the set (UI thread). */
	static DataProviderWebPoll provider(String name) {
		DataProviderWebPoll p = F.createDataProviderWebPoll();
		p.setName(name);
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__WEB_SITE, BASE);
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__THROTTLE, 200);
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__PARSING_LOCALE, ELocaleEnum.EN_US);
		// The lookup key filter takes the path after /instrument/ from each search result link,
		// and the item format turns such a key back into an instrument page address.
		p.setLookupUrlFmt(s(BASE + "/search?q=#{searchtext}"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_KEY_FILTER, q("href=\"/instrument/([^\"]+)\""));
		p.setLookupItemFormat(s(BASE + "/instrument/#{itemkey}"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__SYMBOL_FILTER, q("id=\"symbol\">([^<]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LABEL_FILTER, q("id=\"label\">([^<]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LAST_VALUE_FILTER, q("id=\"last\">([-0-9.,]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__BID_VALUE_FILTER, q("id=\"bid\">([-0-9.,]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER, q("id=\"bidqty\">([0-9]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__ASK_VALUE_FILTER, q("id=\"ask\">([-0-9.,]+)<"));
		p.eSet(SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__ASK_QUANTITY_FILTER, q("id=\"askqty\">([0-9]+)<"));
		// Adding it to the provider set makes it findable by name, as the combo in the wizard test
		// and findByName in the last test need.
		return TreeTest.add(WKI.getProviderSet(), SolmevikPackage.Literals.DATA_PROVIDER_SET__PROVIDERS, p);
	}

	/**
	 * Combo.select sends no event, so Selection is fired by hand; an unknown text gives index -1,
	 * which select ignores, leaving the old choice.
	 */
	static void choose(Combo c, String text) {
		c.select(c.indexOf(text));
		c.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void testerRunsTheSearch() throws Exception {
		// Model objects and widgets are touched only inside UI.call or UI.run, on the UI thread.
		DataProviderWebPoll p = UI.call(() -> provider("Quotes tester"));
		DataProviderEditorTester ed = EditorTest.openWith("fr.nw.solmevik.dataprovider.view", p, "test", DataProviderEditorTester.class);
		UI.run(() -> {
			// The panels and their controls are private fields read with UI.field; the assertions
			// right after the Selection notification rely on the search having finished within it.
			DebugReportPanel search = UI.field(ed, "debugReportSearchPanel");
			((Text) UI.field(search, "txtQueryInput")).setText("bank");
			((Button) UI.field(search, "btnRunTest")).notifyListeners(SWT.Selection, new Event());
			assertTrue(((Table) UI.field(search, "table")).getItemCount() > 0);
			assertTrue(((Text) UI.field(search, "textWebContent")).getText().contains("/instrument/"));
			DebugReportPanel content = UI.field(ed, "debugReportContentPanel");
			assertTrue(content.getQueryInput().startsWith(BASE + "/instrument/"));
			UI.page().closeEditor(ed, false);
		});
	}

	@Test
	public void newBondItemFromTheWebGetsPrices() throws Exception {
		// The provider "Quotes" and the folder "web" are the names the wizard's combos pick below.
		Folder f = UI.call(() -> {
			provider("Quotes");
			Folder n = F.createFolder();
			n.setName("web");
			return TreeTest.add(WKI.getDoc(), SolmevikPackage.Literals.DOCUMENT__FOLDERS, n);
		});
		Shell s = WizardTest.wizard("bonditem", "New Bond Item");
		UI.run(() -> {
			// findAll keeps tree order, so the first two combos are the folder and provider
			// choices as laid out, and the first Text is the search field.
			java.util.List<Combo> combos = UI.findAll(s, Combo.class);
			choose(combos.get(0), "web");
			choose(combos.get(1), "Quotes");
			UI.find(s, Text.class, null).setText("bank");
		});
		UI.press(s, "Next >");
		// "bank" finds two instruments: wait for the end of the search
		List found = UI.waitFor("instruments found", () -> {
			List l = UI.find(s, List.class, null);
			return l.getItemCount() == 2 ? l : null;
		});
		// List.select fires nothing either, so the wizard learns of the choice through the
		// notification.
		UI.run(() -> {
			found.select(0);
			found.notifyListeners(SWT.Selection, new Event());
		});
		UI.press(s, "Finish");
		// The folder was created empty, so the finished wizard's item is at index 0.
		BondItem item = UI.call(() -> (BondItem) f.getItems().get(0));
		UI.run(() -> assertNotNull(item.getInstrument().getSymbol()));
		// Shown in its table, the item gets its prices from the provider
		FolderRealtimeViewEditor table = EditorTest.openWith("fr.nw.solmevik.folder.view", f, "view", FolderRealtimeViewEditor.class);
		// Prices are indexed by the value of their RTPriceType; waiting on LAST gives the provider
		// time to poll once.
		UI.waitFor("a price", () -> ((RTItemPrice) item.getPrices().get(RTPriceType.LAST.getValue())).isSetPrice());
		// The item's last error is the assertion message, so a failed status shows its cause.
		UI.run(() -> assertEquals(item.getLastError(), ItemStatus.OK, item.getStatus()));
		// the status column shows the green bullet on screen
		UI.waitFor("the green bullet", () -> {
			// Deselecting keeps the selection highlight off the icon before row 0's column 0 image
			// is copied from the screen.
			Table t = table.getTableviewer().getTable();
			t.deselectAll();
			Rectangle r = t.getItem(0).getImageBounds(0);
			Image shot = new Image(t.getDisplay(), r.width, r.height);
			GC gc = new GC(t);
			gc.copyArea(shot, r.x, r.y);
			gc.dispose();
			ImageData d = shot.getImageData();
			shot.dispose();
			// The centre pixel must be clearly green: (0, 160, 0) passes, white (255, 255, 255)
			// and red (200, 0, 0) fail.
			RGB rgb = d.palette.getRGB(d.getPixel(r.width / 2, r.height / 2));
			return rgb.green > 120 && rgb.red < 100 && rgb.blue < 100;
		});
		UI.run(() -> UI.page().closeEditor(table, false));
		// closing the table stops its items
		UI.waitFor("the item stopped", () -> item.getStatus() == ItemStatus.STOPPED);
	}

	@Test
	public void droppedUrlImportsAnInstrument() throws Exception {
		Folder f = UI.call(() -> {
			provider("Quotes drop");
			return TreeTest.folderWithItem("dropped", "x");
		});
		UI.run(() -> {
			TreeViewer tree = UI.field(UI.page().findView("fr.nw.solmevik.folder.view"), "treeviewer_");
			// UI.drop calls the drop listeners directly, so the import is done when it returns.
			UI.drop(tree, f, BASE + "/instrument/NWB30", TextTransfer.getInstance(), DND.DROP_COPY);
			// folderWithItem already put one item in the folder, so the dropped URL makes the
			// second, at index 1.
			assertEquals(2, f.getItems().size());
			BondItem item = (BondItem) f.getItems().get(1);
			assertEquals("NWB30", item.getInstrument().getSymbol());
			// The import also opens the new item's editor; closeAllEditors(false) closes it
			// without saving.
			assertTrue(UI.page().getActiveEditor() instanceof BondItemEditor);
			UI.page().closeAllEditors(false);
		});
	}

	@Test
	public void providerEditorSavesAndItemsFollow() throws Exception {
		// Linking an item to the provider lets the test check the link after the save.
		BondItem item = UI.call(() -> {
			DataProviderWebPoll p = provider("Quotes edited");
			BondItem i = (BondItem) TreeTest.folderWithItem("provided", "Bond provided").getItems().get(0);
			i.getInstrument().setDataprovider(p);
			return i;
		});
		DataProviderEditor ed = EditorTest.openWith("fr.nw.solmevik.dataprovider.view", item.getInstrument().getDataprovider(), "edit",
				DataProviderEditor.class);
		UI.run(() -> {
			Spinner throttle = UI.field(ed, "spinnerThrottling");
			throttle.setSelection(700);
			// Spinner.setSelection sends no event, so the editor learns of the new value only
			// through this notification.
			throttle.notifyListeners(SWT.Selection, new Event());
		});
		// The save command acts on the active editor, the provider editor just opened; UI.exec
		// fails if the command is disabled.
		UI.exec("org.eclipse.ui.file.save");
		UI.run(() -> {
			DataProviderWebPoll saved = (DataProviderWebPoll) WKI.getProviderSet().findByName("Quotes edited");
			assertEquals(700, saved.getThrottle());
			// assertSame shows the save updated the provider object the item already holds rather
			// than putting a new one in its place.
			assertSame(saved, item.getInstrument().getDataprovider());
			UI.page().closeEditor(ed, false);
		});
	}
}
