/*
 * Renames a single selected named object through an input dialog. The dialog's validator checks
 * each typed name against the current name and the helper's uniqueness rule. The rename is applied
 * through the object helper only when the user confirms a name that differs from the current one.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.base.ObjectHelpers;

import nw.bc.model.INameObject;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection _selection = HandlerUtil.getCurrentSelection(event);
		if (_selection instanceof StructuredSelection)
		{
			StructuredSelection _selection2 = ((StructuredSelection) _selection);
			// Rename acts on exactly one element; an empty selection or several selected elements
			// do nothing.
			if (_selection2.size() == 1)
			{
				// The dialog is prefilled with the current name and titled with the object's class
				// name.
				final INameObject obj = (INameObject) _selection2.getFirstElement();

				InputDialog dlg = new InputDialog(Application.APP.getWorkbenchWindow()
						.getShell(), "Rename " + ObjectHelpers.getClassName(obj),
						ObjectHelpers.getClassName(obj), obj.getName(),
						new IInputValidator()
						{
							// A non-null return is shown as the dialog's error message and blocks
							// OK, and a null return accepts the text.
							@Override
							public String isValid(String newText)
							{
								// Keeping the current name counts as valid here and is treated as
								// no change after the dialog closes.
								if (newText.equals(obj.getName()))
									return null;
								if (newText == null || newText.isEmpty())
									return "Empty Name";
								// The helper decides uniqueness, for example rejecting a name
								// already taken by another object.
								if (!ObjectHelpers.canRename(obj, newText))
									return "Name already exists";
								return null;
							}
						});
				dlg.create();
				if (dlg.open() == Window.OK)
				{
					// When the current name is confirmed unchanged, the method returns without
					// calling rename.
					if (dlg.getValue().equals(obj.getName()))
						return null;
					ObjectHelpers.rename(obj, dlg.getValue());
				}
			}
		}

		return null;
	}
}
