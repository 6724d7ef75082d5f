/*
 * Cut command: runs the shared cut-or-copy handler with cutting switched on.
 */
package fr.solmevik.commands;

public class CutHandler extends CutOrCopyHandler
{
	public CutHandler()
	{
		super(true);
	}
}
