/*
 * Builds a grid preference page over the plugin store for the proxy mode, server address, port,
 * user and password. init sets the store before createFieldEditors runs. Each editor reads and
 * writes the BCPreferences key it names, and getProxyMode later parses the saved mode text.
 */
package fr.nw.solmevik.preferences;

import fr.nw.solmevik.PasswordStringFieldEditor;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ProxyPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public ProxyPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
	}

	@Override
	public void init(final IWorkbench workbench) {
		setPreferenceStore(BCPreferences.getPreferences());
	}

	@Override
	protected void createFieldEditors() {
		// Each entry uses the constant's name as both the label and the stored value, which is the
		// form Enum.valueOf in getProxyMode expects.
		addField(new ComboFieldEditor(BCPreferences.PROXY_MODE, "Proxy Mode:", new String[][] {
				{ ProxyMode.OFF.toString(), ProxyMode.OFF.toString() },
				{ ProxyMode.JAVA_DEFAULT.toString(), ProxyMode.JAVA_DEFAULT.toString() },
				{ ProxyMode.SOCKS.toString(), ProxyMode.SOCKS.toString() },
				{ ProxyMode.HTTP.toString(), ProxyMode.HTTP.toString() },
				{ ProxyMode.HTTPS.toString(), ProxyMode.HTTPS.toString() } }, getFieldEditorParent()));
		addField(new StringFieldEditor(BCPreferences.PROXY_SERVER, "Address:", getFieldEditorParent()));
		final IntegerFieldEditor proxyPort = new IntegerFieldEditor(BCPreferences.PROXY_PORT, "Port:", getFieldEditorParent());
		// Limits input to the valid TCP port numbers; the default of 3128 falls inside this range.
		proxyPort.setValidRange(1, 65535);
		addField(proxyPort);
		addField(new StringFieldEditor(BCPreferences.PROXY_USER, "User:", getFieldEditorParent()));
		addField(new PasswordStringFieldEditor(BCPreferences.PROXY_PASSWORD, "Password:", getFieldEditorParent()));
	}

}
