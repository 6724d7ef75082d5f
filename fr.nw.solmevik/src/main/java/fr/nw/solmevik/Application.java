/*
 * Starts and stops the RCP workbench and gives the rest of the program one shared entry point, the
 * static APP, for the display, the active window, logging and the status line. start creates the
 * display, runs the workbench until it closes and disposes the display afterwards; stop asks a
 * running workbench to close on the UI thread. Messages sent before the status line exists are
 * kept in statusMsg and shown once createStatusLineContribution builds the item.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.views.FolderView;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application  implements IApplication {
	
	/**
	 * Set by the constructor; advisors and views reach the application through it, so it is null
	 * until the framework has built the application.
	 */
	public static Application APP = null;
	
	public static String ID = "fr.nw.solmevik";
	static String DEFAULT_STATUS_MESSAGE = "Ready"; 
	public final static String TITLE_BASE = "Bond Candy";
	public final static String TITLE = "Bond Candy Free Edition";
	
	static String getUserDir()
	{
		return System.getProperty("user.home");
	}
	
	public Application()
	{
		log_ = Activator.getDefault().getLog();
		APP = this;
	}
    public Object start(IApplicationContext context) throws Exception {
        display_ = PlatformUI.createDisplay();
        try {
            // Blocks until the workbench closes; a restart request becomes EXIT_RESTART so the
            // launcher starts the application again.
            int returnCode = PlatformUI.createAndRunWorkbench(display_, new ApplicationWorkbenchAdvisor());
            if (returnCode == PlatformUI.RETURN_RESTART) {
                return IApplication.EXIT_RESTART;
            }
            
          
          return IApplication.EXIT_OK;
        } finally {
            display_.dispose();
        }
    }

    /*
     * Called on exit of the application
     */
    public void stop() {
    	
        if (!PlatformUI.isWorkbenchRunning()) return;
        
        final IWorkbench workbench = PlatformUI.getWorkbench();
        // Closing must happen on the UI thread, so stop waits there; the disposed check skips
        // closing once start has torn the display down.
        display_.syncExec(new Runnable() {
            public void run() {
                if (!display_.isDisposed()) workbench.close();
            }
        });
      }

    public IWorkbenchWindow getWorkbenchWindow()
    {
    	return PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();	
    }
    public FolderView getFolderView()
    {
    	return (FolderView) APP.getWorkbenchWindow().getActivePage().findView(FolderView.ID);
    }
    public Display getDisplay(){
    	return display_;
    }
    
    public void asyncExec(Runnable runnable){
    	display_.asyncExec(runnable);
    }

    public void syncExec(Runnable runnable){
    	display_.syncExec(runnable);
    }
    String statusMsg = DEFAULT_STATUS_MESSAGE;
    /**
     * Shows msg and schedules a UI-thread timer that puts back the default text after 5000 ms.
     * Before the status line exists, only the latest message is kept and no timer starts.
     */
    public void logStatusLine(String msg)
    {
      if (statusLine_!=null)
      {
    	  statusLine_.setText(msg);
    	  display_.timerExec(5000, new Runnable() {
			
    		@Override
    		public void run() {
    			statusLine_.setText(DEFAULT_STATUS_MESSAGE);
    		}
    	  });    	  
      }
      else
    	  statusMsg = msg;
    }
    
    public void logError(String msg){
		log_.log(new Status(Status.ERROR, Activator.PLUGIN_ID,msg));    	
    }
    
    public void logInfo(String msg){
		log_.log(new Status(Status.INFO, Activator.PLUGIN_ID,msg));    	
    }
  
    public void logWarning(String msg){
		log_.log(new Status(Status.WARNING, Activator.PLUGIN_ID,msg));    	
    }
    
    /**
	 * Creates the status line contribution.
	 * @return the status line contribution item
	 */
	public StatusLineContributionItem createStatusLineContribution()
	{
		
		statusLine_ = new StatusLineContributionItem(STATUS_ID);
	    // Replays the message buffered by logStatusLine, or the default text if none was sent.
	    logStatusLine(statusMsg);
	    
		return statusLine_;
	}
	
	static public String STATUS_ID = "fr.nw.solmevik.status";
	
	StatusLineContributionItem statusLine_;
	Display display_;
	ILog log_;
	
}
