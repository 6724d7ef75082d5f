/*
 * Builds a preference page of checkboxes that toggle column visibility in the plugin store, one
 * checkbox for each price type and value type pair.
 */
package fr.nw.solmevik.preferences;

import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class VisibleColumnsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String ID = "fr.nw.solmevik.preferences.visiblecolumns";

	public VisibleColumnsPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	public void init(final IWorkbench workbench) {
		setPreferenceStore(BCPreferences.getPreferences());
	}

	@Override
	protected void createFieldEditors() {

		for (final RTPriceType rtPriceType : RTPriceType.values()) {
			for (final RTPriceValueType rtPriceValueType : RTPriceValueType.values()) {
				// Keys come from getColVisiblePropertyName and so match the defaults seeded in
				// BCPreferences; the label joins both toString values with no separator.
				addField(new BooleanFieldEditor(BCPreferences.getColVisiblePropertyName(rtPriceType, rtPriceValueType), rtPriceType.toString()
						+ rtPriceValueType.toString(), getFieldEditorParent()));
			}
		}

	}

}
