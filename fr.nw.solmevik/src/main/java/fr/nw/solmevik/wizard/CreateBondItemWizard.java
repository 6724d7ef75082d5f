/*
 * Wizard that creates a bond item inside a folder chosen on page one. When page one's data
 * provider is the local one, page two is skipped and only page one's validity decides Finish.
 * Otherwise page two supplies the instrument, or the typed symbol and label for a new one. On
 * finish it wraps the instrument in a new BondItem, adds it to the chosen folder through the
 * workspace command stack, and then starts the item.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import nw.bc.model.BondItem;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.DataProvider;
import nw.bc.model.DataProviderLocal;
import nw.bc.model.InstrumentInfo;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class CreateBondItemWizard extends Wizard implements INewWizard {

	static final String ID = "fr.nw.solmevik.createbonditem.wizard";

	CreateBondItemPageOne page1;
	CreateBondItemPageTwo page2;

	public CreateBondItemWizard() {

		super();
		setWindowTitle("New Bond Item");

		page1 = new CreateBondItemPageOne();
		addPage(page1);

		page2 = new CreateBondItemPageTwo();
		addPage(page2);
		
	}

	@Override
	public void init(IWorkbench workbench,
			IStructuredSelection selection) {
		
	}

	/**
	 * Returning null for a local provider makes page two unreachable, so the dialog's Next button
	 * stays disabled.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		DataProvider dp = page1.getDataProvider();
		
		if (dp instanceof DataProviderLocal) {
			return null;
		} else {
			return super.getNextPage(page);
		}
		
	}

	/**
	 * With a local provider page two never becomes complete, so only page one's own isValid
	 * decides; otherwise every page must be complete.
	 */
	@Override
	public boolean canFinish() {

		DataProvider dp = page1.getDataProvider();
		
		if (dp instanceof DataProviderLocal) {
			return page1.isValid();
		} else {
			return super.canFinish();
		}
		
	}

	@Override
	public boolean performFinish() {

		// Stops whatever job page two runs before its values are read below.
		page2.cancelJob();
		
		// Returning false when page one is incomplete creates nothing and keeps the dialog open.
		boolean valid = page1.isPageComplete();

		if (valid) {

			DataProvider dp = page1.getDataProvider();
			
			InstrumentInfo ii = null;

			// A local instrument is built from the search text alone, which serves as both its
			// name and its symbol.
			if (dp instanceof DataProviderLocal) {
				ii = SolmevikFactory.eINSTANCE.createInstrumentInfo();
				ii.setDataprovider(dp);
				ii.setName(page1.getSearchText());
				ii.setSymbol(page1.getSearchText());
			} else {
				ii = page2.getInstrumentInfo();
				// Symbol and label typed without picking a found instrument: a new one of this
				// provider (polled through its direct URL format with the symbol).
				if (ii == null) {
					ii = SolmevikFactory.eINSTANCE.createInstrumentInfo();
					ii.setDataprovider(dp);
				}
				// The symbol and label typed on page two overwrite the values even of an
				// instrument picked from the results.
				ii.setSymbol(page2.getInstrumentSymbol());
				ii.setName(page2.getInstrumentLabel());
			}

			CommandStack comStack = WKI.getCommandStack();

			BondItem item = SolmevikFactory.eINSTANCE.createBondItem();
			item.init();
			item.setInstrument(ii);
			item.setName(ii.getName());

			comStack.execute(AddCommand.create(
					WKI.getEditingDomain(),
					page1.getFolder(), 
					SolmevikPackage.Literals.FOLDER__ITEMS, 
					item));

			// The item is started only after the add command has run, so it already belongs to the
			// folder.
			item.start();
			
		}

		return valid;
	}

}
