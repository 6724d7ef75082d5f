package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Holds by containment the three parts that are each the root of their own XMI file.
 */
public interface Workspace extends EObject {
	Document getDocument();

	void setDocument(Document value);

	DataProviderSet getProviders();

	void setProviders(DataProviderSet value);

	TimeSerieSet getTimeseries();

	void setTimeseries(TimeSerieSet value);
}
