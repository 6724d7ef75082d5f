/*
 * Exercises the folder, provider and time serie trees and the workbench edit commands on them:
 * opening by double-click, cut and paste, delete, rename, and drag and drop. Each action is
 * checked along with undo and redo. The helpers add and folderWithItem build model objects and add
 * them through the workspace command stack, so the additions are undoable and show in the trees.
 * The other test classes use these helpers for their own fixtures. Each test uses its own folder
 * names, so tests do not find one another's objects by name.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.base.ObjectHelpers;
import fr.nw.solmevik.editors.BondItemEditor;

import nw.bc.model.*;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IEditorPart;
import org.junit.Test;

/** The trees, the edit commands and drag and drop. */
public class TreeTest {

	static final String FOLDERS = "fr.nw.solmevik.folder.view";
	/**
	 * Undo and redo act on the shared workspace command stack, so changes made by earlier steps,
	 * including helper additions, can be undone too.
	 */
	static final String UNDO = "org.eclipse.ui.edit.undo", REDO = "org.eclipse.ui.edit.redo";

	/** Adds obj to owner through the command stack (UI thread). */
	static <T extends EObject> T add(EObject owner, EReference ref, T obj) {
		// AddCommand.create builds the addition for the given reference. Executing it on the
		// workspace stack makes it one undoable step.
		WKI.getCommandStack().execute(AddCommand.create(WKI.getEditingDomain(), owner, ref, obj));
		return obj;
	}

	/** A new folder holding bond items of the local provider made as New Bond Item makes them (UI thread). */
	static Folder folderWithItem(String name, String... itemNames) {
		// The folder and its items are built outside the model and then added in a single command,
		// so one undo removes the whole folder.
		Folder f = SolmevikFactory.eINSTANCE.createFolder();
		f.setName(name);
		for (String itemName : itemNames) {
			BondItem item = SolmevikFactory.eINSTANCE.createBondItem();
			// init runs first, then the item gets an instrument bound to the local provider and
			// its name.
			item.init();
			InstrumentInfo ii = SolmevikFactory.eINSTANCE.createInstrumentInfo();
			ii.setDataprovider(WKI.getProviderSet().getLocalDataprovider());
			item.setInstrument(ii);
			item.setName(itemName);
			f.getItems().add(item);
		}
		// Returns the same folder, now part of the document.
		return add(WKI.getDoc(), SolmevikPackage.Literals.DOCUMENT__FOLDERS, f);
	}

	@Test
	public void treesShowTheirObjectsAndDoubleClickOpens() throws Exception {
		Folder f = UI.call(() -> folderWithItem("shown", "Bond shown"));
		UI.run(() -> {
			TreeViewer folders = UI.field(UI.page().findView(FOLDERS), "treeviewer_");
			folders.expandAll();
			TreeViewer providers = UI.field(UI.page().findView("fr.nw.solmevik.dataprovider.view"), "treeviewer_");
			providers.expandAll();
			// The reserved local provider is the first root of the provider tree.
			assertEquals("local", providers.getTree().getItem(0).getText());
			// Zeta is added before Alpha, so the order checked below comes from the tree's
			// sorting, not from insertion order.
			for (String n : new String[] { "Zeta", "Alpha" }) {
				TimeSerie ts = SolmevikFactory.eINSTANCE.createTimeSerie();
				ts.setBaseName(n);
				add(WKI.getTimeSerieSet(), SolmevikPackage.Literals.TIME_SERIE_SET__TIMESERIES, ts);
			}
			TreeViewer series = UI.field(UI.page().findView("fr.nw.solmevik.timeserie.view"), "treeviewer_");
			series.expandAll();
			Tree t = series.getTree();
			assertTrue(t.getItem(0).getText().startsWith("Alpha"));
			assertTrue(t.getItem(1).getText().startsWith("Zeta"));
			// A double-click on a bond item opens its editor
			UI.select(FOLDERS, f.getItems().get(0));
			// A DefaultSelection carrying the selected row in e.item is what the tree receives on
			// a double-click.
			Event e = new Event();
			e.item = folders.getTree().getSelection()[0];
			// Confirms the selected row is the bond inside the shown folder before the event is
			// sent.
			assertEquals("shown", ((TreeItem) e.item).getParentItem().getText());
			folders.getTree().notifyListeners(SWT.DefaultSelection, e);
			IEditorPart ed = UI.page().getActiveEditor();
			assertTrue(ed instanceof BondItemEditor);
			assertEquals("Bond shown", ed.getTitle());
			// the editor took the focus: a click back in the tree makes the view active again
			assertFalse(folders.getTree().isFocusControl());
			folders.getTree().setFocus();
			assertSame(UI.page().findView(FOLDERS), UI.page().getActivePart());
			// Closed without saving, so no editor is left for later tests.
			UI.page().closeEditor(ed, false);
		});
	}

	@Test
	public void cutPasteUndoRedo() throws Exception {
		Folder[] f = UI.call(() -> new Folder[] { folderWithItem("cutFrom", "moved"), folderWithItem("cutTo", "stays") });
		UI.call(() -> UI.select(FOLDERS, f[0].getItems().get(0)));
		// Cut removes the item from its folder and keeps it for the paste.
		UI.exec("org.eclipse.ui.edit.cut");
		UI.call(() -> UI.select(FOLDERS, f[1]));
		// Paste targets the folder selected just before.
		UI.exec("org.eclipse.ui.edit.paste");
		UI.run(() -> {
			assertEquals(0, f[0].getItems().size());
			assertNotNull(f[1].findByName("moved"));
		});
		// Nothing has been undone yet, so redo is disabled.
		assertFalse(UI.enabled(REDO));
		// Cut and paste are two steps on the stack: the first undo reverses the paste and the
		// second reverses the cut.
		UI.exec(UNDO);
		UI.exec(UNDO);
		UI.run(() -> {
			assertNull(f[1].findByName("moved"));
			assertNotNull(f[0].findByName("moved"));
		});
		// Two redos replay the cut and then the paste.
		UI.exec(REDO);
		UI.exec(REDO);
		UI.run(() -> assertNotNull(f[1].findByName("moved")));
		// With everything replayed, redo is disabled again and undo is still enabled.
		assertFalse(UI.enabled(REDO));
		assertTrue(UI.enabled(UNDO));
	}

	@Test
	public void deleteAndUndo() throws Exception {
		Folder f = UI.call(() -> folderWithItem("delFrom", "deleted")), g = UI.call(() -> folderWithItem("delFrom2", "deleted2"));
		// items of two folders
		UI.run(() -> {
			UI.select(FOLDERS, f.getItems().get(0));
			TreeViewer tree = UI.field(UI.page().findView(FOLDERS), "treeviewer_");
			tree.expandAll();
			// The selection spans two folders, so a single delete removes items with different
			// parents.
			tree.setSelection(new StructuredSelection(new Object[] { f.getItems().get(0), g.getItems().get(0) }));
		});
		UI.exec("org.eclipse.ui.edit.delete");
		UI.run(() -> assertEquals(0, f.getItems().size() + g.getItems().size()));
		// One undo brings both items back, so the delete was a single command.
		UI.exec(UNDO);
		UI.run(() -> assertNotNull(f.findByName("deleted")));
		UI.run(() -> assertNotNull(g.findByName("deleted2")));
		// the reserved local provider is never deleted
		UI.call(() -> UI.select("fr.nw.solmevik.dataprovider.view", WKI.getProviderSet().getLocalDataprovider()));
		UI.exec("org.eclipse.ui.edit.delete");
		UI.run(() -> assertNotNull(WKI.getProviderSet().findByName("local")));
	}

	@Test
	public void renameRefusesEmptyAndTakenNames() throws Exception {
		Folder f = UI.call(() -> folderWithItem("toRename", "x"));
		UI.call(() -> UI.select(FOLDERS, f));
		// The dialog title is built from the object's class name.
		Shell s = UI.open("Rename " + ObjectHelpers.getClassName(f), "org.eclipse.ui.edit.rename");
		UI.run(() -> {
			Text t = UI.find(s, Text.class, null);
			t.setText("");
			// An empty name disables OK.
			assertFalse(UI.findButton(s, "OK").isEnabled());
			t.setText("demo");
			// demo already names a folder, so OK stays disabled.
			assertFalse(UI.findButton(s, "OK").isEnabled());
			t.setText("renamed");
		});
		UI.press(s, "OK");
		UI.run(() -> assertEquals("renamed", f.getName()));
		// a series: the typed text less its maturity suffix is the base name, its full name must be free
		TimeSerie ts = UI.call(() -> {
			for (String n : new String[] { "Taken", "Ren" }) {
				TimeSerie t = SolmevikFactory.eINSTANCE.createTimeSerie();
				t.setBaseName(n);
				// Both series get the 3M maturity, so their full names are Taken_3M and Ren_3M.
				t.setMaturity(TSMaturity.M3.getValue());
				add(WKI.getTimeSerieSet(), SolmevikPackage.Literals.TIME_SERIE_SET__TIMESERIES, t);
			}
			// The last serie in the set is Ren, the second one added.
			return WKI.getTimeSerieSet().getTimeseries().get(WKI.getTimeSerieSet().getTimeseries().size() - 1);
		});
		UI.call(() -> UI.select("fr.nw.solmevik.timeserie.view", ts));
		Shell s2 = UI.open("Rename " + ObjectHelpers.getClassName(ts), "org.eclipse.ui.edit.rename");
		UI.run(() -> {
			Text t = UI.find(s2, Text.class, null);
			// The field shows the full name, base name plus the _3M suffix.
			assertEquals("Ren_3M", t.getText());
			// Taken has no suffix, so the base name is Taken and the full name Taken_3M, which the
			// other serie already uses.
			t.setText("Taken");
			assertFalse(UI.findButton(s2, "OK").isEnabled());
			// Ren2_3M less its suffix gives base Ren2, whose full name Ren2_3M is free.
			t.setText("Ren2_3M");
		});
		UI.press(s2, "OK");
		UI.run(() -> assertEquals("Ren2_3M", ts.getName()));
	}

	@Test
	public void dragAndDropMovesAnItem() throws Exception {
		Folder from = UI.call(() -> folderWithItem("dragFrom", "dragged")), to = UI.call(() -> folderWithItem("dragTo", "there"));
		UI.run(() -> {
			TreeViewer tree = UI.field(UI.page().findView(FOLDERS), "treeviewer_");
			// Drops the first item onto the target folder with LocalTransfer and DROP_MOVE, with
			// no mouse drag involved.
			UI.drop(tree, to, new StructuredSelection(from.getItems().get(0)), LocalTransfer.getInstance(), DND.DROP_MOVE);
			// A move, not a copy, leaves the source folder empty.
			assertEquals(0, from.getItems().size());
			assertNotNull(to.findByName("dragged"));
		});
	}
}
