/*
 * Single-page wizard that, on finish, adds a new web-poll data provider named from its page to the
 * workspace provider set through the command stack.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.DataProviderWebPoll;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreateDataproviderWizard extends Wizard implements INewWizard {

	static final String ID = "fr.nw.solmevik.createdataprovider.wizard";

	CreateDataproviderPageOne page1;

	public CreateDataproviderWizard() {

		super();
		setWindowTitle("New Data Provider");

		page1 = new CreateDataproviderPageOne();
		addPage(page1);
		
	}

	@Override
	public void init(IWorkbench workbench,
			IStructuredSelection selection) {
		
	}

	@Override
	public boolean performFinish() {

		// Finish is refused while the page is incomplete, which leaves the dialog open.
		boolean valid = page1.isPageComplete();

		if (valid) {

			CommandStack comStack = WKI.getCommandStack();

			// Providers created here are always web-poll ones; the reserved local name is kept off
			// by the page.
			DataProviderWebPoll w = SolmevikFactory.eINSTANCE.createDataProviderWebPoll();
			
			w.setName(page1.getDataproviderName());

			comStack.execute(AddCommand.create(
					WKI.getEditingDomain(),
					WKI.getProviderSet(), 
					SolmevikPackage.Literals.DATA_PROVIDER_SET__PROVIDERS, 
					w));
		}

		return valid;
	}

}
