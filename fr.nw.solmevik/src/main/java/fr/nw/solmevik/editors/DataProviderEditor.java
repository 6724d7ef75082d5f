/*
 * Provides a form editor for a web-polling data provider. onInputChanged casts the editor's model
 * object into item_, and createPartControl lays out three collapsible sections of label and field
 * rows. initDataBindings then ties each field to one feature of item_, so widgets show model
 * values and edits flow back into the model. The binding context is kept in m_bindingContext,
 * which EditorPartBase declares. Because the observables are created on whatever object item_
 * holds when the bindings are built, onInputChanged must run before createPartControl, and every
 * widget must exist before initDataBindings is called.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.EnumCombo;
import fr.nw.solmevik.FormulaEdit;
import fr.nw.solmevik.WebQueryStringEditor;

import nw.bc.model.SolmevikPackage;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.ELocaleEnum;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Editor part whose fields map one to one onto features of a DataProviderWebPoll; the text shown
 * beside a field does not always match the feature it edits, so check initDataBindings before
 * renaming anything.
 */
public class DataProviderEditor extends EditorPartBase {

	public DataProviderEditor() {
	}

	/* fr.nw.solmevik.dataprovider.edit */
	public static final String ID = "fr.nw.solmevik.dataprovider.edit";
	/**
	 * Toolkit that gives every adapted control form colours and borders; it is owned by this part
	 * and released in dispose, so it must not be used after the part closes.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	
	private Text textName;
	private Label lblName;
	private FormulaEdit ctrlSearchURL;
	private FormulaEdit ctrlItemDirectURL;
	private Label lblSearchUrl;
	private Text textWebSite;
	private EnumCombo<ELocaleEnum> comboParsingLocale;
	private WebQueryStringEditor webQueryLookupItemQuery;
	private Spinner spinnerThrottling;
	private WebQueryStringEditor webQuerySymbol_;
	private WebQueryStringEditor webQueryLabel_;
	private WebQueryStringEditor webQueryLastFilter_;
	private WebQueryStringEditor webQueryBidFilter_;
	private WebQueryStringEditor webQueryBidQty_;
	private WebQueryStringEditor webQueryAsk_;
	private WebQueryStringEditor webQueryAskQty_;
	private FormulaEdit ctrlItemSearchFormatURL;

	@Override
	void onInputChanged() {
		// Narrows the base class model object to the concrete type the bindings observe; any other
		// type throws ClassCastException here. This must happen before createPartControl, since
		// initDataBindings observes whatever item_ holds at that moment.
		this.item_ = (DataProviderWebPoll) itemmod_;
	}

	@Override
	public void dispose() {
		// Releases the resources the toolkit allocated before the base part tears itself down; the
		// toolkit is private to this part, so nothing else still needs it.
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		// Relies on createPartControl having run, as textName is only assigned there.
		textName.setFocus();
	}

	/**
	 * Model object being edited, assigned in onInputChanged and observed by every binding in
	 * initDataBindings.
	 */
	DataProviderWebPoll item_;

	/**
	 * Create contents of the editor part.
	 * 
	 * @param parent
	 */

	public void createPartControl(Composite parent) {
		
		// Scrollable form whose body arranges the three sections in at most two columns, so on a
		// wide editor two sections sit side by side and the third wraps below.
		ScrolledForm scrldfrmMain = formToolkit.createScrolledForm(parent);
		formToolkit.paintBordersFor(scrldfrmMain);
		// A null title leaves the form header empty; the section title bars act as the headings.
		scrldfrmMain.setText(null);
		ColumnLayout cl_body = new ColumnLayout();
		cl_body.topMargin = 10;
		cl_body.bottomMargin = 10;
		cl_body.horizontalSpacing = 10;
		cl_body.verticalSpacing = 10;
		cl_body.maxNumColumns=2;
		scrldfrmMain.getBody().setLayout(cl_body);
				
		
		// TWISTIE lets the user collapse the section, and setClient below makes the composite the
		// part that is shown or hidden.
		Section sctnMain = formToolkit.createSection(scrldfrmMain.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		formToolkit.paintBordersFor(sctnMain);
		sctnMain.setText("Main");
		sctnMain.setExpanded(true);
		
		Composite composite_6 = new Composite(sctnMain, SWT.NONE);
		sctnMain.setClient(composite_6);
		formToolkit.adapt(composite_6);
		formToolkit.paintBordersFor(composite_6);
		// Two-column grid where each label is followed by its field, so widgets must be created in
		// label-then-field pairs; adding a single widget would shift every later row by one cell.
		GridLayout gl_composite_6 = new GridLayout(2, false);
		gl_composite_6.horizontalSpacing = 10;
		gl_composite_6.verticalSpacing = 10;
		composite_6.setLayout(gl_composite_6);
		
		lblName = new Label(composite_6, SWT.NONE);
		formToolkit.adapt(lblName, true, true);
		lblName.setText("Name:");
		textName = new Text(composite_6, SWT.BORDER);
		textName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblWebSite = new Label(composite_6, SWT.NONE);
		formToolkit.adapt(lblWebSite, true, true);
		lblWebSite.setText("Web Site:");
		textWebSite = new Text(composite_6, SWT.BORDER);
		textWebSite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(textWebSite, true, true);
		
		Label lblThrottling = new Label(composite_6, SWT.NONE);
		formToolkit.adapt(lblThrottling, true, true);
		lblThrottling.setText("Throttling:");
		spinnerThrottling = new Spinner(composite_6, SWT.BORDER);
		// Arrows and page keys step by 100. The maximum is set before the minimum because SWT
		// ignores a minimum that is not below the current maximum, whose default is 100. The
		// selection of 1000 only lasts until the binding copies the model's throttle value into
		// the spinner.
		spinnerThrottling.setIncrement(100);
		spinnerThrottling.setPageIncrement(100);
		spinnerThrottling.setMaximum(100000);
		spinnerThrottling.setMinimum(100);
		spinnerThrottling.setSelection(1000);
		spinnerThrottling.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(spinnerThrottling);
		formToolkit.paintBordersFor(spinnerThrottling);
		
		Label lblParsingLocale = new Label(composite_6, SWT.NONE);
		lblParsingLocale.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(lblParsingLocale, true, true);
		lblParsingLocale.setText("Parsing Locale:");
		// EN_US is only the starting choice; once bound, the locale stored in item_ replaces it.
		comboParsingLocale = new EnumCombo<>(composite_6, SWT.NONE, ELocaleEnum.EN_US);
		comboParsingLocale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(comboParsingLocale);
		formToolkit.paintBordersFor(comboParsingLocale);
		
		Section sctnSearch = formToolkit.createSection(scrldfrmMain.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		formToolkit.paintBordersFor(sctnSearch);
		sctnSearch.setText("Search Filter");
		sctnSearch.setExpanded(true);
				
		Composite composite_2 = new Composite(sctnSearch, SWT.NONE);
		formToolkit.adapt(composite_2);
		formToolkit.paintBordersFor(composite_2);
		sctnSearch.setClient(composite_2);
		GridLayout composite_2_gl = new GridLayout(2, false);
		composite_2_gl.verticalSpacing = 10;
		composite_2.setLayout(composite_2_gl);
		
		lblSearchUrl = new Label(composite_2, SWT.NONE);
		lblSearchUrl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(lblSearchUrl, true, true);
		// The trailing spaces make this the widest label in its grid, so they set the width of
		// this section's label column.
		lblSearchUrl.setText("Search URL:       ");
		
		ctrlSearchURL = new FormulaEdit(composite_2, SWT.BORDER);
		ctrlSearchURL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(ctrlSearchURL, true, true);
			
		Label lblSearchQuery = new Label(composite_2, SWT.NONE);
		lblSearchQuery.setText("Item Query:");
		formToolkit.adapt(lblSearchQuery, true, true);
		
		// Although it is labelled Item Query, this editor is bound to the lookup item key filter
		// feature.
		webQueryLookupItemQuery = new WebQueryStringEditor(composite_2, SWT.NONE);
		webQueryLookupItemQuery.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryLookupItemQuery);
		formToolkit.paintBordersFor(webQueryLookupItemQuery);
		
		Label lblItemSearchFormatUrl = new Label(composite_2, SWT.NONE);
		formToolkit.adapt(lblItemSearchFormatUrl, true, true);
		lblItemSearchFormatUrl.setText("Item URL:");
		
		ctrlItemSearchFormatURL = new FormulaEdit( composite_2, SWT.BORDER);
		ctrlItemSearchFormatURL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(ctrlItemSearchFormatURL, true, true);
		
		// Holds the direct item URL and one web query per extracted value: symbol, label, last,
		// bid, bid quantity, ask and ask quantity.
		Section sctnDetailFilter = formToolkit.createSection(scrldfrmMain.getBody(), ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
		formToolkit.paintBordersFor(sctnDetailFilter);
		sctnDetailFilter.setText("Detail Filter");
		sctnDetailFilter.setExpanded(true);
						
		Composite composite_3 = new Composite(sctnDetailFilter, SWT.NONE);
		formToolkit.adapt(composite_3);
		formToolkit.paintBordersFor(composite_3);
		sctnDetailFilter.setClient(composite_3);
		GridLayout gl_composite_3 = new GridLayout(2, false);
		gl_composite_3.verticalSpacing = 10;
		composite_3.setLayout(gl_composite_3);
		
		Label lblItemUrl = new Label(composite_3, SWT.NONE);
		lblItemUrl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblItemUrl.setText("URL Direct:        ");
		formToolkit.adapt(lblItemUrl, true, true);
		
		ctrlItemDirectURL = new FormulaEdit(composite_3, SWT.BORDER);
		ctrlItemDirectURL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));		
		formToolkit.adapt(ctrlItemDirectURL, true, true);

		
		Label lblSymbol = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblSymbol, true, true);
		lblSymbol.setText("Symbol:");
		
		webQuerySymbol_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQuerySymbol_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQuerySymbol_);
		formToolkit.paintBordersFor(webQuerySymbol_);
		
		Label lblLabel = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblLabel, true, true);
		lblLabel.setText("Label:");
		
		webQueryLabel_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryLabel_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryLabel_);
		formToolkit.paintBordersFor(webQueryLabel_);
		
		Label lblLast = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblLast, true, true);
		lblLast.setText("Last:");
		
		webQueryLastFilter_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryLastFilter_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryLastFilter_);
		formToolkit.paintBordersFor(webQueryLastFilter_);
		
		Label lblBid = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblBid, true, true);
		lblBid.setText("Bid:");
		
		webQueryBidFilter_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryBidFilter_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryBidFilter_);
		formToolkit.paintBordersFor(webQueryBidFilter_);
		
		Label lblBidQuantity = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblBidQuantity, true, true);
		lblBidQuantity.setText("Bid Quantity:");
		
		webQueryBidQty_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryBidQty_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryBidQty_);
		formToolkit.paintBordersFor(webQueryBidQty_);
		
		Label lblAsk = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblAsk, true, true);
		lblAsk.setText("Ask:");
		
		webQueryAsk_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryAsk_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryAsk_);
		formToolkit.paintBordersFor(webQueryAsk_);
		
		Label lblAskQuantity = new Label(composite_3, SWT.NONE);
		formToolkit.adapt(lblAskQuantity, true, true);
		lblAskQuantity.setText("Ask Qantity:");
		
		webQueryAskQty_ = new WebQueryStringEditor(composite_3, SWT.NONE);
		webQueryAskQty_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		formToolkit.adapt(webQueryAskQty_);
		formToolkit.paintBordersFor(webQueryAskQty_);
		
		// Bindings are created last, once every widget they observe exists; the returned context
		// is stored in the base class field.
		m_bindingContext = initDataBindings();

	}

	/**
	 * Builds fifteen bindings, each pairing a widget observable with an EMF observable on item_.
	 * Passing null update strategies gives the defaults: when a binding is made, the model value
	 * is copied into the widget, and later widget changes are written back to the model. Text and
	 * Spinner widgets are observed through SWTObservables, and the custom controls through their
	 * bean property named value.
	 */
	@Override
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		// SWT.Modify writes the name on every text change, not only when focus leaves the field.
		IObservableValue observeTextTextNameObserveWidget = SWTObservables.observeText(textName, SWT.Modify);
		// Name belongs to the data provider supertype, so its literal is DATA_PROVIDER__NAME
		// rather than a DATA_PROVIDER_WEB_POLL one.
		IObservableValue ipoNameObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER__NAME);
		bindingContext.bindValue(observeTextTextNameObserveWidget, ipoNameObserveValue, null, null);
		IObservableValue observeTextTextUrlObserveWidget = SWTObservables.observeText(textWebSite, SWT.Modify);
		IObservableValue ipoUrlObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__WEB_SITE);
		bindingContext.bindValue(observeTextTextUrlObserveWidget, ipoUrlObserveValue, null, null);
		// The spinner's range means the throttle can only be written with values from 100 to
		// 100000.
		IObservableValue spinnerThrottlingObserveSelection = SWTObservables.observeSelection(spinnerThrottling);
		IObservableValue ipoThrottleObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__THROTTLE);
		bindingContext.bindValue(spinnerThrottlingObserveSelection, ipoThrottleObserveValue, null, null);		
		// Observed through the bean property named value, so EnumCombo must expose matching
		// getValue and setValue methods for this binding to read and write it.
		IObservableValue comboParsingLocaleObserveValue = BeansObservables.observeValue(comboParsingLocale, "value");
		IObservableValue ipoParsingLocalObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__PARSING_LOCALE);
		bindingContext.bindValue(comboParsingLocaleObserveValue, ipoParsingLocalObserveValue, null, null);		
		IObservableValue observeValue_QueryLookupItem_ = BeansObservables.observeValue(webQueryLookupItemQuery, "value");
		IObservableValue ipoQueryLookupItem_ObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_KEY_FILTER);
		bindingContext.bindValue(observeValue_QueryLookupItem_, ipoQueryLookupItem_ObserveValue, null, null);		
		IObservableValue observeValue_WebQuerySymbol = BeansObservables.observeValue(webQuerySymbol_, "value");
		IObservableValue ipoQuerySymbolObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__SYMBOL_FILTER);
		bindingContext.bindValue(observeValue_WebQuerySymbol, ipoQuerySymbolObserveValue, null, null);		
		IObservableValue observeValue_QueryLabel_ = BeansObservables.observeValue(webQueryLabel_, "value");
		IObservableValue ipoQueryLabel_ObserveValue = EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LABEL_FILTER);
		bindingContext.bindValue(observeValue_QueryLabel_, ipoQueryLabel_ObserveValue, null, null);		
		IObservableValue observeValue_QueryLastValue= BeansObservables.observeValue(webQueryLastFilter_, "value");
		IObservableValue ipoWebQueryLastValueFilter= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LAST_VALUE_FILTER);
		bindingContext.bindValue(observeValue_QueryLastValue, ipoWebQueryLastValueFilter, null, null);		
		IObservableValue observeValue_QueryBidValue= BeansObservables.observeValue(webQueryBidFilter_, "value");
		IObservableValue ipoWQBidObserveValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__BID_VALUE_FILTER);
		bindingContext.bindValue(observeValue_QueryBidValue, ipoWQBidObserveValue, null, null);		
		IObservableValue observeValue_QueryBidQty= BeansObservables.observeValue(webQueryBidQty_, "value");
		IObservableValue ipoWQBidQtyObserveValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__BID_QUANTITY_FILTER);
		bindingContext.bindValue(observeValue_QueryBidQty, ipoWQBidQtyObserveValue, null, null);		
		IObservableValue observeValue_QueryAskValue= BeansObservables.observeValue(webQueryAsk_, "value");
		IObservableValue ipoWQAskObserveValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__ASK_VALUE_FILTER);
		bindingContext.bindValue(observeValue_QueryAskValue, ipoWQAskObserveValue, null, null);		
		IObservableValue observeValue_QueryAskQty= BeansObservables.observeValue(webQueryAskQty_, "value");
		IObservableValue ipoWQAskQtyObserveValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__ASK_QUANTITY_FILTER);
		bindingContext.bindValue(observeValue_QueryAskQty, ipoWQAskQtyObserveValue, null, null);		
		// The labels of the three URL fields differ from their features: URL Direct maps to
		// ITEM_DIRECT_URL_FMT, Item URL to LOOKUP_ITEM_FORMAT and Search URL to LOOKUP_URL_FMT.
		IObservableValue observeValue_ItemDirectUrl = BeansObservables.observeValue(ctrlItemDirectURL, "value");
		IObservableValue ipoItemDirectUrlValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__ITEM_DIRECT_URL_FMT);
		bindingContext.bindValue(observeValue_ItemDirectUrl, ipoItemDirectUrlValue, null, null);		
		IObservableValue observeValue_SearchItemUrl= BeansObservables.observeValue(ctrlItemSearchFormatURL, "value");
		IObservableValue ipoItemSearchFmtValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LOOKUP_ITEM_FORMAT);
		bindingContext.bindValue(observeValue_SearchItemUrl, ipoItemSearchFmtValue, null, null);		
		IObservableValue observeValue_DoSearchUrl = BeansObservables.observeValue(ctrlSearchURL, "value");
		IObservableValue ipoDoSearchFmtValue= EMFObservables.observeValue(item_, SolmevikPackage.Literals.DATA_PROVIDER_WEB_POLL__LOOKUP_URL_FMT);
		bindingContext.bindValue(observeValue_DoSearchUrl, ipoDoSearchFmtValue, null, null);		
		return bindingContext;
	}
}
