package nw.bc.model.impl;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the model's classes: no feature is static, so every feature is kept by EMF's
 * reflective storage and the getters and setters go through eGet and eSet.
 */
public abstract class SolmevikObjectImpl extends MinimalEObjectImpl.Container {
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}
}
