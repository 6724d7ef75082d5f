/*
 * Undo command: runs the shared undo-redo handler with undo switched on.
 */
package fr.solmevik.commands;

/**
 * Undo Handler
 */
public class UndoHandler extends UndoRedoHandler
{

	public UndoHandler()
	{
		super(true);
	}
}
