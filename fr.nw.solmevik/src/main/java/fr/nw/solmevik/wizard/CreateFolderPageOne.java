/*
 * Wizard page that asks for a new folder name. Each key release runs validate, which marks the
 * page complete only when the trimmed name is not empty and the workspace document finds no folder
 * of that name. CreateFolderWizard reads the name through getFolderName.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.Document;
import nw.bc.model.Folder;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateFolderPageOne extends WizardPage {

	private Text textName;

	private static String DEFAULT_MSG = "Create a new folder";

	public CreateFolderPageOne() {
		super("wizardPage");
		setTitle("Folder");
		setDescription(DEFAULT_MSG);
	}

	public String getFolderName() {
		// Trimmed, so "  bonds " becomes "bonds"; textName exists only after createControl.
		return textName.getText().trim();
	}

	/**
	 * The cast fails with ClassCastException if this page is hosted by any other wizard.
	 */
	public CreateFolderWizard getParent() {
		return (CreateFolderWizard) getWizard();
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

		// Incomplete until the first valid key release, so Finish starts disabled.
		setPageComplete(false);

	}

	void validate() {


		String name = getFolderName();

		if (name.isEmpty()) {
			setErrorMessage("Empty name");
			setPageComplete(false);
			return;
		}

		Document doc = WKI.getDoc();
		
		// Whether letter case matters for duplicates depends on the document's findFolder.
		Folder folder = doc.findFolder(name);

		if (folder != null) {
			setErrorMessage("A folder with this name already exists");
			setPageComplete(false);
			return;
		}

		setPageComplete(true);
		setErrorMessage(null);

	}

}
