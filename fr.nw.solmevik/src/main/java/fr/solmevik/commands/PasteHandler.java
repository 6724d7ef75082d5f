/*
 * Pastes the clipboard into the items of the first selected folder through an EMF paste command on
 * the workspace command stack, so the paste can be undone. Afterwards the folder recomputes its
 * start mode.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.WorkspaceInstance;

import java.util.List;

import nw.bc.model.SolmevikPackage;
import nw.bc.model.Folder;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.edit.command.PasteFromClipboardCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class PasteHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection _selection = HandlerUtil.getCurrentSelection(event);
		if (_selection instanceof StructuredSelection)
		{
			List<?> _objects = ((StructuredSelection) _selection).toList();
			// Precondition: the first selected element is a folder, because the paste target is
			// always its items feature.
			Folder _folder = (Folder) _objects.get(0);
			WorkspaceInstance.WKI.getCommandStack().execute(
					PasteFromClipboardCommand.create(
							WorkspaceInstance.WKI.getEditingDomain(), _folder,
							SolmevikPackage.Literals.FOLDER__ITEMS));
			// This runs after the paste command, so the folder's start-mode pass also covers the
			// newly added items.
			_folder.refreshStartMode();
		}
		return null;
	}
}
