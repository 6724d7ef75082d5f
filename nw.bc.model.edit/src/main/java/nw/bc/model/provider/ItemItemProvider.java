/*
 * Tree provider of folder items: a change to a label-only feature redraws just that item's label,
 * and every other change takes the inherited handling.
 */
package nw.bc.model.provider;

import nw.bc.model.Item;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Base provider of the folder items. Items are leaves of the Folder view: no children features.
 */
public class ItemItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public ItemItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Runs before the switch so the inherited children bookkeeping stays current even when the
		// label cases return early.
		updateChildren(notification);

		// Name (0), status (3), start mode (4) and previous start mode (5) only refresh the label.
		switch (notification.getFeatureID(Item.class)) {
		case 0:
		case 3:
		case 4:
		case 5:
			// Content refresh false and label update true make the viewer redraw only this item's
			// label, not its subtree; the return keeps super.notifyChanged from firing the change
			// a second time.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		// Any other feature ID goes through the inherited handling.
		super.notifyChanged(notification);
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return SolmevikEditPlugin.INSTANCE;
	}
}
