/*
 * Shared logic behind undo and redo on the workspace command stack. Each instance listens to that
 * stack and recomputes its enabled state whenever the stack changes, so the command is enabled
 * only while the stack can undo, or redo. After stepping the stack, execute refreshes the start
 * mode of the open folder realtime editors in the active page.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;

import java.util.EventObject;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.handlers.HandlerUtil;

public class UndoRedoHandler extends AbstractHandler
{
	/**
	 * True for undo, false for redo; it picks both the action and the enablement test.
	 */
	private final boolean	bUndo_;

	protected final CommandStack	cmdstack_;

	public UndoRedoHandler(boolean bUndo)
	{
		bUndo_ = bUndo;
		// The stack is captured once at construction, so the workspace instance must already hold
		// it when the handler is built; the listener added below stays registered.
		this.cmdstack_ = WorkspaceInstance.WKI.getCommandStack();
		this.cmdstack_.addCommandStackListener(new CommandStackListener()
		{
			@Override
			public void commandStackChanged(EventObject event)
			{
				// The override below ignores its argument, so null is enough.
				setEnabled(null);
			}
		});
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		if (bUndo_)
			cmdstack_.undo();
		else
			cmdstack_.redo();

		// getEditor(false) returns null for editors not yet restored, so only instantiated folder
		// editors are refreshed.
		for (IEditorReference editorRef : HandlerUtil.getActiveWorkbenchWindow(event)
				.getActivePage().getEditorReferences())
		{
			IEditorPart editorPart = editorRef.getEditor(false);
			if (editorPart instanceof FolderRealtimeViewEditor)
			{
				FolderRealtimeViewEditor folderEditor = (FolderRealtimeViewEditor) editorPart;
				folderEditor.refreshStartMode();
			}
		}

		return null;
	}

	/**
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#setEnabled(java.lang.Object)
	 */
	@Override
	public void setEnabled(Object evaluationContext)
	{
		// Enablement mirrors the stack directly; after an undo empties the history, canUndo turns
		// false and the command greys out.
		if (bUndo_)
			setBaseEnabled(this.cmdstack_.canUndo());
		else
			setBaseEnabled(this.cmdstack_.canRedo());
	}
}
