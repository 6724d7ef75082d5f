/*
 * Single-page wizard that, on finish, adds a new folder named from its page to the workspace
 * document through the command stack.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.Folder;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreateFolderWizard extends Wizard implements INewWizard {

	static final String ID = "fr.nw.solmevik.createfolder.wizard";

	CreateFolderPageOne page1;

	public CreateFolderWizard() {

		super();
		setWindowTitle("New Folder");
	}

	/**
	 * The page is created here rather than in the constructor, so page1 is null until the wizard
	 * framework calls addPages.
	 */
	@Override
	public void addPages() {
		
		page1 = new CreateFolderPageOne();
		addPage(page1);
		
	}

	@Override
	public void init(IWorkbench workbench,
			IStructuredSelection selection) {
		
	}

	@Override
	public boolean performFinish() {

		// An incomplete page creates nothing and returns false, keeping the dialog open.
		boolean valid = page1.isPageComplete();

		if (valid) {

			CommandStack comStack = WKI.getCommandStack();

			Folder folder = SolmevikFactory.eINSTANCE.createFolder();
			
			folder.setName(page1.getFolderName());

			comStack.execute(AddCommand.create(
					WKI.getEditingDomain(),
					WKI.getDoc(), 
					SolmevikPackage.Literals.DOCUMENT__FOLDERS, 
					folder));
		}

		return valid;
	}

}
