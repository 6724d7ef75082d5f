/*
 * Read-only editor that shows one folder's items with live prices in a virtual table. init looks
 * up the folder by the input's name and starts it, and dispose stops it and removes the preference
 * listener. createPartControl builds the table, wires content, double-click, drop, selection and
 * context menu, then creates the columns and applies saved widths. Column widths are saved in a
 * memento keyed by header text, and preference changes either rebuild the columns or repaint the
 * rows.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.DoubleClickHandler;
import fr.nw.solmevik.UrlDropTarget;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.preferences.BCPreferences;

import nw.bc.model.Folder;
import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableEditor;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class FolderRealtimeViewEditor extends EditorPart implements IPersistableEditor, IPropertyChangeListener {
	public static final String ID = "fr.nw.solmevik.folder_realtimeview.edit"; //$NON-NLS-1$
	Folder itemsrc_;
	
	TableViewer tableviewer_;
	/**
	 * Holds the state given to restoreState(IMemento) before the controls exist; it is applied
	 * later by restoreState().
	 */
	IMemento memento_;
	
	public FolderRealtimeViewEditor() {
	}

	/**
	 * Nothing to save: isDirty always returns false.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Assumes a NameEditorInput; an unknown folder name fails init with PartInitException, so
		// the editor does not open.
		NameEditorInput name = (NameEditorInput) input;
		setSite(site);
		
		itemsrc_ = WorkspaceInstance.WKI.getDoc().findFolder(name.getName());
		if (itemsrc_==null)
			throw new PartInitException("Unkown : " + name.getName());
		setPartName(itemsrc_.getName());
		setInput(input);
		// Paired with the stop call in dispose.
		itemsrc_.start();
	}

	@Override
	public void saveState(IMemento memento) {
		  // Each width is keyed by the trimmed header text with spaces replaced by dots, so "Last
		  // Price" becomes "Last.Price"; columns with an empty header are not saved.
		  for (TableColumn col : tableviewer_.getTable().getColumns()) {
			  String colName = col.getText().trim();
			  if (!colName.isEmpty())
				  memento.putInteger(colName.replace(" ", "."), col.getWidth()); //$NON-NLS-1$ //$NON-NLS-2$
		  }
	}

	public void refreshStartMode() {
		itemsrc_.refreshStartMode();
	}
	
	public void restoreState() {
		// With no saved state, as on a first open, the columns keep their default widths.
		if (memento_==null)
			return;
		  for (TableColumn col : tableviewer_.getTable().getColumns()) {
			  Integer width = memento_.getInteger(col.getText().replace(" ", ".")); //$NON-NLS-1$ //$NON-NLS-2$
			  if (width != null)
				  col.setWidth(width.intValue());
		  }
	}	
	
	@Override
	public void restoreState(IMemento memento) {
		memento_ = memento;		
	}

	@Override
	public void dispose() {
		itemsrc_.stop();
		BCPreferences.getPreferences().removePropertyChangeListener(this);
		super.dispose();
	}

	@Override
	public boolean isDirty() {

		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {

		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new TableColumnLayout());
		// VIRTUAL makes the table ask the lazy content provider for rows by index. setInput must
		// follow setContentProvider, because it triggers inputChanged, which attaches the model
		// listener and sorts.
		tableviewer_ = new TableViewer(parent, SWT.BORDER | SWT.HIDE_SELECTION | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tableviewer_.getTable().setHeaderVisible(true);
		tableviewer_.getTable().setLinesVisible(false); 
		tableviewer_.getTable().addListener(SWT.EraseItem, new AltRowCellLabelProvider.EraseBackgroundHandler());
		tableviewer_.getTable().setBackground(FolderCellLabelProvider.getDefaultBackground());				
				
		tableviewer_.setContentProvider(new FolderContentProvider());
		tableviewer_.setInput(itemsrc_);
		tableviewer_.addDoubleClickListener(new DoubleClickHandler());
		
		tableviewer_.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, UrlDropTarget.getTransfers(), new UrlDropTarget(tableviewer_));
		
		getSite().setSelectionProvider(tableviewer_);
		
		updateColumns();

		// Must follow updateColumns, since widths only apply to columns that already exist.
		restoreState(); // not called automatically

		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableviewer_.getTable());

		// Registering lets other contributions add actions to the MB_ADDITIONS group.
		getSite().registerContextMenu(menuManager, tableviewer_);
		menuManager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));		
		tableviewer_.getTable().setMenu(menu);

		// Removed again in dispose.
		BCPreferences.getPreferences().addPropertyChangeListener(this);
	}

	
	public TableViewer getTableviewer() {
		return tableviewer_;
	}
	
	@Override
	public void setFocus() {
		// The table takes the focus, so the edit commands and keys act on its selection.
		tableviewer_.getControl().setFocus();
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only column visibility preferences rebuild the columns; others (row and blink colours,
		// blink mode) repaint the rows with the colours the label providers reloaded.
		if (event.getProperty().startsWith(BCPreferences.COLUMN_VISIBLE))
			updateColumns();
		else {
			tableviewer_.getTable().setBackground(FolderCellLabelProvider.getDefaultBackground());
			tableviewer_.refresh();
		}
	}
	
	/**
	 * Disposes every column, then adds STATUS, LABEL, one column per visible pair of price type
	 * and value type, and FILLER. For example, three visible pairs give six columns. Redraw is off
	 * during the rebuild.
	 */
	public void updateColumns() {
		tableviewer_.getTable().setRedraw(false);
		
        // The first column is disposed repeatedly because the array shifts after each disposal.
        while (tableviewer_.getTable().getColumnCount() > 0) {
        	tableviewer_.getTable().getColumns()[0].dispose();
        }
        
        // This is the TableColumnLayout set in createPartControl, with which new columns register
        // their widths.
        TableColumnLayout layout = (TableColumnLayout) tableviewer_.getTable().getParent().getLayout();
		FolderCellLabelProvider.createTableViewerColumn(tableviewer_, layout, FolderColumnType.STATUS, null, null);
		FolderCellLabelProvider.createTableViewerColumn(tableviewer_, layout, FolderColumnType.LABEL, null, null);
		
		for (RTPriceType priceType : RTPriceType.values()) {
			for (RTPriceValueType vtype : RTPriceValueType.values()) {
				if (BCPreferences.getColVisible(priceType, vtype)) {			
					FolderCellLabelProvider.createTableViewerColumn(tableviewer_, layout, FolderColumnType.RTPRICE, priceType, vtype);
				}
			}
		}
		FolderCellLabelProvider.createTableViewerColumn(tableviewer_, layout, FolderColumnType.FILLER, null, null);
		tableviewer_.getTable().setRedraw(true);
		tableviewer_.refresh();
	}
}
