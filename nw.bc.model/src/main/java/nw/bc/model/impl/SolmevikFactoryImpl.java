/*
 * Creates the model's objects. create maps an EClass by name to its constructor, enum values are
 * converted to and from their literal text, createDefaultWorkspace builds a starting workspace,
 * and createDataProviderWebPoll fills every formula and query of a new web provider with a blank
 * one. Because generic EMF loading creates objects through create, every concrete class needs a
 * case there.
 */
package nw.bc.model.impl;

import nw.bc.model.BondItem;
import nw.bc.model.BondPart;
import nw.bc.model.DataProviderLocal;
import nw.bc.model.DataProviderSet;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.Document;
import nw.bc.model.Folder;
import nw.bc.model.InstrumentInfo;
import nw.bc.model.NumExpr;
import nw.bc.model.RTItemPrice;
import nw.bc.model.SolmevikFactory;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.StringExpr;
import nw.bc.model.TSEntry;
import nw.bc.model.TimeSerie;
import nw.bc.model.TimeSerieSet;
import nw.bc.model.WebQueryString;
import nw.bc.model.Workspace;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class SolmevikFactoryImpl extends EFactoryImpl implements SolmevikFactory {
	/**
	 * Returns a new factory on each call, without a registry lookup.
	 */
	public static SolmevikFactory init() {
		return new SolmevikFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Matched by class name only; the abstract ItemImpl and ExpressionHostImpl have no case,
		// and any unknown name throws IllegalArgumentException.
		switch (eClass.getName()) {
		case "Workspace": return createWorkspace();
		case "Document": return createDocument();
		case "Folder": return createFolder();
		case "BondItem": return createBondItem();
		case "BondPart": return createBondPart();
		case "StringExpr": return createStringExpr();
		case "NumExpr": return createNumExpr();
		case "RTItemPrice": return createRTItemPrice();
		case "InstrumentInfo": return createInstrumentInfo();
		case "DataProviderLocal": return createDataProviderLocal();
		case "DataProviderWebPoll": return createDataProviderWebPoll();
		case "DataProviderSet": return createDataProviderSet();
		case "WebQueryString": return createWebQueryString();
		case "TimeSerieSet": return createTimeSerieSet();
		case "TimeSerie": return createTimeSerie();
		case "TSEntry": return createTSEntry();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Enum values are read from their literal as the Java enum constant.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String stringValue) {
		// Looks up by literal text rather than by name; a literal unknown to the enum throws, and
		// a null text goes to the default conversion.
		if ( eDataType instanceof EEnum && stringValue != null ) {
			EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(stringValue);
			if ( literal == null ) {
				throw new IllegalArgumentException("The value '" + stringValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
			}
			return literal.getInstance();
		}
		return super.createFromString(eDataType, stringValue);
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Inverse of createFromString: the constant's literal is written, so saved text reads back
		// as the same constant.
		if ( eDataType instanceof EEnum && instanceValue != null ) {
			return ((Enumerator) instanceValue).getLiteral();
		}
		return super.convertToString(eDataType, instanceValue);
	}

	public Workspace createWorkspace() {
		return new WorkspaceImpl();
	}

	/**
	 * One document with a single folder named demo, a provider set holding only the local
	 * provider, and an empty time series set; no web provider is created.
	 */
	public Workspace createDefaultWorkspace() {
		Workspace wks = createWorkspace();
		Document doc = createDocument();
		Folder folder = createFolder();
		folder.setName("demo");
		doc.getFolders().add(folder);
		wks.setDocument(doc);
		DataProviderSet providers = createDataProviderSet();
		DataProviderLocal local = createDataProviderLocal();
		local.setName(DataProviderLocal.NAME);
		providers.getProviders().add(local);
		wks.setProviders(providers);
		wks.setTimeseries(createTimeSerieSet());
		return wks;
	}

	public Document createDocument() {
		return new DocumentImpl();
	}

	public Folder createFolder() {
		return new FolderImpl();
	}

	public BondItem createBondItem() {
		return new BondItemImpl();
	}

	public BondPart createBondPart() {
		return new BondPartImpl();
	}

	public StringExpr createStringExpr() {
		return new StringExprImpl();
	}

	public NumExpr createNumExpr() {
		return new NumExprImpl();
	}

	public RTItemPrice createRTItemPrice() {
		return new RTItemPriceImpl();
	}

	public InstrumentInfo createInstrumentInfo() {
		return new InstrumentInfoImpl();
	}

	public DataProviderLocal createDataProviderLocal() {
		return new DataProviderLocalImpl();
	}

	/**
	 * Every formula and query field holds a blank text formula or query, as their editors need an
	 * object.
	 */
	public DataProviderWebPoll createDataProviderWebPoll() {
		DataProviderWebPoll wp = new DataProviderWebPollImpl();
		// Blank formulas count as unset in DataProviderWebPollImpl.isSet, so the direct URL falls
		// back to the access key and the lookup item format falls back to the raw key.
		wp.setItemDirectUrlFmt(createBlankStringExpr());
		wp.setLookupItemFormat(createBlankStringExpr());
		wp.setLookupUrlFmt(createBlankStringExpr());
		// Found reflectively, so each WebQueryString reference declared on the web provider class
		// gets its own blank query, and a query added to the model is covered without code here;
		// getEReferences does not include inherited references.
		for (EReference ref : SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL.getEReferences()) {
			if ( ref.getEReferenceType() == SolmevikPackage.Literals.WEB_QUERY_STRING ) {
				WebQueryString q = createWebQueryString();
				q.setVal("");
				// eSet by reference stores each query in its feature without a typed setter.
				wp.eSet(ref, q);
			}
		}
		return wp;
	}

	private StringExpr createBlankStringExpr() {
		StringExpr e = createStringExpr();
		e.setVal("");
		return e;
	}

	public DataProviderSet createDataProviderSet() {
		return new DataProviderSetImpl();
	}

	public WebQueryString createWebQueryString() {
		return new WebQueryStringImpl();
	}

	public TimeSerieSet createTimeSerieSet() {
		return new TimeSerieSetImpl();
	}

	public TimeSerie createTimeSerie() {
		return new TimeSerieImpl();
	}

	public TSEntry createTSEntry() {
		return new TSEntryImpl();
	}
}
