/*
 * Drives workbench start-up and shutdown: before any window opens it sets up the proxy, watches
 * proxy preferences and creates the shared WorkspaceInstance; before shutdown it stops the blink
 * timer and the time series and saves the workspace. Windows get an
 * ApplicationWorkbenchWindowAdvisor and open in PERSPECTIVE_ID.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.editors.Blinker;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench advisor creates the window advisor, and
 * specifies the perspective id for the initial window.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final String PERSPECTIVE_ID = "fr.nw.solmevik.perspective";
	
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
	        IWorkbenchWindowConfigurer configurer) {
	    return new ApplicationWorkbenchWindowAdvisor(configurer);
	}
	public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }  
	
	
	public void preStartup() {
		ProxyConfigurer.configureProxy();
		ProxyConfigurer.registerToPreferencesChange();
		WorkspaceInstance.init();
	}
	  /**
	   * The workspace is saved after the time series have been told to stop; returning true always
	   * lets shutdown proceed.
	   */
	  public boolean preShutdown() {
		  Blinker.Instance.stopBlinkTimer();
		  WorkspaceInstance.WKI.getTimeSerieSet().onStop();
		  WorkspaceInstance.WKI.save();
		  return true;
	  }
	
	public void initialize(IWorkbenchConfigurer configurer) {
		// Lets the workbench save and restore window and view layout between runs.
		configurer.setSaveAndRestore(true);
	}	  
	
	public void postStartup() {
		// Remove the generic workbench preference page
		PlatformUI.getWorkbench()
		.getPreferenceManager().remove("org.eclipse.ui.preferencePages.Workbench");

	}	
}
