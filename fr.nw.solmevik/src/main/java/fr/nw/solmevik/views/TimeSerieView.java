/*
 * Tree view over the workspace's time-series set, sorted by TimeSerie's own ordering. The
 * comparator casts both elements, so every tree element must be a TimeSerie.
 */
package fr.nw.solmevik.views;

import fr.nw.solmevik.WorkspaceInstance;

import nw.bc.model.TimeSerie;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;

public class TimeSerieView extends BaseModelTreeView {
	public static final String ID = "fr.nw.solmevik.timeserie.view";

	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		treeviewer_.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				return ((TimeSerie)e1).compareTo((TimeSerie)e2);
			}
		});
	}
	

	@Override
	public Object getItemProvider() {
		return WorkspaceInstance.WKI.getTimeSerieSet();
	}

	
}
