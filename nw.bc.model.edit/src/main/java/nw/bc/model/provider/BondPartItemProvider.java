/*
 * Supplies the editing UI for BondPart objects on top of the expression-host provider: six
 * property sheet entries for period, coupon and call settings, a coupon amount child shown in the
 * tree, and a menu option to create that child as a NumExpr. The descriptor and child-feature
 * lists are each built once and cached. notifyChanged sends a label update for one group of
 * feature IDs and a content refresh for another, and the rest go to the parent. getText uses the
 * object's own toString, so the label depends on the model class.
 */
package nw.bc.model.provider;

import java.util.Collection;
import java.util.List;

import nw.bc.model.BondPart;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class BondPartItemProvider extends ExpressionHostItemProvider implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public String getText(Object object) {
		// No null check or type name is added; whatever toString returns appears in the tree.
		return object.toString();
	}

	public BondPartItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Inherited descriptors come first; the six BondPart ones are appended once, on the first
		// call, and the cached list is returned after that.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addPeriodStartPropertyDescriptor(object);
			addPeriodEndPropertyDescriptor(object);
			addCouponStartPropertyDescriptor(object);
			addCouponPeriodicityPropertyDescriptor(object);
			addCallStartPropertyDescriptor(object);
			addCallPeriodicityPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Every BondPart descriptor is settable, single-line, unsorted, uses the generic value icon
	 * and has no category or filter flags; its labels come from the plugin strings keyed by
	 * feature and type.
	 */
	protected void addPeriodStartPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_periodStart_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_periodStart_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__PERIOD_START, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addPeriodEndPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_periodEnd_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_periodEnd_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__PERIOD_END, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addCouponStartPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_couponStart_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_couponStart_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__COUPON_START, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addCouponPeriodicityPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_couponPeriodicity_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_couponPeriodicity_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__COUPON_PERIODICITY, true,
						false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addCallStartPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_callStart_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_callStart_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__CALL_START, true, false,
						false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addCallPeriodicityPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BondPart_callPeriodicity_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BondPart_callPeriodicity_feature",
						"_UI_BondPart_type"), SolmevikPackage.Literals.BOND_PART__CALL_PERIODICITY, true,
						false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// Listing coupon amount as a children feature makes it appear as a child node and lets
		// updateChildren track it; the list is built once, after the parent's features.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(SolmevikPackage.Literals.BOND_PART__COUPON_AMOUNT);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		// Delegates unchanged, so the feature for a child is resolved by the inherited logic.
		return super.getChildFeature(object, child);
	}

	public Object getImage(Object object) {
		// The BondPart icon from the plugin goes through overlayImage so default decorations still
		// apply.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/BondPart"));
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// IDs zero to five fire a label-only update and return without the parent handler.
		switch (notification.getFeatureID(BondPart.class)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		// ID seven fires a content refresh without a label update, so the tree rebuilds this
		// object's children; IDs not listed, including six, reach the parent.
		case 7:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
			return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// After the inherited options, offers a new NumExpr as the coupon amount child, created by
		// the package factory singleton.
		newChildDescriptors.add
		(createChildParameter
				(SolmevikPackage.Literals.BOND_PART__COUPON_AMOUNT,
						SolmevikFactory.eINSTANCE.createNumExpr()));
	}

}
