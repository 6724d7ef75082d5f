package fr.nw.solmevik.views;

import fr.nw.solmevik.WorkspaceInstance;

/**
 * 
 * Configure Data Provider, available as a Tree view.
 * 
 */
public class DataProviderView extends BaseModelTreeView
{
    public static final String ID = "fr.nw.solmevik.dataprovider.view"; //$NON-NLS-1$

    public DataProviderView()
    {
    }

    /**
     * The tree's root is the workspace provider set.
     */
    public Object getItemProvider()
    {
        return WorkspaceInstance.WKI.getProviderSet();
    }
}
