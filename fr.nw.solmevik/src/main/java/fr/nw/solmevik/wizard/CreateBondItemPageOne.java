/*
 * First page of the bond item wizard, collecting a parent folder, a data provider and a search
 * text. Each change is pushed at once into the wizard's second page through getParent().page2,
 * then validate decides whether the page is complete. createControl fills the combos from the
 * workspace and then preselects values, which fire the same listeners. The wizard must be a
 * CreateBondItemWizard whose page2 is set before any listener fires.
 */
package fr.nw.solmevik.wizard;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.views.FolderView;

import nw.bc.model.DataProvider;
import nw.bc.model.Folder;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateBondItemPageOne extends WizardPage {
	private ComboViewer comboFolderViewer;
	private Folder folder_;
	private DataProvider dp_;
	private String searchText_;
	private ComboViewer comboDataProviderViewer;
	CreateBondItemPageTwo page2;
	private Text textSearch;


	public Folder getFolder() {
		return folder_;
	}

	public DataProvider getDataProvider() {
		return dp_;
	}

	public String getSearchText() {
		return searchText_;
	}


	public CreateBondItemWizard getParent() {
		return (CreateBondItemWizard)this.getWizard();
	}


	/**
	 * Runs on every keystroke, so page two always holds the current text, including an empty one.
	 */
	public void onSearchTextModify() {
		searchText_ = textSearch.getText();
		getParent().page2.setSearchText(searchText_);
		validate();
	}

	/**
	 * An empty selection keeps the last chosen folder in folder_ and in page two, but validate
	 * still marks the page incomplete.
	 */
	public void onComboFolderViewerSelectionChanged() {
		if (!comboFolderViewer.getSelection().isEmpty()) {
			folder_ = (Folder)((StructuredSelection)comboFolderViewer.getSelection()).getFirstElement();
			getParent().page2.setFolder(folder_);
		}

		validate();
	}

	public void onComboDataProviderViewerSelectionChanged() {
		if (!comboDataProviderViewer.getSelection().isEmpty()) {
			dp_ = (DataProvider)((StructuredSelection)comboDataProviderViewer.getSelection()).getFirstElement();
			getParent().page2.setDataprovider(dp_);
		}

		validate();
	}

	/**
	 * Create the wizard page.
	 */
	public CreateBondItemPageOne() {
		super("wizardPage");
		setTitle("Bond Item");
		setDescription("Select a parent folder, a dataprovider and enter an instrument code or a name to be searched for.");
	}


	/**
	 * Create contents of the wizard page.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		GridLayout gl_container = new GridLayout(2, false);
		gl_container.horizontalSpacing = 10;
		container.setLayout(gl_container);

		Label lblFolder = new Label(container, SWT.NONE);
		lblFolder.setText("Folder:");
	
		// Read-only combos allow only the listed folders and providers to be chosen.
		comboFolderViewer = new ComboViewer(container, SWT.READ_ONLY);
		comboFolderViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblDataProvider = new Label(container, SWT.NONE);
		lblDataProvider.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblDataProvider.setText("Dataprovider:      ");

		comboDataProviderViewer = new ComboViewer(container, SWT.READ_ONLY);
		comboDataProviderViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));


		Label lblInstrument = new Label(container, SWT.NONE);
		lblInstrument.setText("Instrument:");
		
		textSearch = new Text(container, SWT.BORDER);
		textSearch.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				onSearchTextModify();
			}
		});
		textSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		comboFolderViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboFolderViewer.setInput(WorkspaceInstance.WKI.getDoc().getFolders());
		comboFolderViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onComboFolderViewerSelectionChanged();
			}
		});

		comboDataProviderViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboDataProviderViewer.setInput(WorkspaceInstance.WKI.getProviderSet().getProviders());
		comboDataProviderViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onComboDataProviderViewerSelectionChanged();
			}
		});
		
		// The page starts incomplete; the preselection below fires validate, which keeps it
		// incomplete because the search text is still empty.
		setPageComplete(false);
		postCreateControl();
	}




	/**
	 * Preselects the first folder selected in the folder view, if any, and the workspace's local
	 * data provider; each selection runs the matching listener and so reaches page two.
	 */
	public void postCreateControl() {
		FolderView fv = Application.APP.getFolderView();
		if (!fv.getSelection().isEmpty()) {
			comboFolderViewer.setSelection(new StructuredSelection(fv.getSelection().getFirstElement()));
		}
		comboDataProviderViewer.setSelection(new StructuredSelection(WorkspaceInstance.WKI.getProviderSet().getLocalDataprovider()));

	}

	/**
	 * Same three checks as validate, without changing the page state.
	 */
	boolean isValid() {
		if (!comboFolderViewer.getSelection().isEmpty() 
				&& !comboDataProviderViewer.getSelection().isEmpty()
				&& !textSearch.getText().isEmpty()) {
			return true;
		}
		return false;
	}


	/**
	 * Only the success branch clears the error message; the failing branches mark the page
	 * incomplete without setting a message.
	 */
	void validate() {
		if (comboFolderViewer.getSelection().isEmpty()) {
			setPageComplete(false);
		} 

		else if (comboDataProviderViewer.getSelection().isEmpty()) {
			setPageComplete(false);
		}

		else if (textSearch.getText().isEmpty()) {
			setPageComplete(false);
		}

		else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
}
