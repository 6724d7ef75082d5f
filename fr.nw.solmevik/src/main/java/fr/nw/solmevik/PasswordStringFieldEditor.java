package fr.nw.solmevik;

import fr.nw.solmevik.base.SimpleProtector;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * String field editor whose text is masked. The preference store holds the encrypted text; the
 * field shows it decrypted, so storing an unchanged value does not encrypt it twice.
 */
public class PasswordStringFieldEditor extends StringFieldEditor {

	public PasswordStringFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		getTextControl().setEchoChar('*');
	}

	@Override
	protected void doLoad() {
		show(getPreferenceStore().getString(getPreferenceName()));
	}

	@Override
	protected void doLoadDefault() {
		show(getPreferenceStore().getDefaultString(getPreferenceName()));
		valueChanged();
	}

	@Override
	protected void doStore() {
		getPreferenceStore().setValue(getPreferenceName(), SimpleProtector.encrypt(getTextControl().getText()));
	}

	private void show(String stored) {
		Text text = getTextControl();
		if (text == null)
			return;
		String value;
		try {
			value = SimpleProtector.decrypt(stored);
		} catch (Exception e) {
			// Not a text this class stored: show nothing rather than the raw value.
			value = "";
		}
		text.setText(value);
		oldValue = value;
	}
}
