package nw.bc.model.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import nw.bc.model.BaseExpr;
import nw.bc.model.BondItem;
import nw.bc.model.BondPart;
import nw.bc.model.INameObject;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ReflectiveItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * Item providers of the model. BondItem, BondPart and BaseExpr get their own providers; every
 * other class gets a reflective one whose label is the object's name and whose tree children are
 * only those of the Folder, Data Provider and Time Serie views. A ComposedAdapterFactory stops at
 * the first factory claiming the package, so the fallback has to live here.
 */
public class SolmevikItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {
	/**
	 * The only containments shown as tree children: Document > folders > items, set > providers,
	 * set > series.
	 */
	protected static final List<EReference> TREE_FEATURES = Arrays.asList(
			SolmevikPackage.Literals.DOCUMENT__FOLDERS,
			SolmevikPackage.Literals.FOLDER__ITEMS,
			SolmevikPackage.Literals.DATA_PROVIDER_SET__PROVIDERS,
			SolmevikPackage.Literals.TIME_SERIE_SET__TIMESERIES);

	protected BondItemItemProvider bondItemItemProvider;
	protected BondPartItemProvider bondPartItemProvider;
	protected BaseExprItemProvider baseExprItemProvider;

	public SolmevikItemProviderAdapterFactory() {
		reflectiveItemProviderAdapter = new ReflectiveItemProvider(this) {
			@Override
			protected Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
				childrenFeatures = new ArrayList<EStructuralFeature>();
				for (EReference reference : ((EObject)object).eClass().getEAllReferences()) {
					if (TREE_FEATURES.contains(reference)) {
						childrenFeatures.add(reference);
					}
				}
				return childrenFeatures;
			}

			@Override
			public String getText(Object object) {
				return object instanceof INameObject ? ((INameObject)object).getName() : super.getText(object);
			}
		};
	}

	@Override
	public Adapter createAdapter(Notifier target) {
		if (target instanceof BondItem) {
			if (bondItemItemProvider == null) {
				bondItemItemProvider = new BondItemItemProvider(this);
			}
			return bondItemItemProvider;
		}
		if (target instanceof BondPart) {
			if (bondPartItemProvider == null) {
				bondPartItemProvider = new BondPartItemProvider(this);
			}
			return bondPartItemProvider;
		}
		if (target instanceof BaseExpr) {
			if (baseExprItemProvider == null) {
				baseExprItemProvider = new BaseExprItemProvider(this);
			}
			return baseExprItemProvider;
		}
		return super.createAdapter(target);
	}
}
