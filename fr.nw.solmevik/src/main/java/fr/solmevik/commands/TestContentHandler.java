/*
 * Runs the content test for the first element of the current selection by passing that element and
 * the active workbench page to the shared object helper. A selection that is not structured does
 * nothing.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.base.ObjectHelpers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

public class TestContentHandler extends AbstractHandler
{

	/**
	 * The command id for Test Content Action Handler
	 */
	public static final String ID = "fr.nw.solmevik.command.testcontent";

	public TestContentHandler()
	{

	}

	@Override
	public Object execute(ExecutionEvent _event) throws ExecutionException
	{
		// The active workbench page

		IWorkbenchPage _activepage = HandlerUtil.getActiveWorkbenchWindow(_event)
				.getActivePage();
		ISelection _selection = HandlerUtil.getCurrentSelection(_event);

		if (_selection instanceof StructuredSelection)
		{
			// Only the first element is tested when several are selected; the cast requires a
			// model object, and an empty selection gives null.
			final EObject _selobject = (EObject) ((StructuredSelection) _selection)
					.getFirstElement();

			// The active page is passed so the helper can show its result in the workbench.
			ObjectHelpers.testContent(_selobject, _activepage);
		}

		return null;
	}
}
