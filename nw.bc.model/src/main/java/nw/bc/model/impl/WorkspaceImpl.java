/*
 * Root of the model, holding the document, the data-provider set and the time-series set, each
 * read and replaced through reflective eGet and eSet on its workspace feature. The tests get a
 * filled workspace from createDefaultWorkspace and reach providers and series through these
 * getters.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.DataProviderSet;
import nw.bc.model.Document;
import nw.bc.model.TimeSerieSet;
import nw.bc.model.Workspace;

import org.eclipse.emf.ecore.EClass;

public class WorkspaceImpl extends SolmevikObjectImpl implements Workspace {
	@Override
	protected EClass eStaticClass() {
		return WORKSPACE;
	}

	public Document getDocument() {
		return (Document) eGet(WORKSPACE__DOCUMENT);
	}

	public void setDocument(Document value) {
		eSet(WORKSPACE__DOCUMENT, value);
	}

	public DataProviderSet getProviders() {
		return (DataProviderSet) eGet(WORKSPACE__PROVIDERS);
	}

	public void setProviders(DataProviderSet value) {
		eSet(WORKSPACE__PROVIDERS, value);
	}

	public TimeSerieSet getTimeseries() {
		return (TimeSerieSet) eGet(WORKSPACE__TIMESERIES);
	}

	public void setTimeseries(TimeSerieSet value) {
		eSet(WORKSPACE__TIMESERIES, value);
	}
}
