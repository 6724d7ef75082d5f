/*
 * Opens each New wizard through the newWizard command, types candidate names into its first text
 * field and reads whether Finish becomes enabled, then finishes and checks the workspace. The last
 * two tests open the wizard a second time to see a name that now exists refused, and close that
 * shell without finishing.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import nw.bc.model.DataProviderWebPoll;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The New Folder, Data Provider and Time Serie wizards. */
public class WizardTest {

	/** Opens the wizard as File > New does. */
	static Shell wizard(String id, String title) {
		// E.g. id "folder" gives fr.nw.solmevik.createfolder.wizard; UI.open waits for a shell
		// whose title holds title.
		return UI.open(title, "org.eclipse.ui.newWizard", "newWizardId", "fr.nw.solmevik.create" + id + ".wizard");
	}

	/** Types each name into the wizard's first field and tells whether Finish is enabled. */
	static boolean[] tryNames(Shell s, String... names) {
		// All names are typed in one UI-thread call; each UI.type ends with a KeyUp, and the array
		// follows the order of names.
		return UI.call(() -> {
			Text t = UI.find(s, Text.class, null);
			boolean[] ok = new boolean[names.length];
			for (int i = 0; i < names.length; i++) {
				UI.type(t, names[i]);
				ok[i] = UI.findButton(s, "Finish").isEnabled();
			}
			return ok;
		});
	}

	@Test
	public void newFolderRefusesEmptyAndExistingNames() {
		Shell s = wizard("folder", "New Folder");
		// A blank name and "demo", a folder the workspace already holds, must leave Finish
		// disabled.
		assertEquals("[false, false, true]", java.util.Arrays.toString(tryNames(s, " ", "demo", "Bonds 2")));
		UI.press(s, "Finish");
		UI.run(() -> assertNotNull(WKI.getDoc().findFolder("Bonds 2")));
		// Undo removing the folder shows the wizard created it through the command stack.
		UI.exec("org.eclipse.ui.edit.undo");
		UI.run(() -> assertEquals(null, WKI.getDoc().findFolder("Bonds 2")));
	}

	@Test
	public void newDataProviderRefusesReservedAndExistingNames() {
		Shell s = wizard("dataprovider", "New Data Provider");
		// "LoCaL" checks that the reserved name is refused whatever its case.
		assertEquals("[false, false, true]", java.util.Arrays.toString(tryNames(s, "", "LoCaL", "Web 1")));
		UI.press(s, "Finish");
		UI.run(() -> assertTrue(WKI.getProviderSet().findByName("Web 1") instanceof DataProviderWebPoll));
		s = wizard("dataprovider", "New Data Provider");
		assertFalse(tryNames(s, "Web 1")[0]);
		Shell s2 = s;
		UI.run(() -> s2.close());
	}

	@Test
	public void newTimeSerieRefusesInvalidAndDuplicateNames() {
		Shell s = wizard("timeserie", "New Time Serie");
		assertEquals("[false, true]", java.util.Arrays.toString(tryNames(s, "3 months", "Euribor")));
		UI.press(s, "Finish");
		// n counts the series after the first wizard finished; the cancelled duplicate must leave
		// it unchanged, with Euribor still last, at n - 1.
		int n = UI.call(() -> WKI.getTimeSerieSet().getTimeseries().size());
		s = wizard("timeserie", "New Time Serie");
		assertFalse(tryNames(s, "Euribor")[0]);
		Shell s2 = s;
		UI.run(() -> s2.close());
		UI.run(() -> assertEquals(n, WKI.getTimeSerieSet().getTimeseries().size()));
		UI.run(() -> assertEquals("Euribor", WKI.getTimeSerieSet().getTimeseries().get(n - 1).getBaseName()));
	}
}
