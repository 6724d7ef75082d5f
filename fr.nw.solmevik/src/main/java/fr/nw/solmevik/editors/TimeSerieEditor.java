/*
 * Builds a form editor for a TimeSerie: a scrolled form with one collapsible "Main" section
 * holding a two-column grid of label and widget pairs, whose widgets are then tied to the series
 * through JFace data binding. onInputChanged copies the base class's itemmod_ into item_, and
 * initDataBindings reads item_ when it builds each observable, so the bindings follow whatever
 * item_ holds at that moment. Name, both currencies and period are display only: their widgets are
 * disabled and their bindings never write back. Parsing locale, fetch period, web source and query
 * bind both ways with default strategies, so edits flow into the series. The resulting context is
 * kept in the inherited m_bindingContext.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.FormulaEdit;
import fr.nw.solmevik.WebQueryStringEditor;

import nw.bc.model.SolmevikPackage;
import nw.bc.model.ELocaleEnum;
import nw.bc.model.TimeSerie;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class TimeSerieEditor extends EditorPartBase {

	public static final String ID = "fr.nw.solmevik.timeserie.edit";
	
	/**
	 * Created eagerly on the default display; dispose releases it before the base class disposes,
	 * since the widgets it adapted are gone by then.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private Text textName;
	private Label lblName;

	/**
	 * Package-visible and set only by onInputChanged; every binding in initDataBindings observes
	 * this object.
	 */
	TimeSerie item_;
	private Text textRelatedCurrency;
	private Text textReferenceCurrency;
	private Text textPeriod;
	private FormulaEdit textWebSource;
	private ComboViewer comboParsingLocaleViewer;
	private WebQueryStringEditor webQuery_;
	private Spinner spinnerFetchPeriod;

	@Override
	void onInputChanged() {
		// The input is expected to be a TimeSerie; any other type fails here with a
		// ClassCastException.
		item_=(TimeSerie)itemmod_;
	}

	/**
	 * Empty hook, called as the last step of createPartControl, after the bindings exist.
	 */
	public void postCreatePartControl(){
		
	}
	
	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	public void createPartControl(Composite parent) {
		
		ScrolledForm frm_TimeSerie = formToolkit.createScrolledForm(parent);
		formToolkit.paintBordersFor(frm_TimeSerie);
		// The form itself carries no title; the section's title bar is the only heading.
		frm_TimeSerie.setText(null);
		{
			ColumnLayout colLayout = new ColumnLayout();
			colLayout.topMargin = 10;
			colLayout.bottomMargin = 10;
			colLayout.horizontalSpacing = 10;
			colLayout.verticalSpacing = 10;
			// One column stacks every section vertically, whatever the width of the editor.
			colLayout.maxNumColumns = 1;
			frm_TimeSerie.getBody().setLayout(colLayout);
		}
		
		// TWISTIE lets the user collapse the section; it starts open because of setExpanded(true).
		Section sctnSectionMain = formToolkit.createSection(frm_TimeSerie.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		formToolkit.paintBordersFor(sctnSectionMain);
		sctnSectionMain.setText("Main");
		sctnSectionMain.setExpanded(true);
		
		Composite sectionClient = new Composite(sctnSectionMain, SWT.NONE);
		sctnSectionMain.setClient(sectionClient);
		formToolkit.adapt(sectionClient);
		formToolkit.paintBordersFor(sectionClient);
		
		// With two columns, each label and the widget created after it share one row, so rows
		// depend on creation order; adding a field needs both a label and a widget, or every later
		// pair shifts by one cell.
		GridLayout gl_sectionClient = new GridLayout(2, false);
		gl_sectionClient.horizontalSpacing = 10;
		gl_sectionClient.verticalSpacing = 10;
		sectionClient.setLayout(gl_sectionClient);
		{
			lblName = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblName, true, true);
			lblName.setText("Name:");
		}
		{
			// Read-only and disabled, so the name can only be shown; its binding updates the text
			// from the model and never the reverse.
			textName = new Text(sectionClient, SWT.BORDER | SWT.READ_ONLY);
			textName.setEnabled(false);
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			textName.setLayoutData(layoutData);
		}
		{
			Label lblRelatedCurrency = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblRelatedCurrency, true, true);
			lblRelatedCurrency.setText("Related Currency:");
		}
		{
			// Disabled and not editable; the value comes from the series through a one-way
			// binding.
			textRelatedCurrency = new Text(sectionClient, SWT.BORDER);
			textRelatedCurrency.setEnabled(false);
			textRelatedCurrency.setEditable(false);
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			textRelatedCurrency.setLayoutData(layoutData);
		}
		{
			Label lblReferenceCurrency = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblReferenceCurrency, true, true);
			lblReferenceCurrency.setText("Reference Currency:");
		}
		{
			textReferenceCurrency = new Text(sectionClient, SWT.BORDER);
			textReferenceCurrency.setEnabled(false);
			textReferenceCurrency.setEditable(false);
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			textReferenceCurrency.setLayoutData(layoutData);
		}
		{
			Label lblPeriod = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblPeriod, true, true);
			lblPeriod.setText("Period:");
		}
		{
			// Disabled, so the period text, filled from maturityString, cannot be changed here.
			textPeriod = new Text(sectionClient, SWT.BORDER);
			textPeriod.setEnabled(false);
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			textPeriod.setLayoutData(layoutData);
		}
		{
			Label lblParsingLocale = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblParsingLocale, true, true);
			lblParsingLocale.setText("Parsing Locale:");
		}
		{
			// READ_ONLY restricts the combo to the listed ELocaleEnum values, with no free text.
			// No label provider is set, so each entry shows its toString().
			comboParsingLocaleViewer = new ComboViewer(sectionClient,SWT.READ_ONLY);
			Combo c=comboParsingLocaleViewer.getCombo();
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			c.setLayoutData(layoutData);
			formToolkit.paintBordersFor(c);
			comboParsingLocaleViewer.setContentProvider(new ArrayContentProvider());
			// ArrayContentProvider turns the VALUES list into one combo item per enum literal.
			comboParsingLocaleViewer.setInput(ELocaleEnum.VALUES);
		}
		{
			Label lblFetchPeriod = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblFetchPeriod, true, true);
			lblFetchPeriod.setText("Fetch Period:");
		}{
			// No minimum or maximum is set, so the spinner keeps SWT's default range of 0 to 100.
			spinnerFetchPeriod = new Spinner(sectionClient, SWT.BORDER);
			spinnerFetchPeriod.setToolTipText("in days");
			spinnerFetchPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
			formToolkit.adapt(spinnerFetchPeriod);
			formToolkit.paintBordersFor(spinnerFetchPeriod);
		}
		{
			Label lblWebSource = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblWebSource, true, true);
			lblWebSource.setText("Web Source:");
		}
		{
			// Bound through its bean property "value" rather than its text, so the binding carries
			// the FormulaEdit's own value object.
			textWebSource = new FormulaEdit(sectionClient, SWT.BORDER);
			GridData layoutData = new GridData();
			layoutData.grabExcessHorizontalSpace = true;
			layoutData.horizontalAlignment = GridData.FILL;
			textWebSource.setLayoutData(layoutData);
		}
		{
			Label lblWebQuery = new Label(sectionClient, SWT.NONE);
			formToolkit.adapt(lblWebQuery, true, true);
			lblWebQuery.setText("Query:");
		}
		{
			// Like the web source, bound through the bean property "value" to the series' query
			// feature.
			webQuery_ = new WebQueryStringEditor(sectionClient, SWT.NONE);
			GridData gd_webQuery_ = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			webQuery_.setLayoutData(gd_webQuery_);
			formToolkit.adapt(webQuery_);
			formToolkit.paintBordersFor(webQuery_);
		}
		{
			// Bindings are created only after every widget exists, since initDataBindings observes
			// the widget fields and would otherwise receive nulls.
			m_bindingContext=initDataBindings();
		}
		postCreatePartControl();
	}

	@Override
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		// SWT.Modify would report each keystroke, but the POLICY_NEVER strategy below means
		// nothing is written back.
		IObservableValue observeBaseNameTextName = SWTObservables.observeText(textName, SWT.Modify);
		IObservableValue nameTSItem_ = EMFObservables.observeValue(item_, SolmevikPackage.Literals.TIME_SERIE__BASE_NAME);
		// POLICY_NEVER stops widget-to-model updates; the null model-to-target strategy means the
		// default, so the text shows baseName and follows EMF notifications for it.
		bindingContext.bindValue(observeBaseNameTextName, nameTSItem_, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		IObservableValue observeReferenceCurrencyTextText = SWTObservables.observeText(textReferenceCurrency, SWT.Modify);
		// The dotted path is resolved one property at a time, getReferenceCurrency() then
		// getLiteral(). Pojo observables attach no listeners, so the text reflects the value read
		// when the binding is created.
		IObservableValue referenceCurrencyGetLiteralItem_ = PojoObservables.observeValue(item_,"referenceCurrency.literal");
		bindingContext.bindValue(observeReferenceCurrencyTextText, referenceCurrencyGetLiteralItem_, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		IObservableValue observeRelatedCurrencyTextText = SWTObservables.observeText(textRelatedCurrency, SWT.Modify);
		// Same scheme as the reference currency: the related currency's literal is read by
		// reflection, shown one way, and never written back.
		IObservableValue relatedCurrencyLiteralItem_ = PojoObservables.observeValue(item_,"relatedCurrency.literal");
		bindingContext.bindValue(observeRelatedCurrencyTextText, relatedCurrencyLiteralItem_, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		IObservableValue observePeriodTextText = SWTObservables.observeText(textPeriod, SWT.Modify);
		// Read through the series' maturityString getter; as a Pojo observable it is not refreshed
		// on later changes, and the text never writes back.
		IObservableValue periodGetMaturityItem_ = PojoObservables.observeValue(item_,"maturityString");
		bindingContext.bindValue(observePeriodTextText, periodGetMaturityItem_, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		IObservableValue observeSelectionComboBoxViewerLocale = ViewersObservables.observeSingleSelection(comboParsingLocaleViewer);
		IObservableValue selectionLocaleItem_ = EMFObservables.observeValue(item_, SolmevikPackage.Literals.TIME_SERIE__PARSING_LOCALE);
		// Two null strategies mean default updates both ways: picking an entry stores that
		// ELocaleEnum in the parsing locale feature, and an EMF change to the feature reselects
		// the combo entry.
		bindingContext.bindValue(observeSelectionComboBoxViewerLocale, selectionLocaleItem_, null, null);
		IObservableValue observeWebQueryEObjectValue = BeansObservables.observeValue(webQuery_, "value");
		IObservableValue webQueryItem_ = EMFObservables.observeValue(item_, SolmevikPackage.Literals.TIME_SERIE__QUERY);
		bindingContext.bindValue(observeWebQueryEObjectValue, webQueryItem_, null, null);
		// The spinner's selection is an integer, copied both ways into the fetch period feature,
		// with conversion left to the default strategy.
		IObservableValue observeFetchPeriodSelection = SWTObservables.observeSelection(spinnerFetchPeriod);
		IObservableValue fetchPeriodItem_ = EMFObservables.observeValue(item_,SolmevikPackage.Literals.TIME_SERIE__FETCH_PERIOD);
		bindingContext.bindValue(observeFetchPeriodSelection, fetchPeriodItem_, null, null);
		IObservableValue observeWebSourceEObjectValue = BeansObservables.observeValue(textWebSource, "value");
		IObservableValue selectionWebSourceItem_ = EMFObservables.observeValue(item_, SolmevikPackage.Literals.TIME_SERIE__WEB_SOURCE);
		// The web source value object moves both ways between the FormulaEdit and the WEB_SOURCE
		// feature.
		bindingContext.bindValue(observeWebSourceEObjectValue, selectionWebSourceItem_, null, null);
		return bindingContext;
	}
}
