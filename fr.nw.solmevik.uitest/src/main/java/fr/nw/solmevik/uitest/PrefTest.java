/*
 * Checks that preference changes reach the running application without reopening anything. A
 * column hidden on the Visible Columns page disappears from an open realtime table. The row colour
 * and blink settings reach the table and its label provider. The HTTP proxy page sets JVM system
 * properties and the default Authenticator. The first two tests use the demo folder's table from
 * demoTable, and the proxy test fills text fields located by their labels through field. Each test
 * puts the preferences it changed back to their defaults, or to OFF, before it ends.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.editors.Blinker;
import fr.nw.solmevik.editors.FolderCellLabelProvider;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;
import fr.nw.solmevik.preferences.BCPreferences;

import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Arrays;

import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

/** The Display, Visible Columns and Proxy preferences. */
public class PrefTest {

	static FolderRealtimeViewEditor demoTable() throws Exception {
		// Opens the demo folder with the view command through EditorTest.openWith, the same path a
		// user takes.
		return EditorTest.openWith("fr.nw.solmevik.folder.view", WKI.getDoc().findFolder("demo"), "view", FolderRealtimeViewEditor.class);
	}

	static boolean hasColumn(FolderRealtimeViewEditor ed, String name) {
		// Compares every column header with name and gives false when none matches. The whole
		// stream runs inside the UI.call lambda.
		return UI.call(() -> Arrays.stream(ed.getTableviewer().getTable().getColumns()).map(TableColumn::getText).anyMatch(name::equals));
	}

	@Test
	public void hiddenColumnLeavesTheOpenTable() throws Exception {
		FolderRealtimeViewEditor ed = demoTable();
		assertTrue(hasColumn(ed, "Last Price"));
		Shell s = UI.open("Preferences", "fr.nw.solmevik.command.configureColumns");
		// The check box label is the price type's text followed directly by the value type's text,
		// with no separator.
		UI.press(s, RTPriceType.LAST.toString() + RTPriceValueType.PRICE.toString());
		UI.press(s, "Apply and Close");
		// The already open table loses the column once Apply and Close has stored the choice.
		assertFalse(hasColumn(ed, "Last Price"));
		// Resetting the stored visibility alone brings the column back, so the table reacts to the
		// preference store itself, not only to the dialog.
		UI.run(() -> BCPreferences.getPreferences().setToDefault(BCPreferences.getColVisiblePropertyName(RTPriceType.LAST, RTPriceValueType.PRICE)));
		assertTrue(hasColumn(ed, "Last Price"));
	}

	@Test
	public void rowColourReachesTheOpenTable() throws Exception {
		FolderRealtimeViewEditor ed = demoTable();
		RGB rgb = new RGB(10, 200, 30);
		UI.run(() -> {
			// The chosen colour must differ from the current background, or the next assertion
			// would pass with no change at all.
			assertNotEquals(rgb, ed.getTableviewer().getTable().getBackground().getRGB());
			PreferenceConverter.setValue(BCPreferences.getPreferences(), BCPreferences.ROW_COLOR, rgb);
			assertEquals(rgb, ed.getTableviewer().getTable().getBackground().getRGB());
			BCPreferences.getPreferences().setToDefault(BCPreferences.ROW_COLOR);
			// blinking off, a longer blink, blinking on: one blink colour a step of the new duration
			BCPreferences.getPreferences().setValue(BCPreferences.BLINK_MODE, "Off");
			BCPreferences.getPreferences().setValue(BCPreferences.BLINK_DURATION, 3000);
			BCPreferences.getPreferences().setToDefault(BCPreferences.BLINK_MODE);
			// gradientBlinks_ is a private static field, so it is made accessible and read with
			// get(null).
			Field blinks = FolderCellLabelProvider.class.getDeclaredField("gradientBlinks_");
			blinks.setAccessible(true);
			// The length of the first gradient row is compared with the Blinker's current step
			// count.
			assertEquals(Blinker.Instance.getBlinkStep(), ((Color[][]) blinks.get(null))[0].length);
			BCPreferences.getPreferences().setToDefault(BCPreferences.BLINK_DURATION);
		});
	}

	/** The text field following the label (UI thread). */
	static Text field(Shell s, String label) {
		// Finds the label by its text. The search then walks the label's siblings in their layout
		// order.
		Label l = UI.find(s, Label.class, label);
		Control[] c = l.getParent().getChildren();
		// Starts just after the label and skips any control that is not a Text. If no Text
		// follows, the index runs past the array and throws.
		int i = Arrays.asList(c).indexOf(l) + 1;
		while (!(c[i] instanceof Text))
			i++;
		return (Text) c[i];
	}

	@Test
	public void httpProxyReachesTheJvm() throws Exception {
		// Passes the proxy page id as a command parameter, so the Preferences dialog opens
		// straight on that page.
		Shell s = UI.open("Preferences", "org.eclipse.ui.window.preferences", "preferencePageId", "fr.nw.solmevik.preferences.proxy");
		UI.run(() -> {
			WebTest.choose(UI.find(s, Combo.class, null), "HTTP");
			field(s, "Address:").setText("proxy.test");
			field(s, "Port:").setText("3129");
			field(s, "User:").setText("bob");
			field(s, "Password:").setText("secret");
		});
		UI.press(s, "Apply and Close");
		try {
			assertEquals("proxy.test", System.getProperty("http.proxyHost"));
			assertEquals("3129", System.getProperty("http.proxyPort"));
			// The stored password must differ from the typed plain text.
			assertNotEquals("secret", BCPreferences.getPassword());
			// Asks the default Authenticator for credentials, as a network client would, with the
			// host, port and basic scheme typed above.
			PasswordAuthentication pa = Authenticator.requestPasswordAuthentication("proxy.test", null, 3129, "http", "", "basic");
			assertEquals("bob", pa.getUserName());
			assertEquals("secret", new String(pa.getPassword()));
		} finally {
			// Switching the mode off runs in finally, so it happens even when an assertion fails.
			UI.run(() -> BCPreferences.getPreferences().setValue(BCPreferences.PROXY_MODE, "OFF"));
		}
		// the mode switched off undoes the HTTP proxy and its authenticator
		assertNull(System.getProperty("http.proxyHost"));
		// With the mode off, no authenticator answers, so the request returns null.
		assertNull(Authenticator.requestPasswordAuthentication("proxy.test", null, 3129, "http", "", "basic"));
	}
}
