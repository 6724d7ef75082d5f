package fr.nw.solmevik;

import fr.nw.solmevik.base.ObjectHelpers;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Handler for tree double click
 */
public class DoubleClickHandler implements IDoubleClickListener {
	

	/*
	 * The user has double-clicked a node in the tree viewer,
	 * so open the default editor for the selected element.
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Any failure, such as a non-EObject element, no active page or an editor error, is logged
		// rather than passed to the viewer. The exception itself is not included in the message.
		try {
			// An empty selection is ignored. With several elements selected, only the first is
			// opened.
			if (!event.getSelection().isEmpty())
				ObjectHelpers.defaultEditor((EObject)((StructuredSelection) event.getSelection()).getFirstElement(),
						Application.APP.getWorkbenchWindow()
						.getActivePage());
		} catch (Exception exp) {
			Application.APP.logError("Error launching command : ");
		}
	}

}
