package fr.solmevik.commands;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.ObjectHelpers;

import java.util.Arrays;
import java.util.Collection;

import nw.bc.model.StartEnum;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.DeleteCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Removes the selected objects that share the first element's containing feature and that
 * canDelete allows. Other selected objects are left in place.
 */
public class DeleteHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection _selection = HandlerUtil.getCurrentSelection(event);
		if (_selection instanceof StructuredSelection)
		{
			Object[] _objects = ((StructuredSelection) _selection).toArray();
			if (_objects.length > 0)
			{
				EObject _first = (EObject) _objects[0];
				// The feature of the first element decides which objects are removed (each from its own parent).
				final EReference objfeature = ObjectHelpers.getParentFeature(_first);
				Collection _deletable = Collections2.filter(Arrays.asList(_objects),
						new Predicate<Object>()
						{
							@Override
							public boolean apply(Object obj)
							{
								if (ObjectHelpers.getParentFeature((EObject) obj) == objfeature
										&& ObjectHelpers.canDelete((EObject) obj))
									return true;
								return false;
							}
						});
				// Each object is set to STOP before it is removed.
				for (EObject _obj : (Collection<EObject>) _deletable)
					ObjectHelpers.setStartMode(_obj, StartEnum.STOP);

				// The removal runs on the shared workspace command stack, so the undo and redo
				// handlers can reverse it; references to the removed objects (a provider used by
				// bond items) are cleared with it, so none is left dangling.
				WorkspaceInstance.WKI.getCommandStack().execute(
						DeleteCommand.create(
								WorkspaceInstance.WKI.getEditingDomain(), _deletable));
				return null;
			}
		}
		return null;
	}
}
