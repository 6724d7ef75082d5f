package fr.solmevik.commands;

import fr.nw.solmevik.base.Helpers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Open a link to show online help
 */
public class OnlineHelpHandler extends AbstractHandler
{
	/**
	 * The command id for Online Help Action Handler
	 */
	public static final String ID = "fr.nw.solmevik.command.onlineHelp";

	@Override
	public Object execute(ExecutionEvent _event) throws ExecutionException
	{
		// Always opens the same fixed documentation page through the browse helper; the selection
		// plays no part.
		Helpers.browse("http://www.product-site.example/documentation/examples.html");
		return null;
	}
}
