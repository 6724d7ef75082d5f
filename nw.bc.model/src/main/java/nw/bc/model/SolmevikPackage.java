/*
 * Declares the model's EMF package: its name, namespace URI and prefix, the shared instance, and
 * in Literals one constant for each class and feature. Each constant is found by name at run time
 * from that instance, so every name string must match the metamodel exactly. The implementation
 * classes pass these constants to eGet, eSet, eIsSet and eUnset. BondItemImpl does this with the
 * bond and price features, and DataProviderSetImpl with its provider list. Literals reads
 * eINSTANCE, so the package is always initialised before any constant is used.
 */
package nw.bc.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The model's package; its metamodel is model/solmevik.ecore, loaded by SolmevikPackageImpl.
 */
public interface SolmevikPackage extends EPackage {
	/**
	 * In EMF the namespace URI is the key under which a package is registered, and it is the
	 * namespace written into serialized XMI. Changing it therefore changes how saved files are
	 * matched to this package.
	 */
	String eNAME = "solmevik";
	String eNS_URI = "http://solmevik/1.0";
	String eNS_PREFIX = "solmevik";

	/**
	 * The package instance that every Literals lookup goes through. It is created once, when this
	 * interface is first initialised.
	 */
	SolmevikPackage eINSTANCE = nw.bc.model.impl.SolmevikPackageImpl.init();

	/**
	 * Each class and each feature (named after its declaring class) of the metamodel.
	 */
	interface Literals {
		/**
		 * Interface fields are initialised in the order they are written. Each class constant must
		 * therefore come before the features read from it. If WORKSPACE were moved below
		 * WORKSPACE__DOCUMENT, the feature lookup would run on null and throw a
		 * NullPointerException.
		 */
		EClass WORKSPACE = eClass("Workspace");
		/**
		 * getEStructuralFeature returns null for an unknown name, and the cast lets that null
		 * through. A misspelt feature name only fails later, when eGet or eSet is called with it.
		 */
		EReference WORKSPACE__DOCUMENT = (EReference) WORKSPACE.getEStructuralFeature("document");
		EReference WORKSPACE__PROVIDERS = (EReference) WORKSPACE.getEStructuralFeature("providers");
		EReference WORKSPACE__TIMESERIES = (EReference) WORKSPACE.getEStructuralFeature("timeseries");
		EClass DOCUMENT = eClass("Document");
		EReference DOCUMENT__FOLDERS = (EReference) DOCUMENT.getEStructuralFeature("folders");
		EClass FOLDER = eClass("Folder");
		EAttribute FOLDER__NAME = (EAttribute) FOLDER.getEStructuralFeature("name");
		EReference FOLDER__ITEMS = (EReference) FOLDER.getEStructuralFeature("items");
		/**
		 * Declares no features of its own here. BondPartImpl extends its implementation, and
		 * TimeSerie extends the interface.
		 */
		EClass EXPRESSION_HOST = eClass("ExpressionHost");
		/**
		 * Item's features are read from Item, the class that declares them. EMF resolves a feature
		 * through the supertypes, so BondItem objects take these same constants.
		 */
		EClass ITEM = eClass("Item");
		EAttribute ITEM__NAME = (EAttribute) ITEM.getEStructuralFeature("name");
		EReference ITEM__PARENT = (EReference) ITEM.getEStructuralFeature("parent");
		EReference ITEM__PRICES = (EReference) ITEM.getEStructuralFeature("prices");
		EAttribute ITEM__STATUS = (EAttribute) ITEM.getEStructuralFeature("status");
		EAttribute ITEM__START_MODE = (EAttribute) ITEM.getEStructuralFeature("startMode");
		EAttribute ITEM__PREVIOUS_START_MODE = (EAttribute) ITEM.getEStructuralFeature("previousStartMode");
		/**
		 * BondItemImpl casts eGet of accruedCoupon, perpSecurity and percentage to Boolean and
		 * unboxes the result. Each of the three must therefore yield a value.
		 */
		EClass BOND_ITEM = eClass("BondItem");
		EAttribute BOND_ITEM__CURRENCY = (EAttribute) BOND_ITEM.getEStructuralFeature("currency");
		EAttribute BOND_ITEM__ACCRUED_COUPON = (EAttribute) BOND_ITEM.getEStructuralFeature("accruedCoupon");
		EAttribute BOND_ITEM__PERP_SECURITY = (EAttribute) BOND_ITEM.getEStructuralFeature("perpSecurity");
		EAttribute BOND_ITEM__PERCENTAGE = (EAttribute) BOND_ITEM.getEStructuralFeature("percentage");
		EAttribute BOND_ITEM__LAST_ERROR = (EAttribute) BOND_ITEM.getEStructuralFeature("lastError");
		EReference BOND_ITEM__INSTRUMENT = (EReference) BOND_ITEM.getEStructuralFeature("instrument");
		/**
		 * Nominal is an expression. The cash-flow code evaluates it to a number and throws when it
		 * is not one. With percentage set, each coupon amount is scaled by it: amount × nominal /
		 * 100.
		 */
		EReference BOND_ITEM__NOMINAL = (EReference) BOND_ITEM.getEStructuralFeature("nominal");
		/**
		 * Order matters: the last part in this list gives the repayment date, and for a perpetual
		 * security it is the part that is stretched.
		 */
		EReference BOND_ITEM__PARTS = (EReference) BOND_ITEM.getEStructuralFeature("parts");
		EClass BOND_PART = eClass("BondPart");
		EAttribute BOND_PART__PERIOD_START = (EAttribute) BOND_PART.getEStructuralFeature("periodStart");
		EAttribute BOND_PART__PERIOD_END = (EAttribute) BOND_PART.getEStructuralFeature("periodEnd");
		EAttribute BOND_PART__COUPON_START = (EAttribute) BOND_PART.getEStructuralFeature("couponStart");
		EAttribute BOND_PART__COUPON_PERIODICITY = (EAttribute) BOND_PART.getEStructuralFeature("couponPeriodicity");
		EAttribute BOND_PART__CALL_START = (EAttribute) BOND_PART.getEStructuralFeature("callStart");
		EAttribute BOND_PART__CALL_PERIODICITY = (EAttribute) BOND_PART.getEStructuralFeature("callPeriodicity");
		/**
		 * addPart sets this to the list size just before appending the part, so it equals the
		 * part's position at that moment. For example, a third part gets 2.
		 */
		EAttribute BOND_PART__PARENT_INDEX = (EAttribute) BOND_PART.getEStructuralFeature("parentIndex");
		EReference BOND_PART__COUPON_AMOUNT = (EReference) BOND_PART.getEStructuralFeature("couponAmount");
		/**
		 * When site is unset, BaseExprImpl.getSite falls back to the name of the containing
		 * feature. An expression held as a bond's nominal, with no site set, therefore reports
		 * "nominal".
		 */
		EClass BASE_EXPR = eClass("BaseExpr");
		EAttribute BASE_EXPR__VAL = (EAttribute) BASE_EXPR.getEStructuralFeature("val");
		EAttribute BASE_EXPR__SITE = (EAttribute) BASE_EXPR.getEStructuralFeature("site");
		/**
		 * StringExpr and NumExpr add no features to those of BaseExpr.
		 */
		EClass STRING_EXPR = eClass("StringExpr");
		EClass NUM_EXPR = eClass("NumExpr");
		/**
		 * BondItemImpl tests price, yield and duration with eIsSet and clears them with eUnset. An
		 * unset value is what means "none" for these three.
		 */
		EClass RT_ITEM_PRICE = eClass("RTItemPrice");
		EAttribute RT_ITEM_PRICE__PRICE = (EAttribute) RT_ITEM_PRICE.getEStructuralFeature("price");
		EAttribute RT_ITEM_PRICE__QUANTITY = (EAttribute) RT_ITEM_PRICE.getEStructuralFeature("quantity");
		EAttribute RT_ITEM_PRICE__DURATION = (EAttribute) RT_ITEM_PRICE.getEStructuralFeature("duration");
		EAttribute RT_ITEM_PRICE__YIELD = (EAttribute) RT_ITEM_PRICE.getEStructuralFeature("yield");
		/**
		 * The type also fixes the index: BondItemImpl.init adds one price per RTPriceType at the
		 * list position given by getValue().
		 */
		EAttribute RT_ITEM_PRICE__TYPE = (EAttribute) RT_ITEM_PRICE.getEStructuralFeature("type");
		EReference RT_ITEM_PRICE__PARENT = (EReference) RT_ITEM_PRICE.getEStructuralFeature("parent");
		EClass INSTRUMENT_INFO = eClass("InstrumentInfo");
		EAttribute INSTRUMENT_INFO__NAME = (EAttribute) INSTRUMENT_INFO.getEStructuralFeature("name");
		EAttribute INSTRUMENT_INFO__SYMBOL = (EAttribute) INSTRUMENT_INFO.getEStructuralFeature("symbol");
		EAttribute INSTRUMENT_INFO__ACCESS_KEY = (EAttribute) INSTRUMENT_INFO.getEStructuralFeature("accessKey");
		EReference INSTRUMENT_INFO__DATAPROVIDER = (EReference) INSTRUMENT_INFO.getEStructuralFeature("dataprovider");
		/**
		 * DataProviderSetImpl.findByName compares against this name, and DataProviderImpl.toString
		 * returns it.
		 */
		EClass DATA_PROVIDER = eClass("DataProvider");
		EAttribute DATA_PROVIDER__NAME = (EAttribute) DATA_PROVIDER.getEStructuralFeature("name");
		EClass DATA_PROVIDER_LOCAL = eClass("DataProviderLocal");
		EClass DATA_PROVIDER_WEB_POLL = eClass("DataProviderWebPoll");
		/**
		 * findByWebSite compares only the scheme and host of this value.
		 */
		EAttribute DATA_PROVIDER_WEB_POLL__WEB_SITE = (EAttribute) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("webSite");
		EAttribute DATA_PROVIDER_WEB_POLL__THROTTLE = (EAttribute) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("throttle");
		EAttribute DATA_PROVIDER_WEB_POLL__PARSING_LOCALE = (EAttribute) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("parsingLocale");
		EReference DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_KEY_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("lookupItemKeyFilter");
		EReference DATA_PROVIDER_WEB_POLL__SYMBOL_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("symbolFilter");
		EReference DATA_PROVIDER_WEB_POLL__LABEL_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("labelFilter");
		EReference DATA_PROVIDER_WEB_POLL__LAST_VALUE_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("lastValueFilter");
		EReference DATA_PROVIDER_WEB_POLL__BID_VALUE_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("bidValueFilter");
		EReference DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("bidQuantityFilter");
		EReference DATA_PROVIDER_WEB_POLL__ASK_VALUE_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("askValueFilter");
		EReference DATA_PROVIDER_WEB_POLL__ASK_QUANTITY_FILTER = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("askQuantityFilter");
		EReference DATA_PROVIDER_WEB_POLL__ITEM_DIRECT_URL_FMT = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("itemDirectUrlFmt");
		EReference DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_FORMAT = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("lookupItemFormat");
		EReference DATA_PROVIDER_WEB_POLL__LOOKUP_URL_FMT = (EReference) DATA_PROVIDER_WEB_POLL.getEStructuralFeature("lookupUrlFmt");
		EClass DATA_PROVIDER_SET = eClass("DataProviderSet");
		EReference DATA_PROVIDER_SET__PROVIDERS = (EReference) DATA_PROVIDER_SET.getEStructuralFeature("providers");
		EClass WEB_QUERY_STRING = eClass("WebQueryString");
		EAttribute WEB_QUERY_STRING__VAL = (EAttribute) WEB_QUERY_STRING.getEStructuralFeature("val");
		/**
		 * Holds a WebQueryType, whose only literal is REGEX.
		 */
		EAttribute WEB_QUERY_STRING__TYPE = (EAttribute) WEB_QUERY_STRING.getEStructuralFeature("type");
		EClass TIME_SERIE_SET = eClass("TimeSerieSet");
		EReference TIME_SERIE_SET__TIMESERIES = (EReference) TIME_SERIE_SET.getEStructuralFeature("timeseries");
		EClass TIME_SERIE = eClass("TimeSerie");
		EAttribute TIME_SERIE__BASE_NAME = (EAttribute) TIME_SERIE.getEStructuralFeature("baseName");
		EAttribute TIME_SERIE__REFERENCE_CURRENCY = (EAttribute) TIME_SERIE.getEStructuralFeature("referenceCurrency");
		EAttribute TIME_SERIE__RELATED_CURRENCY = (EAttribute) TIME_SERIE.getEStructuralFeature("relatedCurrency");
		/**
		 * Holds a length in months, such as 12 for TSMaturity.Y1, not an enum.
		 */
		EAttribute TIME_SERIE__MATURITY = (EAttribute) TIME_SERIE.getEStructuralFeature("maturity");
		EAttribute TIME_SERIE__PARSING_LOCALE = (EAttribute) TIME_SERIE.getEStructuralFeature("parsingLocale");
		EReference TIME_SERIE__QUERY = (EReference) TIME_SERIE.getEStructuralFeature("query");
		EAttribute TIME_SERIE__FETCH_PERIOD = (EAttribute) TIME_SERIE.getEStructuralFeature("fetchPeriod");
		EReference TIME_SERIE__WEB_SOURCE = (EReference) TIME_SERIE.getEStructuralFeature("webSource");
		EReference TIME_SERIE__VALUES = (EReference) TIME_SERIE.getEStructuralFeature("values");
		EClass TS_ENTRY = eClass("TSEntry");
		EAttribute TS_ENTRY__DATE = (EAttribute) TS_ENTRY.getEStructuralFeature("date");
		EAttribute TS_ENTRY__VALUE = (EAttribute) TS_ENTRY.getEStructuralFeature("value");

		/**
		 * Casts the classifier to EClass. A name missing from the metamodel gives null. The name
		 * of a data type or enum throws ClassCastException.
		 */
		private static EClass eClass(String name) {
			return (EClass) eINSTANCE.getEClassifier(name);
		}
	}
}
