/*
 * Shows a resizable dialog with a header (application icon and full name) above tabs of HTML pages
 * loaded from bundled resources. JFace calls configureShell and then createDialogArea, which
 * builds the header and the tab browsers and then calls postCreateContents to fill them and select
 * the starting tab. createButtonsForButtonBar adds a single Close button. The Consulting tab and
 * its page exist only when the edition in AppType.EType is not FULL.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.base.Helpers;
import fr.nw.solmevik.version.AppType;
import fr.nw.solmevik.version.AppTypeEnum;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.wb.swt.ResourceManager;

public class AboutDialog extends Dialog {

	protected Object result;
	protected Shell shlAbout;
	private TabFolder tabFolder;
	private TabItem tbtmAbout;
	private TabItem tbtmLicence;
	private TabItem tbtmCredentials;
	private Label lblIcon;
	private Composite headerComposite;
	private Label lblSolmeVik;

	private Browser browserAbout;
	private Browser browserCredentials;
	private Browser browserLicence;
	private Browser browserConsulting;
	private TabItem tbtmConsulting;

	/**
	 * Tab indexes follow creation order in createDialogArea: About is index 0, and Consulting is
	 * index 3 because it is created fourth, after About, Licence and Credentials, and only in
	 * non-FULL editions.
	 */
	public static int ABOUT = 0;
	public static int CONSULTING = 3;
	
	/**
	 * Index of the tab selected when the dialog opens; the constructor stores it and
	 * postCreateContents applies it last.
	 */
	int initTab_ = ABOUT;

	/**
	 * Builds the header text from Application.TITLE and fixed version and release strings;
	 * postCreateContents puts it in the header label.
	 */
	static String getAppFullName()
	{
		return String.format("%s, version %s ( release %s )",Application.TITLE,"2.0.7","9 August 2012");
	}
	public AboutDialog(Shell parent, int initTab) {
		super(parent);
		// Adds a resizable border to the usual dialog trim, so the user can enlarge the tabs
		// beyond the size from getInitialSize.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
		this.initTab_ = initTab;
	}
	public AboutDialog(Shell parent) {
		this(parent,ABOUT);
	}
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("About Bond Candy");
	}

	/**
	 * Fills the widgets built by createDialogArea, so it must run after them; each browser
	 * receives the whole HTML text of one resource file, not a URL.
	 */
	private void postCreateContents() {
		browserLicence.setText(Helpers.convertResourceToString("/ressources/text/licence.html"));
		browserAbout.setText(Helpers.convertResourceToString("/ressources/text/about.html"));
		browserCredentials.setText(Helpers.convertResourceToString("/ressources/text/credentials.html"));
		
		// Same condition as in createDialogArea, so browserConsulting is only used when it was
		// created.
		if (AppType.EType != AppTypeEnum.FULL)
		{
			browserConsulting.setText(Helpers.convertResourceToString("/ressources/text/consulting.html"));
		}
		lblSolmeVik.setText(getAppFullName());
		
		tabFolder.setSelection(initTab_);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));

		// The header spans both grid columns and places the icon and the name label side by side,
		// 30 pixels apart.
		headerComposite = new Composite(container, SWT.NONE);
		headerComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1));
		GridLayout gl_headerComposite = new GridLayout(2, false);
		gl_headerComposite.marginLeft = 10;
		gl_headerComposite.marginHeight = 10;
		gl_headerComposite.horizontalSpacing = 30;
		headerComposite.setLayout(gl_headerComposite);

		lblIcon = new Label(headerComposite, SWT.NONE);
		lblIcon.setSize(48, 48);
		lblIcon.setImage(ResourceManager.getPluginImage(Activator.PLUGIN_ID, "ressources/images/application64.png"));
		lblSolmeVik = new Label(headerComposite, SWT.NONE);
		lblSolmeVik.setFont(Helpers.setSize(lblSolmeVik.getFont(),1));

		// The tab folder also spans both columns and takes the remaining space, so resizing the
		// dialog resizes the browsers.
		tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				2, 1));

		tbtmAbout = new TabItem(tabFolder, SWT.NONE);
		tbtmAbout.setText("About");
		browserAbout = new Browser(tabFolder, SWT.NONE);
		
		tbtmAbout.setControl(browserAbout);
		
		// Licence
		tbtmLicence = new TabItem(tabFolder, SWT.NONE);
		tbtmLicence.setText("Licence");
		browserLicence = new Browser(tabFolder, SWT.NONE);
		tbtmLicence.setControl(browserLicence);

		// Credential
		tbtmCredentials = new TabItem(tabFolder, SWT.NONE);
		tbtmCredentials.setText("Credentials");
		
		browserCredentials = new Browser(tabFolder, SWT.NONE);
		tbtmCredentials.setControl(browserCredentials);

		// Consulting, only for the non-full editions
		if (AppType.EType != AppTypeEnum.FULL)
		{
			browserConsulting = new Browser(tabFolder, SWT.NONE);
			tbtmConsulting = new TabItem(tabFolder, SWT.NONE);
			tbtmConsulting.setText("Consulting");
			tbtmConsulting.setControl(browserConsulting);			
		}
		
		postCreateContents();

		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button button = createButton(parent, IDialogConstants.CLOSE_ID,
				IDialogConstants.CLOSE_LABEL, true);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}

	@Override
	protected Point getInitialSize() {
		return new Point(675, 512);
	}

}
