package fr.nw.solmevik;

import fr.nw.solmevik.base.ObjectHelpers;

import java.net.URL;

import nw.bc.model.BondItem;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.Folder;
import nw.bc.model.InstrumentInfo;
import nw.bc.model.Item;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

public class UrlDropTarget extends ViewerDropAdapter implements
		TransferDropTargetListener {

	public UrlDropTarget(Viewer viewer) {
		super(viewer);
	}

	/**
	 * The transferable data types of this drop target.
	 * 
	 * @return the drop target transferable data types
	 */
	public static Transfer[] getTransfers() {
		return new Transfer[] { TextTransfer.getInstance() };
	}

	/**
	 * Resolves the drop target to a folder: the folder itself, or the parent of an item; off the
	 * rows, the viewer's input (the folder of a realtime table). It returns null when there is no
	 * target or the target is some other type, and that rejects the drop.
	 */
	Folder getFolder() {
		Object target = getCurrentTarget() != null ? getCurrentTarget() : getViewer().getInput();
		if ( target == null ) {
			return null;
		}
		if ( target instanceof Folder ) {
			return (Folder) target;
		}
		if ( target instanceof Item ) {
			return ((Item) target).getParent();
		}
		return null;
	}

	@Override
	public boolean performDrop(Object data) {
		if ( !(data instanceof String) ) {
			return false;
		}
		Folder folder = getFolder();
		if ( folder == null ) {
			return false;
		}
		try {
			// The raw dropped text is kept as the instrument's access key. Text that is not a
			// valid URL throws here and is reported by the generic catch.
			String key = (String) data;
			URL url = new URL(key);
			// Providers are looked up by "protocol://host"
			DataProviderWebPoll p = WorkspaceInstance.WKI
					.getProviderSet().findByWebSite(
							url.getProtocol() + "://"
									+ url.getHost());
			// No provider is registered for this site, so the import fails with the generic status
			// message.
			if ( p == null ) {
				throw new RuntimeException();
			}
			InstrumentInfo i = SolmevikFactory.eINSTANCE.createInstrumentInfo();
			i.setAccessKey(key);
			i.setDataprovider(p);
			// The provider's result replaces the placeholder, so the name read below comes from
			// the provider.
			i = p.findInstrumentDetail(i);
			CommandStack cmdStack = WorkspaceInstance.WKI.getCommandStack();
			BondItem bi = SolmevikFactory.eINSTANCE.createBondItem();
			bi.init();
			bi.setInstrument(i);
			bi.setName(i.getName());
			// Adding through the editing domain's command stack makes the new item undoable.
			cmdStack.execute(AddCommand.create(WorkspaceInstance.WKI
					.getEditingDomain(), folder, SolmevikPackage.Literals.FOLDER__ITEMS, bi));
			// Polled like the folder's other items (the editor holds it stopped while open).
			folder.refreshStartMode();

			ObjectHelpers.editContent(bi, Application.APP.getWorkbenchWindow()
					.getActivePage());
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			Application.APP.logStatusLine("URL could not be imported");
			return false;
		}
		return true;
	}

	@Override
	public boolean validateDrop(Object target, int operation,
			TransferData transfer) {
		// Only text drops onto something that resolves to a folder are accepted. This is the same
		// folder rule that performDrop applies.
		if ( !TextTransfer.getInstance().isSupportedType(transfer) ) {
			return false;
		}
		if ( getFolder() == null ) {
			return false;
		}
		return true;
	}

	@Override
	public Transfer getTransfer() {
		return TextTransfer.getInstance();
	}

	@Override
	public boolean isEnabled(DropTargetEvent event) {
		return TextTransfer.getInstance().isSupportedType(event.currentDataType);
	}

}
