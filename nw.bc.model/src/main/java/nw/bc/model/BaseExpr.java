package nw.bc.model;

import java.util.Collection;
import java.util.Map;

import nw.bc.base.CaretString;
import nw.bc.base.FunctionGroupInfo;
import nw.bc.base.FunctionInfo;
import nw.bc.base.JBPException;

import org.eclipse.emf.ecore.EObject;

/**
 * A formula; its site decides the variables and functions offered.
 */
public interface BaseExpr extends EObject {
	String getVal();

	void setVal(String value);

	/**
	 * The stored site or, when unset, the name of the feature holding the formula.
	 */
	String getSite();

	void setSite(String value);

	/**
	 * A copy of the formula, its site included.
	 */
	BaseExpr clone();

	Object eval(boolean bThrow) throws JBPException;

	Object eval(Map<String, String> vars) throws JBPException;

	/**
	 * Inserts the function at the caret of the text and moves the caret.
	 */
	void addFunction(CaretString str, FunctionInfo fi);

	Collection<FunctionGroupInfo> getFctGroupInfo();

	String getType();
}
