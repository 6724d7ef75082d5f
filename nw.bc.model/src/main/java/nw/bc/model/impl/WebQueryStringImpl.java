/*
 * A web query held as a text value plus a query type. The tests set the type to REGEX with a
 * pattern whose first group picks the value out of a page. Both fields go through reflective eGet
 * and eSet.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.WebQueryString;
import nw.bc.model.WebQueryType;

import org.eclipse.emf.ecore.EClass;

public class WebQueryStringImpl extends SolmevikObjectImpl implements WebQueryString {
	@Override
	protected EClass eStaticClass() {
		return WEB_QUERY_STRING;
	}

	public String getVal() {
		return (String) eGet(WEB_QUERY_STRING__VAL);
	}

	public void setVal(String value) {
		eSet(WEB_QUERY_STRING__VAL, value);
	}

	public WebQueryType getType() {
		return (WebQueryType) eGet(WEB_QUERY_STRING__TYPE);
	}

	public void setType(WebQueryType value) {
		eSet(WEB_QUERY_STRING__TYPE, value);
	}
}
