/*
 * Abstract workbench view that shows a model tree in a JFace TreeViewer and remembers its selected
 * item between sessions. init keeps the memento, and createPartControl builds the viewer from the
 * workspace's content and label providers, with the root supplied by the subclass's
 * getItemProvider. It then restores the saved selection from that memento and wires a context
 * menu, a drag source and a drop adapter that subclasses can extend. saveState writes the editor
 * input of the first selected item into the memento so that the next createPartControl can select
 * it again. treeviewer_ exists only after createPartControl, so getSelection, setSelection and
 * setFocus depend on it having run.
 */
package fr.nw.solmevik.views;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.DoubleClickHandler;
import fr.nw.solmevik.ItemDragSource;
import fr.nw.solmevik.ItemDropTarget;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.EditorType;
import fr.nw.solmevik.base.ObjectHelpers;
import fr.nw.solmevik.editors.NameEditorInput;
import fr.nw.solmevik.editors.NameEditorInputFactory;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.DelegatingDropAdapter;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePathViewerSorter;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.eclipse.wb.swt.SWTResourceManager;

/*
 *  Base class for tree view
 * 
 */

public abstract class BaseModelTreeView extends ViewPart implements IMenuListener
{
    /**
     * Null until createPartControl runs; every selection and focus method goes through it.
     */
    protected TreeViewer treeviewer_;
    protected PropertySheetPage propertySheetPage_;
    // Drag&Drop support
    protected DelegatingDropAdapter multiDropAdapter_ = new DelegatingDropAdapter();
    /**
     * Memento handed to init; null when the view has no saved state, for example on its first
     * opening.
     */
    protected IMemento memento_;

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException
    {
        super.init(site, memento);
        // init runs before createPartControl, which needs this memento later to reselect the saved
        // item.
        memento_ = memento;
    }

    @Override
    public void saveState(IMemento memento)
    {
        // Only the first selected element is stored, cast to EObject; with an empty selection
        // nothing is written, so the next start restores no selection.
        if (memento != null)
        {
            EObject mdlItem = (EObject) getSelection().getFirstElement();
            if (mdlItem == null)
            {
                return;
            }
            // The tree-view editor input records which item is selected; createPartControl reads
            // it back through NameEditorInputFactory.loadState.
            ObjectHelpers.getEditorInput(mdlItem, EditorType.TREE_VIEW).saveState(memento);
        }
    }

    public BaseModelTreeView()
    {
    }

    ///----------------------------------------------------------------------------
    /// Handler for double click event to launch a dedicated viewer. 
    ///----------------------------------------------------------------------------

    public void onTreeViewItemDoubleClick(DoubleClickEvent event)
    {
        try
        {
            // An empty selection opens nothing; with several items selected (the tree allows
            // SWT.MULTI) only the first one is opened.
            if (!event.getSelection().isEmpty())
            {
                StructuredSelection selection = (StructuredSelection) event.getSelection();
                ObjectHelpers.defaultEditor((EObject) selection.getFirstElement(), getSite().getPage());
            }
        }
        catch (Exception ex)
        {
            // Any failure while opening the editor is logged here instead of being thrown back
            // into the SWT event loop.
            Application.APP.logError("Error launching command : ");
        }
    }

    @Override
    public void createPartControl(Composite parent)
    {
        // The parent must already carry a FillLayout; with any other layout this cast throws.
        FillLayout layout = (FillLayout) parent.getLayout();
        layout.marginHeight = 3;
        parent.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
        // Initialize the tree widget
        treeviewer_ = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        treeviewer_.setContentProvider(WorkspaceInstance.WKI.getContentProvider());
        treeviewer_.setLabelProvider(new BaseTreeLabelProvider(WorkspaceInstance.WKI.getLabelProvider()));
        // The input is set after both providers so the content provider starts from the subclass's
        // root object.
        treeviewer_.setInput(getItemProvider());
        // The sorter orders siblings by their label text.
        treeviewer_.setComparator(new TreePathViewerSorter());
        // Publishing the viewer as the site's selection provider lets other parts follow this
        // tree; CouponListView listens to FolderView this way.
        getSite().setSelectionProvider(treeviewer_);
        treeviewer_.addDoubleClickListener(new DoubleClickHandler());

        // Restoring has three steps: memento to NameEditorInput to EObject. A null at any step
        // leaves the tree without a selection.
        if (memento_ != null)
        {
            NameEditorInput nei = NameEditorInputFactory.loadState(memento_);
            if (nei != null)
            {
                EObject obj = ObjectHelpers.getObject(nei);
                if (obj != null)
                {
                    // setSelection also expands the restored item.
                    setSelection(obj);
                }
            }
        }

        MenuManager menuMgr = new MenuManager();
        Menu menu = menuMgr.createContextMenu(treeviewer_.getTree());
        // Registering the menu lets plug-in contributions fill it; the MB_ADDITIONS marker gives
        // them their insertion group.
        getSite().registerContextMenu(menuMgr, treeviewer_);
        menuMgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        treeviewer_.getTree().setMenu(menu);

        // Drags carry items only through LocalTransfer, so they can be dropped only within the
        // same application.
        treeviewer_.addDragSupport(DND.DROP_MOVE | DND.DROP_COPY, new Transfer[] { LocalTransfer.getInstance() }, new ItemDragSource(treeviewer_));

        // The delegating adapter forwards each drop to its listeners; ItemDropTarget is added here
        // and subclasses add more, as FolderView does with UrlDropTarget.
        multiDropAdapter_.addDropTargetListener(new ItemDropTarget());
        treeviewer_.addDropSupport(DND.DROP_MOVE | DND.DROP_COPY, new Transfer[] { TextTransfer.getInstance(), LocalTransfer.getInstance(), }, multiDropAdapter_);
    }

    /**
     * Root object given to the tree as its input; each subclass picks which part of the workspace
     * is shown.
     */
    public abstract Object getItemProvider();

    public StructuredSelection getSelection()
    {
        // The viewer returns a structured selection, so the cast holds; it may be empty.
        return (StructuredSelection) treeviewer_.getSelection();
    }

    public void setSelection(Object object)
    {
        // Selects exactly this object, replacing any multi-selection.
        treeviewer_.setSelection(new StructuredSelection(object));
        // ALL_LEVELS expands the element and all of its descendants.
        treeviewer_.expandToLevel(object, AbstractTreeViewer.ALL_LEVELS);
    }

    @Override
    public void setFocus()
    {
        treeviewer_.getControl().setFocus();
    }

    @Override
    public void menuAboutToShow(IMenuManager manager)
    {
    }
}
