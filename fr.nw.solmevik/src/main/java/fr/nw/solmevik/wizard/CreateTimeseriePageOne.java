/*
 * Wizard page that collects a time series' name, related currency, reference currency and period.
 * The widgets are built in createControl, which then calls postCreateControl to wire listeners;
 * each listener copies the widget value into a cached field and reruns validate. The page is
 * complete only when the name is non-empty, accepted by JEval's name check, and no existing series
 * shares the name with both currencies and the period. CreateTimeserieWizard reads the cached
 * fields through the getters.
 */
package fr.nw.solmevik.wizard;

import static fr.nw.solmevik.WorkspaceInstance.WKI;

import net.sourceforge.jeval.Evaluator;

import nw.bc.model.CurrencyEnum;
import nw.bc.model.TSMaturity;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CreateTimeseriePageOne extends WizardPage{

	private Text textName;
	private Label lblName;
	private Combo comboRelatedCurrency;
	private ComboViewer comboRelatedCurrencyViewer;
	private Label lblRelatedCurrency;
	private Label lblReferenceCurrency;
	private Combo comboReferenceCurrency;
	private ComboViewer comboReferenceCurrencyViewer;
	private Label lblPeriod;
	private Combo comboPeriod;
	private ComboViewer comboPeriodViewer;

	/**
	 * Cached form values, updated by the listeners; they start as an empty name and NONE for every
	 * combo.
	 */
	private String name_ = "";
	private CurrencyEnum relatedCurrency_ = CurrencyEnum.NONE;
	private CurrencyEnum referenceCurrency_ = CurrencyEnum.NONE;
	private TSMaturity maturity_ = TSMaturity.NONE;
	
	public TSMaturity getMaturity()
	{
		return maturity_;
	}

	public CreateTimeseriePageOne() {
		super("wizardPage");
		setTitle("TimeSerie");
		setDescription("Create a new timeserie");
	}

	public String getTSName() {
		return name_;
	}
	
	public CurrencyEnum getReferenceCurrency() {		
		return referenceCurrency_;
	}
	
	public CurrencyEnum getRelatedCurrency() {		
		return relatedCurrency_;
	}

	// JEval checks a name by throwing when it is not valid.
	private static boolean isValidName(String name) {
		try {
			new Evaluator().isValidName(name);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Rules are checked in order and the first failure decides, so an invalid name is reported
	 * before any duplicate lookup.
	 */
	void validate() {
		// An empty name only disables Finish; no error message is set for it.
		if (name_.length() == 0)	
		{
			setPageComplete(false);
		}
		else if(!isValidName(name_))			
		{
			setErrorMessage("Invalid name");				
			setPageComplete(false);
		}
		else if(WKI.getTimeSerieSet().findFirst(name_, relatedCurrency_, referenceCurrency_, 
				maturity_.getValue()) != null)
		{
			setErrorMessage("Timeserie with a name : " + name_ + " and same characteristics already exists");
			setPageComplete(false);			
		}
		else
		{
			setErrorMessage(null);
			setPageComplete(true);
		}
	}


	/**
	 * Called after the control is created
	 */
	public void postCreateControl()
	{
		//Name text box notification
		textName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent evt)
			{
				// The raw text is stored untrimmed, so a leading space makes a different name.
				name_ = textName.getText();
				validate();
			}
		});
		
		//Related Currency combo notification
		this.comboRelatedCurrencyViewer.setContentProvider(new ArrayContentProvider());
		// Every CurrencyEnum value is offered, including NONE.
		this.comboRelatedCurrencyViewer.setInput(CurrencyEnum.values());
		this.comboRelatedCurrencyViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{				
				// An empty selection keeps the previous currency, yet validate still reruns.
				if(! comboRelatedCurrencyViewer.getSelection().isEmpty())
				{
					relatedCurrency_ = (CurrencyEnum) ((StructuredSelection)comboRelatedCurrencyViewer.getSelection()).getFirstElement();
				}
				validate();
			}
		});
		// The listener is added first, so this programmatic selection fires it and validate runs
		// once with the initial values, leaving the page incomplete with its empty name.
		this.comboRelatedCurrencyViewer.setSelection(new StructuredSelection(this.relatedCurrency_));
		
		//Reference Currency combo notification
		this.comboReferenceCurrencyViewer.setContentProvider(new ArrayContentProvider());
		this.comboReferenceCurrencyViewer.setInput(CurrencyEnum.values());
		// Same pattern as the related currency combo, writing referenceCurrency_.
		this.comboReferenceCurrencyViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{				
				if(! comboReferenceCurrencyViewer.getSelection().isEmpty())
				{
					referenceCurrency_ = (CurrencyEnum) ((StructuredSelection)comboReferenceCurrencyViewer.getSelection()).getFirstElement();
				}
				validate();
			}
		});
		// Preselects NONE and triggers the first validate for this combo.
		this.comboReferenceCurrencyViewer.setSelection(new StructuredSelection(this.referenceCurrency_));
		
		//Period combo notification
		this.comboPeriodViewer.setContentProvider(new ArrayContentProvider());
		// Every TSMaturity value is offered, including NONE.
		this.comboPeriodViewer.setInput(TSMaturity.values());
		this.comboPeriodViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{				
				if(! comboPeriodViewer.getSelection().isEmpty())
				{
					// Only the enum is cached; its numeric value is taken in validate and by the
					// wizard.
					maturity_ = (TSMaturity) ((StructuredSelection)comboPeriodViewer.getSelection()).getFirstElement();
				}
				validate();
			}
		});
		// Preselects NONE, firing the listener once like the currency combos.
		this.comboPeriodViewer.setSelection(new StructuredSelection(this.maturity_));
	}

	/**
	 * Builds a two-column grid of right-aligned labels and stretching fields.
	 */
	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);

		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		lblName = new Label(container, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblName.setText("Name:");

		textName = new Text(container, SWT.BORDER);
		textName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		lblRelatedCurrency = new Label(container, SWT.NONE);
		lblRelatedCurrency.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblRelatedCurrency.setText("Related Currency:");
		
		// READ_ONLY limits each combo to the listed enum values, so no free text reaches the casts
		// in the listeners.
		this.comboRelatedCurrencyViewer = new ComboViewer(container, SWT.READ_ONLY);
		this.comboRelatedCurrency = this.comboRelatedCurrencyViewer.getCombo();
		this.comboRelatedCurrency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblReferenceCurrency = new Label(container, SWT.NONE);
		lblReferenceCurrency.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblReferenceCurrency.setText("Reference Currency:");
		
		comboReferenceCurrencyViewer = new ComboViewer(container, SWT.READ_ONLY);
		comboReferenceCurrency = comboReferenceCurrencyViewer.getCombo();
		comboReferenceCurrency.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		lblPeriod = new Label(container, SWT.NONE);
		lblPeriod.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblPeriod.setText("Period:");

		comboPeriodViewer = new ComboViewer(container, SWT.READ_ONLY);
		comboPeriod = comboPeriodViewer.getCombo();
		comboPeriod.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Must run after every viewer above exists, since postCreateControl uses all of them.
		postCreateControl();
	}
}
