/*
 * Edits a bond item in two tabs: a Main tab bound to item-level fields, and a Cash Flows tab that
 * lists the item's parts and shows the detail of the selected one. createPartControl builds the
 * widgets and binds them through initDataBindings. Then postCreateControlPart wires the list and
 * buttons and selects the current part. Every part-level binding, button handler and enable rule
 * shares curPart_, and each change of list selection rebuilds the whole binding context so the
 * detail widgets follow the newly selected part. Saving recomputes yields, delegates to the base
 * class, then reloads the part list.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.FormulaEdit;
import fr.nw.solmevik.WorkspaceInstance;

import nw.bc.model.BondItem;
import nw.bc.model.BondPart;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.CurrencyEnum;
import nw.bc.model.PeriodEnum;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Bond item editor 
 */
public class BondItemEditor extends EditorPartBase  {

	public static final String ID = "fr.nw.solmevik.bonditem.edit";
	
	private CTabFolder tabFolder;
	private CTabItem tbtmMain;
	private CTabItem tbtmCashFlows;

	/**
	 * The editor owns this toolkit: it is created with the instance on the default display and
	 * released in dispose before the base class is disposed.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private ScrolledForm scrldfrmMain;
	private Section sctnMain;
	private Composite composite;
	private Text txtName;
	private FormulaEdit widgetNominal;
	private Combo comboDataprovider;
	private ComboViewer comboDataproviderViewer;
	private Combo comboCurrency;
	private ComboViewer comboCurrencyViewer;
	private Button btnAccrCoupon;
	private Button btnPerpetualSecurity;
	private Button btnPercentage;
	private Text txtCode;
	private Label lblCode;

	private ScrolledForm compositeCashFlows;
	private Section sctnCashFlowList;
	private Section sctnCashFlowDetail;
	private Composite composite_1;
	private List list;
	private ListViewer listPartViewer;
	private Button btnAdd;
	private Button btnRemove;
	private Label label;
	private Label lblFrom;
	private Label lblTo;
	private DateTime dateTimePeriodFrom;
	private DateTime dateTimePeriodTo;
	private Group groupPeriod;
	private Composite composite_2;
	private Group grpCoupon;
	private Label lblFrom_1;
	private DateTime dateTimeCouponFrom;
	private Label lblPeriodicity;
	private Combo comboPeriodicity;
	private ComboViewer comboPeriodicityViewer;
	private Label lblAmount;
	private FormulaEdit widgetAmount;

	/**
	 * Set by onInputChanged from the base class's itemmod_; every item-level binding observes this
	 * object.
	 */
	BondItem item_;	// current bond item
	/**
	 * Part shown in the Cash Flows detail. It starts as the first part, then follows list
	 * selection, Add and save. Part bindings capture the object they were bound to, so assigning
	 * this field alone does not move them; the selection listener rebinds.
	 */
	BondPart curPart_;	// current bond part
	private Button btnCopyFromStart;
	private Button btnCopyFromEnd;

	/// link to current data source
	@Override
	void onInputChanged() {
		// The cast assumes the input model is a BondItem, and get(0) needs at least one part: an
		// empty parts list throws IndexOutOfBoundsException here.
		item_ = (BondItem )itemmod_;
		curPart_ = item_.getParts().get(0);
	}

	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Yields are recomputed on the model before the base save is invoked.
		item_.calcAllYields();
		super.doSave(monitor);
		// The list is reloaded from the model and the current part reselected; JFace fires
		// selection-changed for this programmatic selection, so the listener in
		// postCreateControlPart rebinds the detail to curPart_.
		listPartViewer.setInput(item_.getParts());
		listPartViewer.setSelection(new StructuredSelection(curPart_));
	}

	/**
	 * The end date and Copy From End are disabled only when the perpetual box is checked and the
	 * current part is the last one. Example: checked and last gives !true || false = false, so
	 * both are disabled; unchecked, or on an earlier part, gives true and both stay enabled.
	 */
	void onRefreshPerpetualState() {
		dateTimePeriodTo.setEnabled(!btnPerpetualSecurity.getSelection() || curPart_ != item_.getLastPart());
		btnCopyFromEnd.setEnabled(!btnPerpetualSecurity.getSelection() || curPart_ != item_.getLastPart());
	}
	
	private void postCreateControlPart() {
		// Periodicity choices are all PeriodEnum values; the content provider set during creation
		// is replaced by the shared instance here.
		comboPeriodicityViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboPeriodicityViewer.setInput(PeriodEnum.values());
		
		btnRemove.addSelectionListener(new SelectionAdapter() {	// remove

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A part whose getParentIndex is 0 is never removed, so Remove does nothing while
				// such a part is current.
				if (curPart_.getParentIndex() != 0) {	// manage only periods been added
					// The part leaves the model first and the viewer second, so item_ and the list
					// agree before the new selection triggers a rebind.
					item_.getParts().remove(curPart_);
					listPartViewer.remove(curPart_);
					// The detail follows the last remaining part, not the removed one.
					listPartViewer.setSelection(new StructuredSelection(item_.getLastPart()));
				}
			}
		});
		btnAdd.addSelectionListener(new SelectionAdapter() {	// add
			@Override
			public void widgetSelected(SelectionEvent e) {
				// addPart returns the new part, which becomes current before the list is refreshed
				// and selected, so the selection listener and onRefreshPerpetualState both work on
				// it.
				curPart_ = item_.addPart();
				listPartViewer.refresh();
				listPartViewer.setSelection(new StructuredSelection(curPart_));
				onRefreshPerpetualState();
			}
		});
		// The viewer holds the live parts list, so refresh() after Add shows new entries without
		// setting the input again.
		listPartViewer.setInput(item_.getParts());
		listPartViewer.setLabelProvider(WorkspaceInstance.WKI.getLabelProvider());	// uses global label provider
		listPartViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection is ignored, leaving curPart_ and the current bindings
				// unchanged.
				StructuredSelection selection = (StructuredSelection )event.getSelection();
				if (!selection.isEmpty()) {
					curPart_ = (BondPart )selection.getFirstElement();
					onRefreshPerpetualState();
					// The old context is disposed first so its bindings, still tied to the
					// previously selected part, stop writing widget edits into it;
					// initDataBindings then binds the same widgets to the new curPart_.
					// m_bindingContext must already exist here, which createPartControl guarantees
					// by binding before calling postCreateControlPart.
					m_bindingContext.dispose();
					m_bindingContext = initDataBindings();
				}
			}
		});
		btnPerpetualSecurity.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Reads the checkbox itself, not the model value, to decide the enable state.
				onRefreshPerpetualState();
			}
		});
		// Selecting the initial part fires the listener registered above, which applies the
		// perpetual rule and rebinds to the same part; the listeners have to be added before this
		// call for that to happen.
		listPartViewer.setSelection(new StructuredSelection(curPart_));
	}
	protected void onbtnCopyFromStart_widgetSelected(SelectionEvent e) {
		// The coupon date widget is bound to this feature of curPart_, so it shows the copied date
		// through the binding.
		curPart_.setCouponStart(curPart_.getPeriodStart());
		// Unchecking at once makes the checkbox a one-shot action instead of a persistent option.
		btnCopyFromStart.setSelection(false);
	}
	protected void onbtnCopyFromEnd_widgetSelected(SelectionEvent e) {
		// Same one-shot pattern as Copy From Start, but it copies the period end date.
		curPart_.setCouponStart(curPart_.getPeriodEnd());
		btnCopyFromEnd.setSelection(false);
	}
	/**
	 * Builds the Main tab, then the Cash Flows tab. The last three steps must stay in order:
	 * binding creates m_bindingContext, which the selection listener from postCreateControlPart
	 * disposes and replaces.
	 */
	public void createPartControl(Composite parent) {
		tabFolder = new CTabFolder(parent, SWT.FLAT);
		tabFolder.setTabPosition(SWT.BOTTOM);
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		
		tbtmMain = new CTabItem(tabFolder, SWT.NONE);
		tbtmMain.setText("Main");
		
		scrldfrmMain = formToolkit.createScrolledForm(tabFolder);
		tbtmMain.setControl(scrldfrmMain);
		formToolkit.paintBordersFor(scrldfrmMain);
		ColumnLayout cl_scrldfrmMain = new ColumnLayout();
		cl_scrldfrmMain.verticalSpacing = 10;
		scrldfrmMain.getBody().setLayout(cl_scrldfrmMain);
		
		sctnMain = formToolkit.createSection(scrldfrmMain.getBody(), Section.TITLE_BAR);
		sctnMain.setLayoutData(new ColumnLayoutData());
		sctnMain.setDescription("");
		formToolkit.paintBordersFor(sctnMain);
		sctnMain.setText("Main");
		sctnMain.setExpanded(true);
		
		composite = formToolkit.createComposite(sctnMain, SWT.NONE);
		formToolkit.paintBordersFor(composite);
		sctnMain.setClient(composite);
		GridLayout gridLayout_2 = new GridLayout(2, false);
		gridLayout_2.verticalSpacing = 10;
		gridLayout_2.horizontalSpacing = 10;
		composite.setLayout(gridLayout_2);
		
		lblCode = new Label(composite, SWT.NONE);
		formToolkit.adapt(lblCode, true, true);
		lblCode.setText("Code:");
		
		// The code is never edited here; it shows the instrument symbol through its binding.
		txtCode = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		txtCode.setEditable(false);
		txtCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		formToolkit.createLabel(composite, "Label:", SWT.NONE);
		
		txtName = new Text(composite, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		formToolkit.createLabel(composite, "Nominal Price:", SWT.NONE);
				
		widgetNominal = new FormulaEdit(composite, SWT.NONE);
		widgetNominal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		formToolkit.createLabel(composite, "Dataprovider:", SWT.NONE);
		comboDataproviderViewer = new ComboViewer(composite, SWT.READ_ONLY);
		comboDataprovider = comboDataproviderViewer.getCombo();
		// The combo is disabled, yet it is bound to the instrument's dataprovider, so it only
		// displays the current choice.
		comboDataprovider.setEnabled(false);
		comboDataprovider.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.paintBordersFor(comboDataprovider);
		comboDataproviderViewer.setContentProvider(new ArrayContentProvider());	// fills providers from application general config
		// The choices come from the provider set held by WorkspaceInstance.WKI.
		comboDataproviderViewer.setInput(WorkspaceInstance.WKI.getProviderSet().getProviders());
		
		formToolkit.createLabel(composite, "Currency:", SWT.NONE);
		comboCurrencyViewer = new ComboViewer(composite, SWT.READ_ONLY);
		comboCurrency = comboCurrencyViewer.getCombo();
		comboCurrency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.paintBordersFor(comboCurrency);
		comboCurrencyViewer.setContentProvider(new ArrayContentProvider());	// fills currencies
		comboCurrencyViewer.setInput(CurrencyEnum.VALUES);
		
		btnAccrCoupon = new Button(composite, SWT.CHECK);
		btnAccrCoupon.setText("Accrued coupon");
		formToolkit.adapt(btnAccrCoupon, true, true);
		
		// The empty label fills the second column of the two-column grid so the next checkbox
		// starts a new row; the two labels below do the same.
		new Label(composite, SWT.NONE);
		
		btnPerpetualSecurity = new Button(composite, SWT.CHECK);
		btnPerpetualSecurity.setText("Perpetual security");
		formToolkit.adapt(btnPerpetualSecurity, true, true);
		new Label(composite, SWT.NONE);
		
		btnPercentage = new Button(composite, SWT.CHECK);
		btnPercentage.setText("Percentage");
		formToolkit.adapt(btnPercentage, true, true);
		new Label(composite, SWT.NONE);
		
		tbtmCashFlows = new CTabItem(tabFolder, SWT.NONE);
		tbtmCashFlows.setText("Cash Flows");
		compositeCashFlows = formToolkit.createScrolledForm(tabFolder);
		tbtmCashFlows.setControl(compositeCashFlows);
		formToolkit.paintBordersFor(compositeCashFlows);
		ColumnLayout cl_compositeCashFlows = new ColumnLayout();
		cl_compositeCashFlows.verticalSpacing = 10;
		cl_compositeCashFlows.horizontalSpacing = 10;
		compositeCashFlows.getBody().setLayout(cl_compositeCashFlows);

		sctnCashFlowList = formToolkit.createSection(compositeCashFlows.getBody(), Section.TITLE_BAR);
		ColumnLayoutData cld_sctnCashFlowList = new ColumnLayoutData();
		cld_sctnCashFlowList.heightHint = 321;
		sctnCashFlowList.setLayoutData(cld_sctnCashFlowList);
		formToolkit.paintBordersFor(sctnCashFlowList);
		sctnCashFlowList.setText("Cash Flow List");
		sctnCashFlowList.setExpanded(true);

		composite_1 = formToolkit.createComposite(sctnCashFlowList, SWT.NONE);
		sctnCashFlowList.setClient(composite_1);
		formToolkit.paintBordersFor(composite_1);
		GridLayout gl_composite_1 = new GridLayout(2, false);
		gl_composite_1.verticalSpacing = 20;
		gl_composite_1.marginWidth = 10;
		gl_composite_1.horizontalSpacing = 10;
		composite_1.setLayout(gl_composite_1);
		
		listPartViewer = new ListViewer(composite_1, SWT.BORDER | SWT.V_SCROLL);
		list = listPartViewer.getList();
		// One column wide and three rows tall, so Add, Remove and the empty label stack in the
		// second column beside the list.
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gd_list.heightHint = 305;
		list.setLayoutData(gd_list);
		
		listPartViewer.setContentProvider(new ArrayContentProvider());
		
		btnAdd = formToolkit.createButton(composite_1, "Add", SWT.NONE);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		btnRemove = formToolkit.createButton(composite_1, "Remove", SWT.NONE);
		
		// The empty label fills the third row beside the list.
		label = formToolkit.createLabel(composite_1, "", SWT.NONE);
		
		sctnCashFlowDetail = formToolkit.createSection(compositeCashFlows.getBody(), Section.TITLE_BAR);
		formToolkit.paintBordersFor(sctnCashFlowDetail);
		sctnCashFlowDetail.setText("Cash Flow Detail");

		composite_2 = formToolkit.createComposite(sctnCashFlowDetail, SWT.NONE);
		formToolkit.paintBordersFor(composite_2);
		sctnCashFlowDetail.setClient(composite_2);
		GridLayout gl_composite_2 = new GridLayout(1, false);
		gl_composite_2.marginWidth = 0;

		composite_2.setLayout(gl_composite_2);
		
		groupPeriod = new Group(composite_2, SWT.NONE);
		groupPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		groupPeriod.setText("Period");
		formToolkit.adapt(groupPeriod);
		formToolkit.paintBordersFor(groupPeriod);
		GridLayout gl_groupPeriod = new GridLayout(2, false);
		gl_groupPeriod.marginBottom = 10;
		gl_groupPeriod.marginTop = 10;
		gl_groupPeriod.marginRight = 5;
		gl_groupPeriod.marginLeft = 5;
		gl_groupPeriod.marginWidth = 0;
		gl_groupPeriod.verticalSpacing = 10;
		gl_groupPeriod.horizontalSpacing = 10;
		groupPeriod.setLayout(gl_groupPeriod);
		
		lblFrom = new Label(groupPeriod, SWT.NONE);
		formToolkit.adapt(lblFrom, true, true);
		lblFrom.setText("From:    ");
		
		dateTimePeriodFrom = new DateTime(groupPeriod, SWT.BORDER);
		dateTimePeriodFrom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(dateTimePeriodFrom);
		formToolkit.paintBordersFor(dateTimePeriodFrom);
		
		lblTo = new Label(groupPeriod, SWT.NONE);
		formToolkit.adapt(lblTo, true, true);
		lblTo.setText("To:");
		
		dateTimePeriodTo = new DateTime(groupPeriod, SWT.BORDER);
		dateTimePeriodTo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(dateTimePeriodTo);
		formToolkit.paintBordersFor(dateTimePeriodTo);
		
		grpCoupon = new Group(composite_2, SWT.NONE);
		grpCoupon.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpCoupon.setText("Coupon");
		formToolkit.adapt(grpCoupon);
		formToolkit.paintBordersFor(grpCoupon);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		gridLayout.horizontalSpacing = 10;
		gridLayout.verticalSpacing = 10;
		grpCoupon.setLayout(gridLayout);
		
		lblFrom_1 = new Label(grpCoupon, SWT.NONE);
		formToolkit.adapt(lblFrom_1, true, true);
		lblFrom_1.setText("From:");
		
		dateTimeCouponFrom = new DateTime(grpCoupon, SWT.BORDER);
		dateTimeCouponFrom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(dateTimeCouponFrom);
		formToolkit.paintBordersFor(dateTimeCouponFrom);
		
		// This empty first-column cell puts Copy From Start under the date picker in the second
		// column; the label before Copy From End does the same.
		new Label(grpCoupon, SWT.NONE);
		
		btnCopyFromStart = new Button(grpCoupon, SWT.CHECK);
		btnCopyFromStart.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onbtnCopyFromStart_widgetSelected(e);
			}
		});
		formToolkit.adapt(btnCopyFromStart, true, true);
		btnCopyFromStart.setText("Copy From Start");
		
		new Label(grpCoupon, SWT.NONE);
		
		btnCopyFromEnd = new Button(grpCoupon, SWT.CHECK);
		btnCopyFromEnd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onbtnCopyFromEnd_widgetSelected(e);
			}
		});
		formToolkit.adapt(btnCopyFromEnd, true, true);
		btnCopyFromEnd.setText("Copy From End");
		
		lblPeriodicity = new Label(grpCoupon, SWT.NONE);
		formToolkit.adapt(lblPeriodicity, true, true);
		lblPeriodicity.setText("Period:");
		
		comboPeriodicityViewer = new ComboViewer(grpCoupon, SWT.READ_ONLY);
		comboPeriodicity = comboPeriodicityViewer.getCombo();
		comboPeriodicity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.paintBordersFor(comboPeriodicity);
		// Input for this viewer is set later, in postCreateControlPart.
		comboPeriodicityViewer.setContentProvider(new ArrayContentProvider());
		
		lblAmount = formToolkit.createLabel(grpCoupon, "Amount:", SWT.NONE);
		
		widgetAmount = new FormulaEdit(grpCoupon, SWT.BORDER);
		widgetAmount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.adapt(widgetAmount, true, true);

		// The Main tab is shown first. Bindings come before postCreateControlPart, whose selection
		// listener expects m_bindingContext to be set.
		tabFolder.setSelection(tbtmMain);
	    m_bindingContext = initDataBindings();
	    postCreateControlPart();
	}
	
	@Override
	protected DataBindingContext initDataBindings() {
		// Item-level bindings observe item_, and part-level ones observe whatever curPart_ is at
		// call time. Every binding passes null strategies, so each uses the default two-way update
		// between widget and model.
		DataBindingContext bindingContext = new DataBindingContext();
		// The name text pushes to the model on every Modify event, so each keystroke updates the
		// item.
		bindingContext.bindValue(
				SWTObservables.observeText(txtName, SWT.Modify),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.ITEM__NAME),
				null, null);
		// The nested path item_ → instrument → dataprovider follows the instrument object if that
		// reference changes.
		bindingContext.bindValue(
				ViewersObservables.observeSingleSelection(comboDataproviderViewer),
				EMFProperties.value(FeaturePath.fromList(SolmevikPackage.Literals.BOND_ITEM__INSTRUMENT, SolmevikPackage.Literals.INSTRUMENT_INFO__DATAPROVIDER)).observe(item_),
				null, null);
		bindingContext.bindValue(
				ViewersObservables.observeSingleSelection(comboCurrencyViewer),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.BOND_ITEM__CURRENCY),
				null, null);
		bindingContext.bindValue(
				SWTObservables.observeSelection(btnAccrCoupon),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.BOND_ITEM__ACCRUED_COUPON),
				null, null);
		bindingContext.bindValue(
				SWTObservables.observeSelection(btnPerpetualSecurity),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.BOND_ITEM__PERP_SECURITY),
				null, null);
		bindingContext.bindValue(
				SWTObservables.observeSelection(btnPercentage),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.BOND_ITEM__PERCENTAGE),
				null, null);
		// txtCode is read-only, so in practice values flow from the instrument symbol to the
		// widget only.
		bindingContext.bindValue(
				SWTObservables.observeText(txtCode, SWT.Modify),
				EMFProperties.value(FeaturePath.fromList(SolmevikPackage.Literals.BOND_ITEM__INSTRUMENT, SolmevikPackage.Literals.INSTRUMENT_INFO__SYMBOL)).observe(item_),
				null,
				null);
		// The remaining bindings on curPart_ tie the detail widgets to the part selected in the
		// list, or to the first part before any selection.
		bindingContext.bindValue(SWTObservables.observeSelection(dateTimePeriodFrom),
				EMFObservables.observeValue(curPart_, SolmevikPackage.Literals.BOND_PART__PERIOD_START),
				null, null);
		bindingContext.bindValue(SWTObservables.observeSelection(dateTimePeriodTo),
				EMFObservables.observeValue(curPart_, SolmevikPackage.Literals.BOND_PART__PERIOD_END),
				null, null);
		bindingContext.bindValue(SWTObservables.observeSelection(dateTimeCouponFrom),
				EMFObservables.observeValue(curPart_, SolmevikPackage.Literals.BOND_PART__COUPON_START),
				null, null);
		bindingContext.bindValue(
				ViewersObservables.observeSingleSelection(comboPeriodicityViewer),
				EMFObservables.observeValue(curPart_, SolmevikPackage.Literals.BOND_PART__COUPON_PERIODICITY),
				null, null);
		// FormulaEdit is observed as a JavaBeans property named "value".
		bindingContext.bindValue(BeansObservables.observeValue(widgetNominal, "value"),
				EMFObservables.observeValue(item_, SolmevikPackage.Literals.BOND_ITEM__NOMINAL),
				null, null);
		bindingContext.bindValue(BeansObservables.observeValue(widgetAmount, "value"),
				EMFObservables.observeValue(curPart_, SolmevikPackage.Literals.BOND_PART__COUPON_AMOUNT),
				null, null);
		return bindingContext;
	}
}
