/*
 * Opens the selected bond item's instrument address in a browser through the shared browse helper.
 * Selections of any other type, and selections that are not structured, do nothing.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.base.Helpers;

import nw.bc.model.BondItem;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenInBrowserHandler extends AbstractHandler
{
	/**
	 * The command id for Open in Browser Action Handler
	 */
	public static final String ID = "fr.nw.solmevik.command.openInBrowser";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection _selection = HandlerUtil.getCurrentSelection(event);
		if (_selection instanceof StructuredSelection)
		{
			EObject _selobject = (EObject) ((StructuredSelection) _selection)
					.getFirstElement();
			// Only bond items carry an instrument with an access key, so other element types are
			// skipped.
			if (_selobject instanceof BondItem)
			{
				// The instrument's access key is what gets handed to the browser.
				String _url = ((BondItem) _selobject).getInstrument().getAccessKey();
				Helpers.browse(_url);
			}
		}

		return null;
	}

}
