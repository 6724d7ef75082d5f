/*
 * Redo command: runs the shared undo-redo handler with undo switched off.
 */
package fr.solmevik.commands;

/**
 * Redo Handler
 */
public class RedoHandler extends UndoRedoHandler
{

	public RedoHandler()
	{
		super(false);
	}

}
