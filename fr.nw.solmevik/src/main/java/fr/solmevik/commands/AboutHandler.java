package fr.solmevik.commands;

import fr.nw.solmevik.AboutDialog;
import fr.nw.solmevik.Application;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AboutHandler extends AbstractHandler
{
	/**
	 * The command id for About Action Handler
	 */
	public static final String ID = "fr.nw.solmevik.command.about";

	/**
	 * The command parameter holding the index of the tab to show
	 */
	public static String PARAM_ID = "fr.nw.solmevik.command.about.tab";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Tab 0 is the default: if the parameter is missing or not an integer, parseInt throws and
		// the exception is swallowed below.
		int _tabindex = 0;
		try
		{
			_tabindex = Integer.parseInt(event.getParameter(PARAM_ID));
		}
		catch (Exception e)
		{
		}

		// The dialog is parented to the application's main workbench window shell, not the window
		// that sent the event.
		AboutDialog dialog = new AboutDialog(Application.APP.getWorkbenchWindow()
				.getShell(), _tabindex);
		dialog.create();
		dialog.open();
		return null;
	}

}
