/*
 * Supplies the editing UI for BondItem objects on top of the inherited item provider: a tree label
 * taken from the item's name, an icon, and five extra property sheet entries for currency,
 * accruedCoupon, perpSecurity, percentage and lastError. getPropertyDescriptors caches the
 * combined list after its first call. notifyChanged maps changes to a block of feature IDs to
 * label updates and passes the rest to the parent provider.
 */
package nw.bc.model.provider;

import java.util.Collection;
import java.util.List;

import nw.bc.model.BondItem;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class BondItemItemProvider extends ItemItemProvider implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource  {
	public String getText(Object object) {
		// The label is the name alone, with no type-name fallback, so whatever getName returns is
		// shown unchanged.
		return ((BondItem)object).getName();
	}

	public BondItemItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Inherited descriptors are collected first and the five BondItem ones are appended after
		// them in this order; the list is cached, so this block runs only on the first call.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addCurrencyPropertyDescriptor(object);
			addAccruedCouponPropertyDescriptor(object);
			addPerpSecurityPropertyDescriptor(object);
			addPercentagePropertyDescriptor(object);
			addLastErrorPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Each add method relies on the list already existing and takes its display name and
	 * description from the plugin's strings, keyed by feature and type name; all five are
	 * settable, single-line and unsorted.
	 */
	protected void addCurrencyPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondItem_currency_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondItem_currency_feature",
						"_UI_BondItem_type"),
						SolmevikPackage.Literals.BOND_ITEM__CURRENCY, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * accruedCoupon is shown with the boolean icon rather than the generic value icon.
	 */
	protected void addAccruedCouponPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondItem_accruedCoupon_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondItem_accruedCoupon_feature",
						"_UI_BondItem_type"), SolmevikPackage.Literals.BOND_ITEM__ACCRUED_COUPON, true, false,
						false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	protected void addPerpSecurityPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondItem_perpSecurity_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondItem_perpSecurity_feature",
						"_UI_BondItem_type"), SolmevikPackage.Literals.BOND_ITEM__PERP_SECURITY, true, false,
						false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	/**
	 * Like accruedCoupon and perpSecurity, percentage is shown with the boolean icon.
	 */
	protected void addPercentagePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondItem_percentage_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondItem_percentage_feature",
						"_UI_BondItem_type"), SolmevikPackage.Literals.BOND_ITEM__PERCENTAGE, true, false, false,
						ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	protected void addLastErrorPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondItem_lastError_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondItem_lastError_feature",
						"_UI_BondItem_type"), SolmevikPackage.Literals.BOND_ITEM__LAST_ERROR, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	public Object getImage(Object object) {
		// overlayImage lets the default image decoration apply on top of the BondItem icon from
		// the plugin.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/BondItem"));
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Child wrapper bookkeeping is brought up to date before any viewer notification is fired.
		updateChildren(notification);

		// For feature IDs six through twelve the viewer gets a label update without a content
		// refresh and the parent handler is skipped; every other ID falls through to it.
		switch (notification.getFeatureID(BondItem.class)) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

}
