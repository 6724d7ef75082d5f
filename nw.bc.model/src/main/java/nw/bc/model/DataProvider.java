package nw.bc.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface DataProvider extends EObject, INameObject {
	void setName(String value);

	List<InstrumentInfo> findInstruments(String search) throws InterruptedException;

	/**
	 * The details of the instrument, null if not found.
	 */
	InstrumentInfo findInstrumentDetail(InstrumentInfo info) throws InterruptedException;
}
