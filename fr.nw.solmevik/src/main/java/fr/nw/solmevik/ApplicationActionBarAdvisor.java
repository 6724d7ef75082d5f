/*
 * Builds the window's menus and status line: makeActions creates the Show View list and registers
 * the save action, fillMenuBar puts the list under View > Show View beside an empty File menu, and
 * fillStatusLine puts the application's status item first in the status line.
 */
package fr.nw.solmevik;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    // Actions - important to allocate these only in makeActions, and then use
	// them in the fill methods.  This ensures that the actions aren't recreated
	// when fillActionBars is called with FILL_PROXY.
    private IContributionItem viewlist;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * The workbench calls this before the fill methods, so viewlist is set when fillMenuBar adds
     * it; registering the save action ties it to the window's lifetime and key bindings.
     */
    protected void makeActions(final IWorkbenchWindow window) {
    	 this.viewlist = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
    	 
    	 // save
    	 register(ActionFactory.SAVE.create(window));
    }
    
    /**
     * Needs Application.APP to be set, since the item comes from the running application.
     */
    protected void fillStatusLine(IStatusLineManager statusLine) {
	   statusLine.prependToGroup(StatusLineManager.BEGIN_GROUP, 
			   Application.APP.createStatusLineContribution());
    }

    protected void fillMenuBar(IMenuManager menuBar) {
    	
        MenuManager fileMenu = new MenuManager("&File",
        "myFile");
        menuBar.add(fileMenu);
        
        MenuManager viewMenu = new MenuManager("&View", IWorkbenchActionConstants.M_VIEW);
        MenuManager viewsSubMenu = new MenuManager("Show View",
                "views");
        viewsSubMenu.add(viewlist);
        viewMenu.add(viewsSubMenu);
        menuBar.add(viewMenu);
    }
}
