/*
 * Declares an instrument's name, symbol, access key and the data provider it refers to.
 */
package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

public interface InstrumentInfo extends EObject {
	String getName();

	void setName(String value);

	String getSymbol();

	void setSymbol(String value);

	String getAccessKey();

	void setAccessKey(String value);

	DataProvider getDataprovider();

	void setDataprovider(DataProvider value);
}
