/*
 * A drop listener for LocalTransfer data that moves or copies model items onto an EObject in a
 * viewer. drop unwraps the dragged selection and the target object, then keeps only the items that
 * can be copied or moved there as ITEM. If any are rejected, it reports that on the status line.
 * It marks the accepted items STOP, runs an EMF DragAndDropCommand on the workspace editing
 * domain's command stack, and then has the affected folders recompute their start mode.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.base.ObjectHelpers;

import java.util.Collection;
import java.util.Collections;

import nw.bc.model.Folder;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.StartEnum;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.DragAndDropCommand;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class ItemDropTarget extends DropTargetAdapter implements TransferDropTargetListener {

	protected Collection<?> extractDragSource(Object dragSource) {

		if (dragSource instanceof IStructuredSelection) {
			return ((IStructuredSelection)dragSource).toList();
		}
		else {
			// Data other than a structured selection becomes an empty collection, so no command is
			// built from it.
			return Collections.EMPTY_LIST;
		}
	}
	
	protected Object extractDropTarget(Widget item) {
		if(item == null) {
			return null;
		} 
		
		// Rows of a table tree keep their real Item under "TableTreeItemID"; that item's data is
		// the model object, otherwise the widget's own data is used.
		return (item.getData("TableTreeItemID") instanceof Item)
			? ((Item)item.getData("TableTreeItemID")).getData()
			: item.getData();
	}
	
	public void drop(DropTargetEvent event) {
		Collection<?> dragData = extractDragSource(event.data);
		Object target = extractDropTarget(event.item);
		
		// Drops on empty space (null item) or on rows whose data is not a model object are
		// ignored.
		if(!(target instanceof EObject))
			return;
		
		int fromSize = dragData.size();
		Collection<?> acceptable = ObjectHelpers.filterCopiableOrMoveable(
				dragData, (EObject)target, SolmevikPackage.Literals.ITEM);
		// For example, 3 dragged and 2 acceptable gives a status message, and the 2 are still
		// dropped.
		if(fromSize != acceptable.size()) {
			Application.APP.logStatusLine("Some items could not be copied or moved");
		}
		
		if(acceptable.isEmpty())
			return;
		
		// The event's allowed operations and chosen detail let EMF choose between copy, move and
		// link.
		Command cmd = DragAndDropCommand.create(
				WorkspaceInstance.WKI.getEditingDomain(), target, 0,
				event.operations, event.detail, acceptable);
		
		// STOP is set before the command runs, so any copies it makes are taken from items already
		// stopped.
		ObjectHelpers.setStartMode(acceptable, StartEnum.STOP);
		WorkspaceInstance.WKI.getEditingDomain().getCommandStack().execute(cmd);
		// Each item's parent is read after the command, so for a move this is its new folder.
		for(Object o : acceptable) {
			if(o instanceof nw.bc.model.Item) {
				((nw.bc.model.Item) o).getParent().refreshStartMode();
			}
		}
		// Copies dropped on the target get its start mode too.
		((Folder) target).refreshStartMode();
	}
	
	@Override
	public Transfer getTransfer() {
		return LocalTransfer.getInstance();
	}

	@Override
	public boolean isEnabled(DropTargetEvent event) {
		return LocalTransfer.getInstance().isSupportedType(event.currentDataType);
	}

}
