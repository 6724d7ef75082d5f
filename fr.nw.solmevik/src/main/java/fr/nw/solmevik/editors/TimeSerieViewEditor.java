/*
 * Shows a TimeSerie's entries as a read-only, sortable date and value table in a collapsible
 * "Content" section, with a refresh button in the section's title area. createPartControl builds
 * the form, section and table, then calls postCreatePartControl, which defines the two columns and
 * loads item_.getValues(). The refresh button re-resolves the series with refreshInput, reloads
 * the list and reflows the form. initDataBindings returns an empty context, so nothing here writes
 * back to the model.
 */
package fr.nw.solmevik.editors;

import de.ralfebert.rcputils.BaseValue;
import de.ralfebert.rcputils.ColumnBuilder;
import de.ralfebert.rcputils.Formatter;
import de.ralfebert.rcputils.TableViewerBuilder;

import fr.nw.solmevik.Activator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import nw.bc.model.TSEntry;
import nw.bc.model.TimeSerie;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wb.swt.ResourceManager;

public class TimeSerieViewEditor extends ContentViewerPartBase {

	public static final String ID = "fr.nw.solmevik.timeserie.viewedit";

	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	TimeSerie item_;
	private Table tableSeries;
	private TableViewerBuilder tableViewerSeries;

	DateFormat datefmt_=DateFormat.getDateInstance(DateFormat.MEDIUM);
	NumberFormat numfmt_=new DecimalFormat("0.00");
	private DataBindingContext m_bindingContext;
	private ScrolledForm frm_TimeSeriesView;

	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	void onInputChanged() {
		// The input must be a TimeSerie, or the cast throws.
		item_=(TimeSerie)itemsrc_;
	}

	/**
	 * Resolves the series again (a saved edit replaces it) and shows its current list.
	 */
	public void onButtonRefreshClicked(){
		refreshInput();
		tableViewerSeries.setInput(item_.getValues());
		// The table takes the height of its new rows, known once GTK has measured them.
		frm_TimeSeriesView.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				frm_TimeSeriesView.reflow(true);
			}
		});
	}


	/**
	 * Needs tableViewerSeries from createPartControl and a set item_. The columns are built before
	 * setInput, so the rows are laid out with both columns.
	 */
	public void postCreatePartControl(){
		{
			ColumnBuilder tcb= tableViewerSeries.createColumn("Date");
			// The date is read by reflection from each entry's "date" property and formatted in
			// MEDIUM style; this column gives the default sort.
			tcb.bindToProperty("date");
			tcb.format(Formatter.forDate(DateFormat.getDateInstance(DateFormat.MEDIUM)));
			tcb.useAsDefaultSortColumn();
			tcb.alignCenter();
			tcb.setPixelWidth(130);
			tcb.build();
		}
		{
			ColumnBuilder tcb= tableViewerSeries.createColumn("Value");
			tcb.bindToValue(new BaseValue<TSEntry>(){
				@Override
				public Object get(TSEntry entry){
					// The shown number is the series' correctPercentDisplay result, not the raw
					// entry value. It is then formatted with two decimals, so 1.234 appears as
					// "1.23".
					return item_.correctPercentDisplay(entry.getValue());
				}
			});
			tcb.alignRight();
			tcb.format(Formatter.forDouble(new DecimalFormat("0.00")));
			tcb.setPixelWidth(100);
			tcb.build();
		}
		// The first load; later loads come only from the refresh button.
		tableViewerSeries.setInput(item_.getValues());
	}
	public void createPartControl(Composite parent) {

		frm_TimeSeriesView = formToolkit.createScrolledForm(parent);
		formToolkit.paintBordersFor(frm_TimeSeriesView);
		frm_TimeSeriesView.setText(null);
		{
			ColumnLayout colLayout = new ColumnLayout();
			colLayout.topMargin = 10;
			colLayout.bottomMargin = 10;
			colLayout.horizontalSpacing = 10;
			colLayout.verticalSpacing = 10;
			colLayout.maxNumColumns = 1;
			frm_TimeSeriesView.getBody().setLayout(colLayout);
		}

		Section sctnSectionMain = formToolkit.createSection(frm_TimeSeriesView.getBody(), Section.TWISTIE | Section.TITLE_BAR);
		formToolkit.paintBordersFor(sctnSectionMain);
		sctnSectionMain.setText("Content");
		sctnSectionMain.setExpanded(true);

		Composite sectionClient = formToolkit.createComposite(sctnSectionMain, SWT.NONE);
		sectionClient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		{
			// Columns are added later, in postCreatePartControl.
			tableViewerSeries = new TableViewerBuilder(sectionClient,SWT.BORDER|SWT.FULL_SELECTION);
			tableSeries = tableViewerSeries.getTable();
			tableSeries.setLinesVisible(true);
			tableSeries.setHeaderVisible(true);
		}
		formToolkit.paintBordersFor(sectionClient);
		sctnSectionMain.setClient(sectionClient);
		{
			// Parented to the section itself, not sectionClient, because setTextClient needs a
			// direct child of the section to place it in the title bar.
			Button buttonRefresh = new Button(sctnSectionMain, SWT.FLAT);
			buttonRefresh.setToolTipText("Refresh");
			buttonRefresh.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					onButtonRefreshClicked();
				}
			});
			buttonRefresh.setImage(ResourceManager.getPluginImage(Activator.PLUGIN_ID, "ressources/images/refresh.gif"));
			formToolkit.adapt(buttonRefresh, true, true);
			sctnSectionMain.setTextClient(buttonRefresh);
		}

		postCreatePartControl();
	}
	/**
	 * No bindings: the table is filled through setInput, so the context stays empty.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		return bindingContext;
	}
}
