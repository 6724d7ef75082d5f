/*
 * Shared logic behind cut and copy. It takes the current structured selection and keeps only the
 * elements held in a folder's items list. It then runs an EMF cut-to-clipboard or
 * copy-to-clipboard command on the workspace command stack, so the undo and redo handlers can
 * reverse the change. The subclasses only choose the mode through the constructor flag.
 */
package fr.solmevik.commands;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.ObjectHelpers;

import java.util.Collection;
import java.util.List;

import nw.bc.model.SolmevikPackage;
import nw.bc.model.StartEnum;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.CopyToClipboardCommand;
import org.eclipse.emf.edit.command.CutToClipboardCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class CutOrCopyHandler extends AbstractHandler
{
	/**
	 * True for cut, false for copy; fixed for the life of the handler.
	 */
	private final boolean	bCut_;

	public CutOrCopyHandler(boolean bCut)
	{
		bCut_ = bCut;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection _selection = HandlerUtil.getCurrentSelection(event);
		if (_selection instanceof StructuredSelection)
		{
			List<?> _objects = ((StructuredSelection) _selection).toList();
			if (_objects.size() > 0)
			{
				// The parent of the first selected element becomes the owner that the cut command
				// removes the filtered items from.
				EObject _first = (EObject) _objects.get(0);
				final EReference objfeature = SolmevikPackage.Literals.FOLDER__ITEMS;
				// Elements whose containing feature is anything other than a folder's items are
				// dropped. If no element qualifies, the commands still run with an empty
				// collection.
				Collection _items = Collections2.filter(_objects,
						new Predicate<Object>()
						{
							@Override
							public boolean apply(Object obj)
							{
								if (ObjectHelpers.getParentFeature((EObject) obj) == objfeature)
									return true;
								return false;
							}
						});

				// Cut items are set to STOP before the clipboard command runs; copied ones keep
				// their mode (pasted copies get their folder's).
				if (bCut_)
					ObjectHelpers.setStartMode(_items, StartEnum.STOP);

				// Cut needs the owner and feature to remove the items; copy only needs the items
				// themselves.
				if (bCut_)
					WorkspaceInstance.WKI.getCommandStack().execute(
							CutToClipboardCommand.create(WorkspaceInstance.WKI
									.getEditingDomain(),
									ObjectHelpers.getParent(_first),
									objfeature,
									_items));
				else
					WorkspaceInstance.WKI.getCommandStack().execute(
							CopyToClipboardCommand.create(WorkspaceInstance.WKI
									.getEditingDomain(),
									_items));
			}
		}
		return null;
	}
}
