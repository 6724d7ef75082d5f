/*
 * Wizard page that asks for the name of a new data provider. It checks the name on every key
 * release and marks itself complete only when the trimmed name is not empty, is not the reserved
 * local name in any letter case, and is not already in the workspace provider set. The wizard
 * reads the result through getDataproviderName.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.DataProvider;
import nw.bc.model.DataProviderLocal;
import nw.bc.model.DataProviderSet;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateDataproviderPageOne extends WizardPage {

	private Text textName;

	private static String DEFAULT_MSG = "Create a new dataprovider";

	public CreateDataproviderPageOne() {
		super("wizardPage");
		setTitle("Dataprovider");
		setDescription(DEFAULT_MSG);
	}

	/**
	 * Trimmed, so "  feed " is checked and stored as "feed"; it needs textName, which exists only
	 * after createControl.
	 */
	public String getDataproviderName() {
		return textName.getText().trim();
	}


	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);

		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 10;
		container.setLayout(layout);

		Label lblName = new Label(container, SWT.NONE);
		lblName.setText("Name");

		textName = new Text(container, SWT.BORDER);
		textName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));


		textName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				validate();
			}
		});

		// The page starts incomplete, so Finish stays disabled until a key release yields a valid
		// name.
		setPageComplete(false);

	}

	void validate() {


		String name = getDataproviderName();

		if (name.isEmpty()) {
			setErrorMessage("Empty name");
			setPageComplete(false);
			return;
		}

		// Matching ignores letter case, so "LOCAL" and "Local" are refused as well.
		if (name.equalsIgnoreCase(DataProviderLocal.NAME)) {
			setErrorMessage("Reserved name: local");
			setPageComplete(false);
			return;
		}

		DataProviderSet set = WKI.getProviderSet();
		// A provider of that name already in the workspace set blocks the page.
		DataProvider pv = set.findByName(name);

		if (pv != null) {
			setErrorMessage("A dataprovider with this name already exists");
			setPageComplete(false);
			return;
		}

		setPageComplete(true);
		setErrorMessage(null);

	}

}
