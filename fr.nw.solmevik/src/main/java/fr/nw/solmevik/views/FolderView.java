/*
 * Tree view of the workspace document, and the part whose selection CouponListView follows through
 * FolderView.ID. On top of the base tree it accepts URL drops and, on the first start, selects a
 * folder named "demo" and opens its content.
 */
package fr.nw.solmevik.views;

import fr.nw.solmevik.UrlDropTarget;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.ObjectHelpers;
import fr.nw.solmevik.preferences.BCPreferences;

import nw.bc.model.Folder;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Workspace Folder Tree View
 * 
 *
 */
public class FolderView extends BaseModelTreeView
{
    public static final String ID = "fr.nw.solmevik.folder.view"; //$NON-NLS-1$

    public FolderView()
    {
    }

    public void createPartControl(Composite parent)
    {
        super.createPartControl(parent);
        // Added after super.createPartControl, which has already attached the adapter to the tree,
        // so drops now go to both ItemDropTarget and UrlDropTarget.
        multiDropAdapter_.addDropTargetListener(new UrlDropTarget(treeviewer_));

        // On first start, select and show the demo folder
        if (BCPreferences.isFirstTimeInit())
        {
            // When no folder named "demo" exists, findFolder's null result skips the selection and
            // opening.
            Folder demoFolder = WorkspaceInstance.WKI.getDoc().findFolder("demo");
            if (demoFolder != null)
            {
                setSelection(demoFolder);
                ObjectHelpers.viewContent(demoFolder, getSite().getPage());
            }
        }
    }

    @Override
    public Object getItemProvider()
    {
        // The whole document is the tree's root.
        return WorkspaceInstance.WKI.getDoc();
    }
}
