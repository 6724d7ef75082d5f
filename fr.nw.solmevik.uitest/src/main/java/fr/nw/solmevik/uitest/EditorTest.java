/*
 * Drives the folder realtime table, the bond item editor and the Formula view in the running
 * workbench, and asserts the model changes each one makes. Each test builds its own folder with
 * TreeTest.folderWithItem and opens an editor on it through openWith. It then works the widgets,
 * some reached by their private field names through UI.field, and checks the EMF objects, the
 * editor's dirty state and what undo restores. Widget and model work sits in UI.run or UI.call
 * lambdas. Workbench commands go through UI.exec between those lambdas, so the order of the steps
 * is the order of the lambdas and commands.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.FormulaEdit;
import fr.nw.solmevik.editors.BondItemEditor;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;
import fr.nw.solmevik.views.FormulaView;

import nw.bc.model.*;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

/** The folder table, the bond item editor and the Formula view. */
public class EditorTest {

	/**
	 * Id of the folder tree view, where openWith selects the object before it runs a content
	 * command.
	 */
	static final String FOLDERS = "fr.nw.solmevik.folder.view";

	/** Opens the object's editor with the command of that kind (view, edit, test) on its tree selection. */
	static <T> T openWith(String viewId, Object obj, String kind, Class<T> cls) throws Exception {
		// The selection must come first because the command on the next line acts on whatever the
		// tree has selected. A stale selection would open another object's editor.
		UI.call(() -> UI.select(viewId, obj));
		// The command id is the prefix, the kind and "content" with no separator, so kind "edit"
		// gives fr.nw.solmevik.command.editcontent.
		UI.exec("fr.nw.solmevik.command." + kind + "content");
		// The active editor is cast to cls, so an editor of another type fails here with a
		// ClassCastException rather than at a later assertion.
		return UI.call(() -> cls.cast(UI.page().getActiveEditor()));
	}

	@Test
	public void typingAPriceComputesItsYield() throws Exception {
		Folder f = UI.call(() -> TreeTest.folderWithItem("typed", "Bond typed"));
		FolderRealtimeViewEditor ed = openWith(FOLDERS, f, "view", FolderRealtimeViewEditor.class);
		BondItem item = (BondItem) f.getItems().get(0);
		UI.run(() -> {
			// The yield before the edit is kept for comparison, because a lower typed price must
			// give a higher yield.
			RTItemPrice last = (RTItemPrice) item.getPrices().get(RTPriceType.LAST.getValue());
			double yield = last.getYield();
			TableViewer tv = ed.getTableviewer();
			TableColumn[] cols = tv.getTable().getColumns();
			// Finds the column by its header text. If no header reads Last Price, the index runs
			// past the array and the test ends with an ArrayIndexOutOfBoundsException.
			int col = 0;
			while (!cols[col].getText().equals("Last Price"))
				col++;
			// Starting the cell edit creates the Text cell editor inside the table, which the next
			// line finds.
			tv.editElement(item, col);
			Text t = UI.find(tv.getTable(), Text.class, null);
			t.setText("90");
			// DefaultSelection is the event Enter sends to a Text, and the assertions below show
			// it commits 90 into the model.
			t.notifyListeners(SWT.DefaultSelection, new Event());
			// The price is read again from the map after the commit, so the checks see whatever
			// object is now stored under LAST.
			last = (RTItemPrice) item.getPrices().get(RTPriceType.LAST.getValue());
			assertEquals(90, last.getPrice(), 1e-9);
			assertTrue(last.getYield() > yield);
			// calcInvYield turns the yield back into a price. Getting within 0.01 of 90 shows the
			// yield was computed from the typed value.
			assertEquals(90, item.calcInvYield(last.getYield()), 0.01);
		});
		// Undo is a workbench command run between the lambdas. After it, the LAST price is no
		// longer set.
		UI.exec("org.eclipse.ui.edit.undo");
		UI.run(() -> assertFalse(((RTItemPrice) item.getPrices().get(RTPriceType.LAST.getValue())).isSetPrice()));
	}

	/**
	 * Adds and removes parts, checks a refused save, saves under a new name, then deletes the item
	 * while its editor is still open.
	 */
	@Test
	public void bondItemEditorAddsAPartAndSaves() throws Exception {
		Folder f = UI.call(() -> TreeTest.folderWithItem("edited", "Bond edited"));
		BondItemEditor ed = openWith(FOLDERS, f.getItems().get(0), "edit", BondItemEditor.class);
		UI.run(() -> {
			((Button) UI.field(ed, "btnAdd")).notifyListeners(SWT.Selection, new Event());
			// A single added part already marks the editor dirty.
			assertTrue(ed.isDirty());
			// a second added part removed: the detail shows a part of the item again
			((Button) UI.field(ed, "btnAdd")).notifyListeners(SWT.Selection, new Event());
			((Button) UI.field(ed, "btnRemove")).notifyListeners(SWT.Selection, new Event());
			// After an add followed by a remove, the part the editor shows must still belong to
			// the item.
			assertTrue(((BondItem) UI.field(ed, "item_")).getParts().contains(UI.field(ed, "curPart_")));
			// a save refused by validation: empty name
			((Text) UI.field(ed, "txtName")).setText("");
		});
		// With the name emptied, doSave raises the Validation failed shell. It is awaited by title
		// on the next line and closed before any further widget work.
		UI.later(() -> ed.doSave(null));
		Shell err = UI.waitShell("Validation failed");
		UI.run(() -> err.close());
		UI.run(() -> {
			// The refused save left the model's name untouched.
			assertEquals("Bond edited", f.getItems().get(0).getName());
			((Text) UI.field(ed, "txtName")).setText("Bond saved");
		});
		// This save uses the workbench Save command, which acts on the active editor, not on a
		// direct doSave call.
		UI.exec("org.eclipse.ui.file.save");
		BondItem saved = UI.call(() -> (BondItem) f.findByName("Bond saved"));
		UI.run(() -> {
			assertEquals(2, saved.getParts().size());
			BondPart p0 = (BondPart) saved.getParts().get(0), p1 = (BondPart) saved.getParts().get(1);
			// Consecutive parts must join, so the first part's end equals the second part's start.
			assertEquals(p0.getPeriodEnd(), p1.getPeriodStart());
			// The save changed the existing item in place, so the folder still holds one item.
			assertEquals(1, f.getItems().size());
			// the tab's tooltip names the saved label
			String tip = null;
			// Looks in every CTabFolder of the workbench shell for the tab titled with the new
			// name. If no tab matches, tip stays null and the assertion fails.
			for (CTabFolder tabs : UI.findAll(ed.getSite().getShell(), CTabFolder.class))
				for (CTabItem tab : tabs.getItems())
					if ("Bond saved".equals(tab.getText()))
						tip = tab.getToolTipText();
			assertEquals("Bond Item Bond saved", tip);
		});
		// the renamed item opens the same editor again
		assertSame(ed, openWith(FOLDERS, saved, "edit", BondItemEditor.class));
		// deleted while edited: a save keeps the edits in the editor, the undone delete gives the item back
		UI.call(() -> UI.select(FOLDERS, saved));
		// Deletes the item from the folder while its editor stays open.
		UI.exec("org.eclipse.ui.edit.delete");
		UI.run(() -> {
			((Text) UI.field(ed, "txtName")).setText("Bond lost");
			// Saving an item that is no longer in the folder leaves the editor dirty, so the typed
			// name stays only in the editor.
			ed.doSave(null);
			assertTrue(ed.isDirty());
		});
		UI.exec("org.eclipse.ui.edit.undo");
		UI.run(() -> {
			// Undo gives back the very same object under its saved name, so the Bond lost edit
			// never reached it.
			assertSame(saved, f.findByName("Bond saved"));
			// Closing without saving drops the pending edit, so no dirty editor is left open.
			UI.page().closeEditor(ed, false);
		});
	}

	@Test
	public void formulaViewEvaluatesAndInsertsAFunction() throws Exception {
		Folder f = UI.call(() -> TreeTest.folderWithItem("formula", "Bond formula", "Bond formula 2"));
		BondItemEditor ed = openWith(FOLDERS, f.getItems().get(0), "edit", BondItemEditor.class);
		UI.run(() -> {
			FormulaEdit nominal = UI.field(ed, "widgetNominal");
			Text text = UI.field(nominal, "text_");
			// The caret is placed at 0 before the view opens. The later checks expect the inserted
			// function in front of the expression, with the expression still at the end.
			text.setText("50 * 2");
			text.setSelection(0);
			((Button) UI.field(nominal, "btnEdit")).notifyListeners(SWT.Selection, new Event());
			FormulaView v = (FormulaView) UI.page().findView(FormulaView.ID);
			// The view evaluates the field's text as soon as it opens: 50 * 2 gives 100.0.
			assertEquals("100.0", ((Text) UI.field(v, "textOutput")).getText());
			List functions = UI.field(v, "listFunction");
			assertTrue(functions.getItemCount() > 0);
			// DefaultSelection on the function list inserts into the editor's field. The text
			// changes but still ends with the original expression.
			functions.notifyListeners(SWT.DefaultSelection, new Event());
			assertNotEquals("50 * 2", text.getText());
			assertTrue(text.getText().endsWith("50 * 2"));
		});
		// the view follows the field of a second editor, the first one closed leaves it open
		BondItemEditor ed2 = openWith(FOLDERS, f.getItems().get(1), "edit", BondItemEditor.class);
		// Every platform log entry made while the second editor works is collected, and the test
		// requires none.
		java.util.List<IStatus> logged = new java.util.ArrayList<>();
		ILogListener l = (status, plugin) -> logged.add(status);
		Platform.addLogListener(l);
		try {
			UI.run(() -> {
				((Button) UI.field(UI.field(ed2, "widgetNominal"), "btnEdit")).notifyListeners(SWT.Selection, new Event());
				// The view now follows the second editor's field, so closing the first editor must
				// leave it open.
				UI.page().closeEditor(ed, false);
				FormulaView v = (FormulaView) UI.page().findView(FormulaView.ID);
				assertNotNull(v);
				// cleared, it inserts nothing and stays when the field goes
				v.clearFormula();
				((List) UI.field(v, "listFunction")).notifyListeners(SWT.DefaultSelection, new Event());
				// Even cleared, the view survives the closing of the last editor it followed.
				UI.page().closeEditor(ed2, false);
				assertNotNull(UI.page().findView(FormulaView.ID));
			});
		} finally {
			// The listener is removed in finally, so a failed assertion does not leave it attached
			// to the platform log for later tests.
			Platform.removeLogListener(l);
		}
		// Comparing the list's text with [] puts any logged status into the failure message.
		assertEquals("[]", logged.toString());
	}
}
