/*
 * Shows a debug panel where a query is typed and Run is pressed, with the result shown as a
 * Name/Value/Error table above a read-only text holding the web content. The panel runs nothing
 * itself: Run only notifies the registered do-test listeners, the query text goes out through
 * getQueryInput, and the report to show comes in through setDebugReport. The constructor builds
 * the widgets through createContent, which ends by calling postCreateContent to add the button
 * listener and the table columns.
 */
package fr.nw.solmevik;

import java.util.ArrayList;

import nw.bc.base.QueryListDebugReport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DebugReportPanel extends Composite {
	
	/**
	 * Listeners are called in registration order on each Run click; one added twice is called
	 * twice, and removal drops only its first occurrence.
	 */
	ArrayList<Listener> doTestListenerList = new ArrayList<Listener>();
	
	/**
	 * Supplies the look of the form widgets; the dispose listener added in the constructor
	 * disposes it together with the panel.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private Form mainform;
	private Composite composite;
	private Label lblQuery;
	private Text txtQueryInput;
	private Button btnRunTest;
	private Table table;
	private Text textWebContent;
	private SashForm sashForm;
	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public DebugReportPanel(Composite parent, int style) {
		super(parent, style);
		createContent(parent,style);		
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				formToolkit.dispose();
			}
		});
	}
	
	public void createContent(Composite parent, int style) {
		setLayout(new FillLayout(SWT.HORIZONTAL));

		mainform = formToolkit.createForm(this);
		formToolkit.paintBordersFor(mainform);
		mainform.getBody().setLayout(new FillLayout(SWT.HORIZONTAL));

		composite = formToolkit.createComposite(mainform.getBody(), SWT.NONE);
		formToolkit.paintBordersFor(composite);
		// Three columns: the label, the query field that takes the extra width, and the Run
		// button; the sash below spans all three.
		GridLayout gl_composite = new GridLayout(3, false);
		gl_composite.horizontalSpacing = 10;
		gl_composite.verticalSpacing = 10;
		composite.setLayout(gl_composite);

		lblQuery = formToolkit.createLabel(composite, "Query:", SWT.NONE);

		txtQueryInput = formToolkit.createText(composite, "New Text", SWT.NONE);
		txtQueryInput.setText("");
		txtQueryInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));

		btnRunTest = formToolkit.createButton(composite, "Run", SWT.NONE);
		
		sashForm = new SashForm(composite, SWT.SMOOTH | SWT.VERTICAL);
		sashForm.setSashWidth(5);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 3, 1));
		formToolkit.adapt(sashForm);
		formToolkit.paintBordersFor(sashForm);

		table = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		formToolkit.adapt(table);
		formToolkit.paintBordersFor(table);

		textWebContent = new Text(sashForm, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.READ_ONLY);
		formToolkit.adapt(textWebContent, true, true);
		// Equal weights give the table and the text half of the sash's height each.
		sashForm.setWeights(new int[] {1, 1});
		
		this.postCreateContent();
	}
	public void postCreateContent()
	{
		btnRunTest.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				notifyDoTestListeners();
			}
		});

		// Each report entry in setDebugReport fills these columns in this order.
		String[] titles = {"Name", "Value","Error" };
		for (int colIt=0;colIt<titles.length; colIt++)
		{
			TableColumn tableColumn = new TableColumn(table, SWT.NONE);
			tableColumn.setText(titles[colIt]);
		}

	}
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	
	public void addDoTestListener(Listener listener) {
		doTestListenerList.add(listener);
	}

	public void removeDoTestListener(Listener listener) {
		doTestListenerList.remove(listener);
	}
	/**
	 * Sends one blank Event to every listener; a listener that adds or removes listeners during
	 * this loop makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	void notifyDoTestListeners() {
		Event e = new Event();
		for (Listener l:doTestListenerList)
			l.handleEvent(e);
	}
	
	/**
	 * Replaces all rows with the report's entries: element i of each String array goes to column
	 * i, so an entry with three elements fills Name, Value and Error. Each column is then packed
	 * to fit its content.
	 */
	public void setDebugReport( QueryListDebugReport report)
	{
		table.removeAll();

		for (String [] entry : report.getEntries())
		{
			TableItem tableItem = new TableItem(table, SWT.NONE);
			tableItem.setText(entry);
		}		
		
		for(int colIt=0; colIt<table.getColumnCount(); colIt++){
			table.getColumn(colIt).setWidth(200);
		    table.getColumn(colIt).pack();
		}
				
		textWebContent.setText(report.getWebContent());

		// Force update of scrollbar
		setSize(getSize());
	}
	
	public String getQueryInput()
	{
		return txtQueryInput.getText();
	}
	public void setQueryInput(String s)
	{
		txtQueryInput.setText(s);
	}
	
}
