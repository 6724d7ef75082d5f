/*
 * Opens the coupon list view in the active workbench page. The class implements IHandler directly,
 * so it reports itself as enabled and handled at all times and keeps no handler listeners.
 */
package fr.solmevik.commands;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.views.CouponListView;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class CouponList implements IHandler
{
	public CouponList()
	{
	}

	/**
	 * Listeners are not stored because the enabled and handled states never change, so there is
	 * nothing to notify.
	 */
	@Override
	public void addHandlerListener(IHandlerListener handlerListener)
	{

	}

	@Override
	public void dispose()
	{

	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchPage _activepage = HandlerUtil.getActiveWorkbenchWindow(event)
				.getActivePage();

		// If the view fails to open, the failure is logged and the command returns.
		try
		{
			// If the view is already open in this page, showView gives it focus instead of opening
			// a second copy.
			_activepage.showView(CouponListView.ID);
		}
		catch (PartInitException e)
		{
			Application.APP.logError("Can't open the coupon list view : " + e.getMessage());
		}

		return null;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public boolean isHandled()
	{
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener)
	{

	}

}
