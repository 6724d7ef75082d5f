/*
 * Holds the data providers and acts on the whole list. start, pause and stop pass resume, pause or
 * stop on to each web-polling provider. The find methods return the first match in list order, or
 * null if none matches. Matching is by web site, by name, or by being the local provider.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.DataProvider;
import nw.bc.model.DataProviderLocal;
import nw.bc.model.DataProviderSet;
import nw.bc.model.DataProviderWebPoll;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class DataProviderSetImpl extends SolmevikObjectImpl implements DataProviderSet {
	@Override
	protected EClass eStaticClass() {
		return DATA_PROVIDER_SET;
	}

	@SuppressWarnings("unchecked")
	public EList<DataProvider> getProviders() {
		return (EList<DataProvider>) eGet(DATA_PROVIDER_SET__PROVIDERS);
	}

	/**
	 * Resumes the polling of the web providers (they poll from the start, until paused).
	 */
	public void start() {
		for (DataProvider p : getProviders()) {
			// The test is against the implementation class DataProviderWebPollImpl, so a
			// DataProviderWebPoll implemented any other way is skipped here and in pause and stop.
			if ( p instanceof DataProviderWebPollImpl ) {
				((DataProviderWebPollImpl) p).setPaused(false);
			}
		}
	}

	public void pause() {
		for (DataProvider p : getProviders()) {
			if ( p instanceof DataProviderWebPollImpl ) {
				((DataProviderWebPollImpl) p).setPaused(true);
			}
		}
	}

	public void stop() {
		for (DataProvider p : getProviders()) {
			if ( p instanceof DataProviderWebPollImpl ) {
				((DataProviderWebPollImpl) p).stopPolling();
			}
		}
	}

	/**
	 * Compares "protocol://host" with the same part of each web provider's site, ignoring case.
	 */
	public DataProviderWebPoll findByWebSite(String site) {
		for (DataProvider p : getProviders()) {
			if ( p instanceof DataProviderWebPoll ) {
				String web = ((DataProviderWebPoll) p).getWebSite();
				if ( web != null && site.equalsIgnoreCase(web.replaceFirst("^(\\w+://[^/:?#]*).*$", "$1")) ) {
					return (DataProviderWebPoll) p;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first provider with that exact, case-sensitive name. name must not be null,
	 * because equals is called on it.
	 */
	public DataProvider findByName(String name) {
		for (DataProvider p : getProviders()) {
			if ( name.equals(p.getName()) ) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the first local provider in list order, or null if the set has none.
	 */
	public DataProviderLocal getLocalDataprovider() {
		for (DataProvider p : getProviders()) {
			if ( p instanceof DataProviderLocal ) {
				return (DataProviderLocal) p;
			}
		}
		return null;
	}
}
