/*
 * Builds the initial page layout around the editor area: a left folder with three views and a
 * bottom folder reserving spots for two more. The layout is fixed, keeps the editor area visible,
 * and adds show-view shortcuts for two of the left views.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.views.CouponListView;
import fr.nw.solmevik.views.DataProviderView;
import fr.nw.solmevik.views.FolderView;
import fr.nw.solmevik.views.FormulaView;
import fr.nw.solmevik.views.TimeSerieView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {
	
	public static String LEFT_AREA = "leftarea";
	public static String BOTTOM_AREA = "bottomarea";
	public static String RIGHT_AREA = "rightarea";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		// Splitting 0.4f to the left gives this folder 40% of the editor area's width.
		IFolderLayout leftFolder = layout.createFolder(LEFT_AREA
				, IPageLayout.LEFT, 0.4f, layout.getEditorArea());
		leftFolder.addView(FolderView.ID);
		leftFolder.addView(DataProviderView.ID);
		leftFolder.addView(TimeSerieView.ID);
		
		// For a bottom split, the top part keeps the ratio, so the editor area keeps 70% of the
		// height and this folder gets 30%.
		IFolderLayout bottomFolder = layout.createFolder(BOTTOM_AREA
				, IPageLayout.BOTTOM, 0.7f, layout.getEditorArea());
		// Placeholders reserve the position, so showView opens these views here without showing
		// them at startup.
		bottomFolder.addPlaceholder(FormulaView.ID);
		bottomFolder.addPlaceholder(CouponListView.ID);
		
		// Fixed layout: users cannot rearrange the parts.
		layout.setFixed(true);
		layout.setEditorAreaVisible(true);
		
		layout.addShowViewShortcut(FolderView.ID);
		layout.addShowViewShortcut(DataProviderView.ID);
	}

}
