/*
 * Checks workbench-wide features. These are the About dialog opened on a chosen tab, the help and
 * open-in-browser commands handing URLs to the browser, the status line and error log, and the
 * coupon list view following the Folder view's selection. A browser hand-off is read back from the
 * file named by the uitest.browsed property, which browsed polls until the URL appears in it.
 * Platform log entries are collected by a listener that is removed in finally.
 */
package fr.nw.solmevik.uitest;

import static org.junit.Assert.*;

import fr.nw.solmevik.Application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import nw.bc.model.BondItem;
import nw.bc.model.Folder;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** About, the browser commands, status line and error log, the coupon list. */
public class ShellTest {

	static final String FOLDERS = "fr.nw.solmevik.folder.view";

	@Test
	public void aboutOpensOnTheAskedTab() {
		// The tab index 3 goes in as a command parameter. The dialog title is About followed by
		// the application's base title.
		Shell s = UI.open("About " + Application.TITLE_BASE, "fr.nw.solmevik.command.about", "fr.nw.solmevik.command.about.tab", "3");
		UI.run(() -> {
			TabFolder tabs = UI.find(s, TabFolder.class, null);
			StringBuilder names = new StringBuilder();
			for (TabItem t : tabs.getItems())
				names.append(t.getText()).append(',');
			// Four tabs in this order. The trailing comma comes from appending one after every
			// name.
			assertEquals("About,Licence,Credentials,Consulting,", names.toString());
			// Index 3 is the fourth tab, Consulting.
			assertEquals(3, tabs.getSelectionIndex());
			s.close();
		});
	}

	@Test
	public void browserCommandsHandTheUrl() throws Exception {
		UI.exec("fr.nw.solmevik.command.onlineHelp");
		browsed("http://www.product-site.example/documentation/examples.html");
		// The access key is a loopback URL on the port from the uitest.quotes property.
		String url = "http://127.0.0.1:" + System.getProperty("uitest.quotes") + "/instrument/NWB25";
		BondItem item = UI.call(() -> (BondItem) TreeTest.folderWithItem("browsed", "Bond browsed").getItems().get(0));
		UI.call(() -> {
			item.getInstrument().setAccessKey(url);
			// The access key is set before the item is selected, so openInBrowser reads the new
			// URL.
			return UI.select(FOLDERS, item);
		});
		UI.exec("fr.nw.solmevik.command.openInBrowser");
		browsed(url);
	}

	@Test
	public void statusLineAndErrorLogReachTheUser() {
		java.util.List<IStatus> logged = new java.util.ArrayList<>();
		ILogListener l = (status, plugin) -> logged.add(status);
		Platform.addLogListener(l);
		try {
			UI.run(() -> {
				Application.APP.logStatusLine("Status to see");
				Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				// The message must show up as the text of a CLabel somewhere in the main workbench
				// shell.
				assertNotNull(UI.find(main, CLabel.class, "Status to see"));
				Application.APP.logError("Error to log");
			});
		} finally {
			Platform.removeLogListener(l);
		}
		// Exactly one ERROR entry with that message is allowed, so a duplicate log would count 2
		// and fail.
		assertEquals(1, logged.stream().filter(s -> s.getSeverity() == IStatus.ERROR && s.getMessage().equals("Error to log")).count());
	}

	static void browsed(String url) {
		Path f = Path.of(System.getProperty("uitest.browsed"));
		// Polls until the file exists and one whole line equals the URL, so a longer line
		// containing it does not match.
		UI.waitFor("the browser to get " + url, () -> Files.exists(f) && Files.readAllLines(f).contains(url));
	}

	@Test
	public void couponListShowsTheSelectedItems() throws Exception {
		Folder f = UI.call(() -> TreeTest.folderWithItem("coupons", "Bond A", "Bond B", "Bond C"));
		// The coupon list opens first, and the selection made afterwards must reach it.
		UI.exec("fr.nw.solmevik.command.couponlist");
		UI.run(() -> {
			TreeViewer tree = UI.field(UI.page().findView(FOLDERS), "treeviewer_");
			// The Folder view is activated before its tree selection changes, so the coupon list
			// sees that selection.
			UI.page().activate(UI.page().findView(FOLDERS));
			tree.setSelection(new StructuredSelection(f.getItems().subList(0, 2)));
		});
		Table table = UI.waitFor("coupon rows", () -> {
			Table t = UI.find((org.eclipse.swt.widgets.Control) UI.field(UI.page().findView("fr.nw.solmevik.couponlist.view"), "composite"),
					Table.class, null);
			// Gives null while the table is empty and the table once rows arrive, which becomes
			// the awaited result.
			return t.getItemCount() > 0 ? t : null;
		});
		UI.run(() -> {
			// Names come from the first column and go into a set, since one bond can have several
			// coupon rows.
			Set<String> names = new HashSet<>();
			for (TableItem i : table.getItems())
				names.add(i.getText(0));
			assertEquals(Set.of("Bond A", "Bond B"), names);
			// two years of coupons: fewer than one a month
			assertTrue(table.getItemCount() < 24);
			// closed, the view no longer follows the Folder view
			IViewPart v = UI.page().findView("fr.nw.solmevik.couponlist.view");
			UI.page().hideView(v);
			TreeViewer tree = UI.field(UI.page().findView(FOLDERS), "treeviewer_");
			tree.setSelection(new StructuredSelection(f.getItems().get(2)));
			// The hidden view still holds the first two items after the third item was selected.
			assertEquals(2, ((java.util.Collection<?>) UI.field(v, "items")).size());
		});
	}
}
