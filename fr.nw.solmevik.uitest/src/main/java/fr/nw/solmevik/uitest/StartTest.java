package fr.nw.solmevik.uitest;

import static org.junit.Assert.*;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;
import fr.nw.solmevik.preferences.BCPreferences;

import java.io.File;

import nw.bc.model.Folder;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The first start. */
public class StartTest {

	@Test
	public void firstStartShowsWorkbenchAndDemoFolder() {
		UI.run(() -> {
			IWorkbenchPage page = UI.page();
			assertEquals(Application.TITLE, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getText());
			assertEquals("fr.nw.solmevik.perspective", page.getPerspective().getId());
			for (String id : new String[] { "fr.nw.solmevik.folder.view", "fr.nw.solmevik.dataprovider.view", "fr.nw.solmevik.timeserie.view" })
				assertNotNull(id, page.findView(id));
			// The licence was accepted and the choice stored
			assertFalse(BCPreferences.getPreferences().isDefault(BCPreferences.FIRST_TIME_INIT));
			assertFalse(BCPreferences.isFirstTimeInit());
			// "demo" selected in the Folder view and open in its realtime table
			Folder demo = (Folder) Application.APP.getFolderView().getSelection().getFirstElement();
			assertEquals("demo", demo.getName());
			IEditorPart ed = page.getActiveEditor();
			assertTrue(ed instanceof FolderRealtimeViewEditor);
			assertEquals("demo", ed.getTitle());
			assertSame(demo, ((FolderRealtimeViewEditor) ed).getTableviewer().getInput());
		});
		// The workspace was seeded in the (test) user home
		assertTrue(new File(System.getProperty("user.home"), ".solmevik/workspace.xmi").isFile());
	}
}
