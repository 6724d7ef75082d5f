/*
 * Abstract model class that adds nothing beyond reporting EXPRESSION_HOST as its EMF class.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.ExpressionHost;

import org.eclipse.emf.ecore.EClass;

public abstract class ExpressionHostImpl extends SolmevikObjectImpl implements ExpressionHost {
	@Override
	protected EClass eStaticClass() {
		return EXPRESSION_HOST;
	}
}
