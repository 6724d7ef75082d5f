/*
 * View listing coming coupon and redemption payments for the bond items selected in FolderView,
 * within a horizon the user sets in years. createPartControl builds a spinner, a refresh button
 * and a three-column table, then postCreatePartControl registers a post-selection listener on
 * FolderView and loads its current selection. Each selection change or button press runs
 * refreshGrid, which computes every bond's cash flow from today and keeps the positive payments
 * dated before now plus the horizon. The horizon is held in months in iLimitMonthperiod, read from
 * the spinner in whole years and saved in the memento between sessions.
 */
package fr.nw.solmevik.views;

import de.ralfebert.rcputils.ColumnBuilder;
import de.ralfebert.rcputils.Formatter;
import de.ralfebert.rcputils.TableViewerBuilder;

import fr.nw.solmevik.Activator;
import fr.nw.solmevik.base.ObjectHelpers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import nw.bc.base.CashFlow;
import nw.bc.base.DateHelper;
import nw.bc.model.BondItem;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;
import org.joda.time.DateTime;

/*
 * 
 * Bond Coupon list viewer
 * 
 *
 */

public class CouponListView extends ViewPart
{
    public static final String ID = "fr.nw.solmevik.couponlist.view"; //$NON-NLS-1$
    /**
     * Memento key for the horizon in months.
     */
    public static final String COUPONLIST_LIMIT_PERIOD = "couponlist.limitperiod";

    /**
     * Bond items from the latest FolderView selection; each selection replaces the whole list.
     */
    Collection<BondItem> items = new ArrayList<BondItem>();
    /**
     * Horizon in months; the default of 24 shows as 2 in the spinner.
     */
    protected int iLimitMonthperiod = 24; // Default limit period to 2 years
    protected IMemento memento_;

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException
    {
        super.init(site, memento);
        if (memento != null)
        {
            // getInteger gives null when the key is absent, which keeps the default.
            Integer limit = memento.getInteger(COUPONLIST_LIMIT_PERIOD);
            if (limit != null)
            {
                iLimitMonthperiod = limit;
            }
        }
    }

    /**
     * One table row; the columns bind to name, amount and date through these getters.
     */
    private class CouponEntry
    {
        private String name;
        private Date date;
        private double amount;

        public CouponEntry(String name, Date date, double amount)
        {
            super();
            this.name = name;
            this.date = date;
            this.amount = amount;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public Date getDate()
        {
            return date;
        }

        public void setDate(Date date)
        {
            this.date = date;
        }

        public double getAmount()
        {
            return amount;
        }

        public void setAmount(double amount)
        {
            this.amount = amount;
        }
    }

    private void addSelection(IStructuredSelection currentSelection)
    {
        // Replaces the item list rather than adding to it.
        items = ObjectHelpers.getBondItemListFromSelection(currentSelection);
    }

    /**
     * Clear our selection
     * 
     */
    private void clearSelection()
    {
    }

    /**
     * Registered only for the FolderView part, so selections in other parts never reach it.
     */
    final private ISelectionListener bonditemListListener = new ISelectionListener()
    {
        @Override
        public void selectionChanged(IWorkbenchPart part, ISelection currentSelection)
        {
            // Selections this view makes are ignored, as are selections that are not structured.
            if (part != CouponListView.this)
            {
                if (!(currentSelection instanceof IStructuredSelection))
                    return;
                clearSelection();
                addSelection((IStructuredSelection) currentSelection);
                refreshGrid();
            }
        }
    };

    @Override
    public void dispose()
    {
        // Removed with the same part id used when it was registered in postCreatePartControl.
        getSite().getWorkbenchWindow().getSelectionService().removePostSelectionListener(FolderView.ID, bonditemListListener);
        clearSelection();
        formToolkit.dispose();
        super.dispose();
    }

    private void refreshGrid()
    {
        try
        {
            // The spinner is read in years and turned into months, so a value of 3 gives 36.
            iLimitMonthperiod = spinner.getSelection() * 12;
            ArrayList<CouponEntry> couponsEntryList = new ArrayList<CouponEntry>();
            for (BondItem bondItem : items)
            {
                CashFlow cashFlow;
                try
                {
                    // Cash flows are computed from today; a bond whose calculation throws a
                    // RuntimeException is left out and the other bonds are still listed.
                    cashFlow = bondItem.calcCashFlow(DateHelper.now());
                }
                catch (RuntimeException e)
                {
                    continue; // No cash flow available, skip the item
                }
                // Coupon amounts and dates are parallel lists read at the same index, with the
                // coupon list's size setting the bound.
                for (int i = 0; i < cashFlow.getListCoupon().size(); i++)
                {
                    Date date = cashFlow.getListDate().get(i);
                    double amount = cashFlow.getListCoupon().get(i);
                    // A date minus N months lies before now exactly when the date lies before now
                    // plus N months. With N = 24, a coupon 18 months out passes, and one 30 months
                    // out does not. Zero and negative amounts are dropped.
                    if ((amount > 0) && (new DateTime(date).minusMonths(iLimitMonthperiod).isBeforeNow()))
                        couponsEntryList.add(new CouponEntry(bondItem.getName(), date, amount));
                }
                // Perpetual securities never get a redemption row; other bonds get one for the
                // nominal when it is positive and within the same horizon.
                if ((!bondItem.isPerpSecurity()) && ((cashFlow.getNominal() > 0) && (new DateTime(cashFlow.getNominalDate()).minusMonths(iLimitMonthperiod).isBeforeNow())))
                    couponsEntryList.add(new CouponEntry(bondItem.getName(), cashFlow.getNominalDate(), cashFlow.getNominal()));
            }
            // The table input is replaced by the newly built list, then redrawn.
            tableViewerbuilder.setInput(couponsEntryList);
            tableViewerbuilder.getTableViewer().refresh();
        }
        catch (SWTException e)
        {
        }
    }

    private void postCreatePartControl()
    {
        // The table's composite spans all three grid columns under the spinner row and takes the
        // remaining space.
        Composite compositeCoupons = formToolkit.createComposite(composite, SWT.NONE);
        compositeCoupons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        tableViewerbuilder = new TableViewerBuilder(compositeCoupons,
                SWT.FULL_SELECTION | SWT.BORDER);
        // Name
        {
            ColumnBuilder columnBuilder = tableViewerbuilder.createColumn("Name");
            // Binds by property name, so it must match the CouponEntry getter names.
            columnBuilder.bindToProperty("name");
            columnBuilder.setPixelWidth(250);
            columnBuilder.build();
        }
        // Amount
        {
            ColumnBuilder columnBuilder = tableViewerbuilder.createColumn("Amount");
            columnBuilder.bindToProperty("amount");
            columnBuilder.alignRight();
            // Two fixed decimals, so 12.5 shows as 12.50.
            columnBuilder.format(Formatter.forDouble(new DecimalFormat("0.00")));
            columnBuilder.setPixelWidth(100);
            columnBuilder.build();
        }
        // Date
        {
            ColumnBuilder columnBuilder = tableViewerbuilder.createColumn("Coupon Date");
            columnBuilder.bindToProperty("date");
            columnBuilder.format(Formatter.forDate(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM)));
            // Rows are sorted by payment date by default.
            columnBuilder.useAsDefaultSortColumn();
            columnBuilder.alignCenter();
            columnBuilder.setPixelWidth(130);
            columnBuilder.build();
        }

        table = tableViewerbuilder.getTable();
        formToolkit.paintBordersFor(table);

        // Registered only after the table exists, because the listener's refreshGrid writes into
        // tableViewerbuilder.
        getSite().getWorkbenchWindow().getSelectionService().addPostSelectionListener(FolderView.ID, bonditemListListener);
        // Initialize with the current selection, if we have one.
        ISelection currentSelection = getSite().getWorkbenchWindow().getSelectionService().getSelection(FolderView.ID);
        // The spinner must hold the stored horizon before refreshGrid, which reads the spinner
        // back into iLimitMonthperiod; 24 months gives 2.
        spinner.setSelection(iLimitMonthperiod / 12);
        // With no structured selection in FolderView, the table stays empty until the next
        // selection or refresh.
        if (currentSelection instanceof IStructuredSelection)
        {
            addSelection((IStructuredSelection) currentSelection);
            refreshGrid();
        }
    }
    // REFERENCE to components (widgets and resources)**********************************
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite composite;
    private Label lbLabelLimit;
    private Table table;
    private Spinner spinner;
    private Button button;
    private TableViewerBuilder tableViewerbuilder;

    /**
     * @param parent
     */
    public void createPartControl(Composite parent)
    {
        // Three-column grid: label, spinner and refresh button on one row, with the table below.
        composite = formToolkit.createComposite(parent, SWT.NONE);
        formToolkit.paintBordersFor(composite);
        GridLayout gl_composite = new GridLayout(3, false);
        composite.setLayout(gl_composite);
        lbLabelLimit = new Label(composite, SWT.NONE);
        formToolkit.adapt(lbLabelLimit, true, true);
        lbLabelLimit.setText("Limit to (year) ");
        spinner = new Spinner(composite, SWT.BORDER);
        // A minimum of 1 keeps the horizon at 12 months or more.
        spinner.setMinimum(1);
        formToolkit.adapt(spinner);
        formToolkit.paintBordersFor(spinner);
        button = new Button(composite, SWT.FLAT);
        button.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                onbutton_widgetSelected(e);
            }
        });

        button.setToolTipText("Refresh");
        GridData gd_button = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        button.setLayoutData(gd_button);
        button.setImage(ResourceManager.getPluginImage(Activator.PLUGIN_ID, "ressources/images/refresh.gif"));
        formToolkit.adapt(button, true, true);

        // Must come last, since it uses composite and spinner.
        postCreatePartControl();
    }

    public void saveState(IMemento memento)
    {
        super.saveState(memento);
        // Read from the spinner again so the stored value matches what the user set, even with no
        // refresh since.
        iLimitMonthperiod = spinner.getSelection() * 12;
        memento.putInteger(COUPONLIST_LIMIT_PERIOD, iLimitMonthperiod);
    }

    /**
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
    public void setFocus()
    {
        // sets focus to a desirable control
        tableViewerbuilder.getTable().setFocus();
    }

    /**
     * The refresh button recomputes the table with the current spinner value and the items already
     * held.
     */
    protected void onbutton_widgetSelected(SelectionEvent e)
    {
        // event handling code for Button.widgetSelected(org.eclipse.swt.events.SelectionEvent)
        refreshGrid();
    }
}
