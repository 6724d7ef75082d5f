package nw.bc.model.util;

import java.util.Collections;
import java.util.Map;

import nw.bc.model.DataProviderLocal;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.INameObject;
import nw.bc.model.SolmevikPackage;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * Validator of the model, registered for SolmevikPackage: a named object needs a name that no
 * other object of the same parent uses, and "local" in any case is reserved to the local provider.
 * An editor validates an uncontained copy and passes the original under "srcitem": the copy is
 * checked against the original's siblings, the original itself not counted.
 */
public class SolmevikValidator extends EObjectValidator {
	public static final SolmevikValidator INSTANCE = new SolmevikValidator();

	@Override
	protected EPackage getEPackage() {
		return SolmevikPackage.eINSTANCE;
	}

	@Override
	public boolean validate(EClass eClass, EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = super.validate(eClass, eObject, diagnostics, context);
		if ( !(eObject instanceof INameObject) ) {
			return result;
		}
		String name = ((INameObject) eObject).getName();
		String kind = eClass.getName().replaceAll("(?<=[a-z])(?=[A-Z])", " ");
		String msg = null;
		Object src = context == null ? null : context.get("srcitem");
		EObject self = eObject.eContainer() == null && src instanceof EObject ? (EObject) src : eObject;
		EObject parent = self.eContainer();
		EReference feature = self.eContainmentFeature();
		if ( name == null || name.trim().isEmpty() ) {
			msg = "The name of the " + kind + " must not be empty.";
		} else if ( eObject instanceof DataProviderWebPoll && name.equalsIgnoreCase(DataProviderLocal.NAME) ) {
			msg = "Reserved name: local";
		} else if ( parent != null ) {
			Object value = parent.eGet(feature);
			for (Object o : feature.isMany() ? (Iterable<?>) value : Collections.singleton(value)) {
				if ( o != self && o != eObject && o instanceof INameObject && name.equals(((INameObject) o).getName()) ) {
					msg = "The name '" + name + "' is already used by another " + kind
							+ (parent instanceof INameObject ? " of '" + ((INameObject) parent).getName() + "'." : ".");
				}
			}
		}
		if ( msg != null && diagnostics != null ) {
			diagnostics.add(new BasicDiagnostic(Diagnostic.ERROR, "nw.bc.model", 0, msg, new Object[] { eObject }));
		}
		return result && msg == null;
	}
}
