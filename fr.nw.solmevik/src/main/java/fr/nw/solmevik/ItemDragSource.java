/*
 * A drag source for viewers that reuses EMF's ViewerDragAdapter unchanged.
 */
package fr.nw.solmevik;

import org.eclipse.emf.edit.ui.dnd.ViewerDragAdapter;
import org.eclipse.jface.viewers.Viewer;

public class ItemDragSource extends ViewerDragAdapter {

	public ItemDragSource(Viewer viewer) {
		super(viewer);
	}
	
}
