/*
 * Copy command: runs the shared cut-or-copy handler with cutting switched off.
 */
package fr.solmevik.commands;

/**
 * Copy Handler
 */
public class CopyHandler extends CutOrCopyHandler
{

	public CopyHandler()
	{
		super(false);
	}
}
