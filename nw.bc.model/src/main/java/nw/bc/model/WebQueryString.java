/*
 * A query text together with its kind. WebQueryType offers only REGEX.
 */
package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

public interface WebQueryString extends EObject {
	String getVal();

	void setVal(String value);

	WebQueryType getType();

	void setType(WebQueryType value);
}
