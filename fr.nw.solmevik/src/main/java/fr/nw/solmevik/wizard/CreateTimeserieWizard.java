/*
 * Single-page wizard that, on finish, builds a TimeSerie from the page's name, currencies and
 * period and adds it to the workspace time series set through the command stack.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.TimeSerie;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreateTimeserieWizard extends Wizard implements INewWizard {

	static final String ID = "fr.nw.solmevik.createtimeserie.wizard";

	CreateTimeseriePageOne page1;

	public CreateTimeserieWizard() {
		super();
		setWindowTitle("New Time Serie");
	}

	@Override
	public void addPages() {
		// Created here, so page1 stays null until the framework calls addPages.
		page1 = new CreateTimeseriePageOne();
		addPage(page1);
	}

	@Override
	public void init(IWorkbench workbench,
			IStructuredSelection selection) {
		
	}

	@Override
	public boolean performFinish() {

		boolean valid = page1.isPageComplete();

		if (valid) {

			CommandStack comStack = WKI.getCommandStack();

			TimeSerie ts = SolmevikFactory.eINSTANCE.createTimeSerie();
			
			// The page's name becomes the series' base name.
			ts.setBaseName(page1.getTSName());
			ts.setReferenceCurrency(page1.getReferenceCurrency());
			ts.setRelatedCurrency(page1.getRelatedCurrency());
			// The period is stored as its numeric value, the same value the page used for its
			// duplicate check.
			ts.setMaturity(page1.getMaturity().getValue());
			
			comStack.execute(AddCommand.create(
					WKI.getEditingDomain(),
					WKI.getTimeSerieSet(), 
					SolmevikPackage.Literals.TIME_SERIE_SET__TIMESERIES, 
					ts));
		}

		return valid;
	}

}
