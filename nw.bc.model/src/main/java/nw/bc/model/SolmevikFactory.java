package nw.bc.model;

import org.eclipse.emf.ecore.EFactory;

public interface SolmevikFactory extends EFactory {
	SolmevikFactory eINSTANCE = nw.bc.model.impl.SolmevikFactoryImpl.init();

	Workspace createWorkspace();

	/**
	 * A workspace with a Document holding the folder "demo", a provider set holding the "local"
	 * provider and an empty time series set.
	 */
	Workspace createDefaultWorkspace();

	Document createDocument();

	Folder createFolder();

	BondItem createBondItem();

	BondPart createBondPart();

	StringExpr createStringExpr();

	NumExpr createNumExpr();

	RTItemPrice createRTItemPrice();

	InstrumentInfo createInstrumentInfo();

	DataProviderLocal createDataProviderLocal();

	DataProviderWebPoll createDataProviderWebPoll();

	DataProviderSet createDataProviderSet();

	WebQueryString createWebQueryString();

	TimeSerieSet createTimeSerieSet();

	TimeSerie createTimeSerie();

	TSEntry createTSEntry();
}
