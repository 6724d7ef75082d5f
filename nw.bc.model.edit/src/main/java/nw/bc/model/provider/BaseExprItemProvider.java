/*
 * Supplies the editing UI for BaseExpr model objects: a property sheet entry for the val feature,
 * a tree label made from the type name plus val, and viewer updates when an object changes.
 * getPropertyDescriptors builds its descriptor list once and caches it, notifyChanged turns model
 * notifications into viewer updates, and getResourceLocator supplies the plugin that every string
 * and image lookup in the class goes through.
 */
package nw.bc.model.provider;

import java.util.Collection;
import java.util.List;

import nw.bc.model.BaseExpr;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class BaseExprItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public BaseExprItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		// The list is built on the first call only and reused afterwards; the super call creates
		// the list, so it must run before the val descriptor is added.
		if (itemPropertyDescriptors == null)
		{
			super.getPropertyDescriptors(object);

			addValPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addValPropertyDescriptor(Object object)
	{
		// Registers val as a settable, single-line, unsorted property with the generic value icon
		// and no category or filter flags; the cast fails if the factory is not composeable.
		itemPropertyDescriptors.add (
			createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_BaseExpr_val_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_BaseExpr_val_feature", "_UI_BaseExpr_type"),
				SolmevikPackage.Literals.BASE_EXPR__VAL,
				true,
				false,
				false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				null,
				null));
	}

	public String getText(Object object)
	{
		String label = ((BaseExpr)object).getVal();
		// Null and empty values both fall back to the bare type name; a val of "a" gives the type
		// name, a space, then "a".
		return label == null || label.length() == 0 ?
			getString("_UI_BaseExpr_type") :
			getString("_UI_BaseExpr_type") + " " + label;
	}

	public void notifyChanged(Notification notification)
	{
		updateChildren(notification);

		// The listed feature ID gets a label update without a content refresh and returns early;
		// any other change goes to the default handling.
		switch (notification.getFeatureID(BaseExpr.class))
		{
			case 0:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
	{
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	public ResourceLocator getResourceLocator()
	{
		return SolmevikEditPlugin.INSTANCE;
	}

}
