/*
 * Opens the workbench preferences dialog preselected on the visible-columns page, with the
 * application window's shell as parent.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.preferences.VisibleColumnsPreferencePage;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class ViewColumnConfigHandler extends AbstractHandler
{
	/**
	 * The command id for Visible Column Selection Action Handler
	 */
	static final String ID 	= "fr.nw.solmevik.command.configureColumns";

	@Override
	public Object execute(ExecutionEvent _event) throws ExecutionException
	{
		// With null for the displayed page ids, the dialog lists every preference page, and null
		// data passes nothing to the page.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(Application.APP
				.getWorkbenchWindow().getShell(),
				VisibleColumnsPreferencePage.ID, null, null);
		// The open call is guarded, so nothing happens when no dialog was created.
		if (dialog != null)
			dialog.open();
		return null;
	}

}
