/*
 * Configures each workbench window: its title and 1024x800 initial size, a first-run licence check
 * once it opens, and starting and stopping the workspace's time series and providers along with
 * the window. It relies on WorkspaceInstance.WKI, which ApplicationWorkbenchAdvisor.preStartup
 * creates before any window opens.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.preferences.BCPreferences;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends
        WorkbenchWindowAdvisor {

    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
        configurer.setTitle(Application.TITLE);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new ApplicationActionBarAdvisor(configurer);
    }
    
 
    public void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setInitialSize(new Point(1024, 800));
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(true);
        configurer.setShowProgressIndicator(true);
    }
    
    @Override
    public void postWindowOpen()
    {
    	super.postWindowOpen();
    	
    	// The licence must be accepted on first run: any result other than OK ends the process
    	// before the flag is cleared, so the dialog appears again at the next launch.
    	if (BCPreferences.isFirstTimeInit())
    	{
    		 LicenceDialog dlg = new LicenceDialog(Application.APP.getWorkbenchWindow().getShell());
             dlg.create();
             if (dlg.open() != Window.OK) {
            	 System.exit(0);
             }
             BCPreferences.setFirstTimeInit(false);
    	}

    	// Start time series
    	WorkspaceInstance.WKI.getTimeSerieSet().start();    	
    	// Providers are paused while the window is minimized and started again when it is
    	// restored; the other shell events do nothing.
    	Application.APP.getWorkbenchWindow().getShell().addShellListener(new ShellListener() {
  		  public void shellDeactivated(ShellEvent e) {
  		  }  
			@Override
			public void shellActivated(ShellEvent e) {			
			}
			@Override
			public void shellClosed(ShellEvent e) {
			}
			@Override
			public void shellDeiconified(ShellEvent e) {
				WorkspaceInstance.WKI.getProviderSet().start();
			}
			@Override
			public void shellIconified(ShellEvent e) {
				WorkspaceInstance.WKI.getProviderSet().pause();
			} 
	    });
    }
    @Override
    public void postWindowClose() {
    	// Stops providers, then time series, when the window closes;
    	// ApplicationWorkbenchAdvisor.preShutdown then calls onStop and saves the workspace.
    	super.postWindowClose();
    	
    	WorkspaceInstance.WKI.getProviderSet().stop();
    	WorkspaceInstance.WKI.getTimeSerieSet().stop();
    	
    }

    

}
