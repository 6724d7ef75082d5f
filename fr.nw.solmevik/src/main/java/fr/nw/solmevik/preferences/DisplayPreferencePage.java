/*
 * Builds a grid preference page over the plugin store for row colors, blink mode, blink color and
 * blink duration. init binds the store before createFieldEditors runs, and each editor loads from
 * and saves to the BCPreferences key it names.
 */
package fr.nw.solmevik.preferences;

import fr.nw.solmevik.editors.BlinkMode;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DisplayPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public DisplayPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	public void init(final IWorkbench workbench) {
		setPreferenceStore(BCPreferences.getPreferences());
	}

	@Override
	protected void createFieldEditors() {
		addField(new ColorFieldEditor(BCPreferences.ROW_COLOR, "Row Color:", getFieldEditorParent()));
		addField(new ColorFieldEditor(BCPreferences.ROW_COLOR_ALT, "Row Color Alternate:", getFieldEditorParent()));
		addField(new ComboFieldEditor(BCPreferences.BLINK_MODE, "Blink Mode:", new String[][] {
				{ BlinkMode.Off.toString(), BlinkMode.Off.toString() },
				{ BlinkMode.Constant.toString(), BlinkMode.Constant.toString() },
				{ BlinkMode.Gradient.toString(), BlinkMode.Gradient.toString() } }, getFieldEditorParent()));
		addField(new ColorFieldEditor(BCPreferences.BLINK_COLOR, "Blink Color:", getFieldEditorParent()));
		final IntegerFieldEditor blinkDuration = new IntegerFieldEditor(BCPreferences.BLINK_DURATION, "Blink duration (ms):",
				getFieldEditorParent());
		// The range is read once from the stored BLINK_PERIOD when the page is built: the duration
		// must lie between the period and 100 times it, so a period of 150 allows 150 to 15000.
		blinkDuration.setValidRange(BCPreferences.getInt(BCPreferences.BLINK_PERIOD), BCPreferences.getInt(BCPreferences.BLINK_PERIOD) * 100);
		addField(blinkDuration);
	}

}
