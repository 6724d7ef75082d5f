/*
 * A JFace dialog that shows the bundled licence HTML in a browser widget, with OK as the default
 * button and Cancel beside it. Dialog maps the two buttons to its OK and CANCEL return codes from
 * open.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.base.Helpers;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class LicenceDialog extends Dialog {

	private Browser browserLicence;
	private Composite composite;

	public LicenceDialog(Shell parentShell) {
		super(parentShell);
		// This replaces Dialog's default shell style, so only these three flags apply.
		setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Licence Approval");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

		FillLayout fillLayout = new FillLayout(SWT.HORIZONTAL);
		fillLayout.marginWidth = 3;
		fillLayout.marginHeight = 3;
		container.setLayout(fillLayout);

		// A bordered inner composite frames the browser; with FillLayout at both levels the
		// browser fills the dialog area inside a 3-pixel margin.
		this.composite = new Composite(container, SWT.BORDER);
		this.composite.setLayout(new FillLayout(SWT.HORIZONTAL));

		browserLicence = new Browser(this.composite, SWT.NONE);
		// The HTML is read from a classpath resource and rendered from that string.
		browserLicence.setText(Helpers.convertResourceToString("/ressources/text/licence.html"));
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		// Fixed start size of 660 by 439 pixels, used instead of the computed preferred size.
		return new Point(660, 439);
	}
}
