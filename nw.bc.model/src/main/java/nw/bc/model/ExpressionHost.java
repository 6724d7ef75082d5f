package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Abstract supertype (no features) of the objects holding formulas.
 */
public interface ExpressionHost extends EObject {
}
