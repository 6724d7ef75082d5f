package nw.bc.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DataProviderSet extends EObject {
	EList<DataProvider> getProviders();

	void start();

	void pause();

	void stop();

	/**
	 * The web provider whose web site starts with that "protocol://host", null if none.
	 */
	DataProviderWebPoll findByWebSite(String site);

	/**
	 * The provider of that name, null if none.
	 */
	DataProvider findByName(String name);

	DataProviderLocal getLocalDataprovider();
}
