/*
 * Shows the result of evaluating a bound FormulaEdit's expression and lets the user insert
 * functions into that edit. createPartControl must build the widgets before setFormulaReference or
 * clearFormula is called, since both write to them. setFormulaReference binds the edit and fills
 * the group combo. Selecting a group fills the function list for the expression's site, selecting
 * a function shows its description, and a double-click inserts it. While bound, the view listens
 * for the edit's disposal and hides itself when that happens.
 */
package fr.nw.solmevik.views;

import com.google.common.collect.Iterables;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.FormulaEdit;

import java.util.Collection;

import nw.bc.base.FunctionGroupInfo;
import nw.bc.base.FunctionInfo;
import nw.bc.base.JBPException;
import nw.bc.model.BaseExpr;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.SWTResourceManager;

public class FormulaView extends ViewPart implements DisposeListener {
	private Text textOutput;
	private Text textError;
	private Group grpResult;
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private Label lblOutput;
	private Label lblError;
	private Section sctnFormula;
	private Composite composite;
	private Group grpAddFunction;
	private Group grpEditContext;
	private Text textFunctionDescr;
	public static String ID = "fr.nw.solmevik.formula.view";
	private List listFunction;
	private ListViewer listFunctionViewer;
	private Combo comboFunctionGroup;
	private ComboViewer comboFunctionGroupViewer;
	/**
	 * The bound edit, or null when none is bound; while set, this view is registered as its
	 * dispose listener.
	 */
	FormulaEdit formulaEdit_;

	
	/**
	 * Resets every output text and unbinds the edit; the listener is removed only from a live
	 * edit, because SWT rejects calls on a disposed widget.
	 */
	public void clearFormula() {
		sctnFormula.setText("");
		textOutput.setText("");
		textError.setText("");
		textFunctionDescr.setText("");
		if (formulaEdit_ != null && !formulaEdit_.isDisposed())
			formulaEdit_.removeDisposeListener(this);
		formulaEdit_ = null;
	}
	
	@Override
	public void widgetDisposed(DisposeEvent event) {
		formulaEdit_.removeDisposeListener(this);
		if (!Application.APP.getDisplay().isDisposed()) {
			getSite().getPage().hideView(this);
		}
	}
	
	/**
	 * Rebinding happens only for a different edit; passing the same edit again just re-evaluates,
	 * so a bound edit can call this after each change to refresh the result.
	 */
	public void setFormulaReference(FormulaEdit formulaEdit) {
		BaseExpr expr = formulaEdit.getValue();
		
		if (formulaEdit_ != formulaEdit) {
			if (formulaEdit_ != null && !formulaEdit_.isDisposed())
				formulaEdit_.removeDisposeListener(this);
			// formulaEdit_ must be assigned before the combo is filled, because selecting the
			// first group runs onFunctionComboSelected, which reads formulaEdit_ to get the site.
			formulaEdit_ = formulaEdit;
			formulaEdit_.addDisposeListener(this);
			
			Collection<FunctionGroupInfo> g = expr.getFctGroupInfo();
			comboFunctionGroupViewer.setInput(g);
			// The expression must offer at least one function group, since Iterables.get(g, 0)
			// throws on an empty collection.
			comboFunctionGroupViewer.setSelection(new StructuredSelection(Iterables.get(g, 0)));
			
			sctnFormula.setText(expr.getType() + " expression");
		}
		try {
			// On success the output shows the value's toString and the error text is cleared; a
			// JBPException swaps them, so exactly one of the two fields holds text.
			Object res = expr.eval(true);
			textOutput.setText(res.toString());
			textError.setText("");
		} catch (JBPException e) {
			textOutput.setText("");
			textError.setText(e.getMessage());
		}
		
	}


	/**
	 * Lists the chosen group's functions for the bound expression's site and preselects the first,
	 * which in turn fills the description; without a bound edit the list keeps its old content.
	 */
	private void onFunctionComboSelected(SelectionChangedEvent event) {
		StructuredSelection ss = (StructuredSelection)event.getSelection();
		if (!ss.isEmpty()) {
			FunctionGroupInfo g = (FunctionGroupInfo) ss.getFirstElement();
			if (formulaEdit_ != null) {
				Collection<FunctionInfo> fctInfos = g.getFunctions(formulaEdit_.getValue().getSite());
				listFunctionViewer.setInput(fctInfos);
				listFunctionViewer.setSelection(new StructuredSelection(Iterables.get(fctInfos, 0)));
			}
		}
	}
	

	/**
	 * An empty selection leaves the previous description in place.
	 */
	private void onFunctionListSelectionChanged(SelectionChangedEvent event) {
		StructuredSelection ss = (StructuredSelection)event.getSelection();
		if (!ss.isEmpty()) {
			FunctionInfo fi = (FunctionInfo) ss.getFirstElement();
			textFunctionDescr.setText(fi.getDescription());
		}
		
	}
	
	
	/**
	 * A double-click inserts the selected function into the bound edit, if any.
	 */
	private void onAddFunction(DoubleClickEvent event) {
		StructuredSelection ss = (StructuredSelection)event.getSelection();
		if (!ss.isEmpty() && formulaEdit_ != null) {
			FunctionInfo fi = (FunctionInfo) ss.getFirstElement();
			formulaEdit_.addFunction(fi);
		}
	}
	
	@Override
	public void dispose() {
		// The toolkit is owned by this view and created on the default display, so it is disposed
		// here with the view.
		formToolkit.dispose();
		super.dispose();
	}

	public FormulaView() {
	}
	
	private void postCreatePartControl() {
	}

	@Override
	public void createPartControl(Composite parent) {
		// Layout: a title-bar section holds one composite with a single column of three groups
		// (result, function picker, edit context).
		parent.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		sctnFormula = formToolkit.createSection(parent, Section.TITLE_BAR);
		formToolkit.paintBordersFor(sctnFormula);
		
		composite = new Composite(sctnFormula, SWT.NONE);
		formToolkit.adapt(composite);
		formToolkit.paintBordersFor(composite);
		sctnFormula.setClient(composite);
		GridLayout gl = new GridLayout(1, false);
		gl.verticalSpacing = 15;
		gl.horizontalSpacing = 10;
		composite.setLayout(gl);
		
		grpResult = new Group(composite, SWT.NONE);
		grpResult.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpResult.setBackground(SWTResourceManager.getColor(SWT.COLOR_LIST_BACKGROUND));
		grpResult.setText("Result");
		// Three columns let each label take one cell while its text spans the other two.
		GridLayout gl_grpResult = new GridLayout(3, false);
		gl_grpResult.marginHeight = 10;
		gl_grpResult.horizontalSpacing = 10;
		gl_grpResult.verticalSpacing = 10;
		grpResult.setLayout(gl_grpResult);
		lblOutput = formToolkit.createLabel(grpResult, "Output:", SWT.NONE);

		textOutput = new Text(grpResult, SWT.BORDER | SWT.READ_ONLY);
		textOutput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		lblError = formToolkit.createLabel(grpResult, "Error:", SWT.NONE);

		textError = new Text(grpResult, SWT.BORDER | SWT.READ_ONLY);
		textError.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		
		grpAddFunction = new Group(composite, SWT.NONE);
		GridData gd_grpAddFunction = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_grpAddFunction.minimumWidth = 300;
		grpAddFunction.setLayoutData(gd_grpAddFunction);
		grpAddFunction.setText("Add Function");
		formToolkit.adapt(grpAddFunction);
		formToolkit.paintBordersFor(grpAddFunction);
		// Two columns: the group combo and the function list stack in the first, while the
		// description spans two rows in the second, beside both.
		GridLayout gl_grpAddFunction = new GridLayout(2, false);
		gl_grpAddFunction.marginHeight = 10;
		grpAddFunction.setLayout(gl_grpAddFunction);
		
		comboFunctionGroupViewer = new ComboViewer(grpAddFunction, SWT.READ_ONLY);
		comboFunctionGroupViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				onFunctionComboSelected(event);
			}
		});
		comboFunctionGroup = comboFunctionGroupViewer.getCombo();
		GridData gd_comboFunctionGroup = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_comboFunctionGroup.minimumWidth = 200;
		comboFunctionGroup.setLayoutData(gd_comboFunctionGroup);
		formToolkit.paintBordersFor(comboFunctionGroup);
		comboFunctionGroupViewer.setContentProvider(new ArrayContentProvider());
		
		textFunctionDescr = new Text(grpAddFunction, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
		GridData gd_textFunctionDescr = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gd_textFunctionDescr.minimumHeight = 130;
		gd_textFunctionDescr.heightHint = 89;
		textFunctionDescr.setLayoutData(gd_textFunctionDescr);
		formToolkit.adapt(textFunctionDescr, true, true);
		
		listFunctionViewer = new ListViewer(grpAddFunction, SWT.BORDER | SWT.V_SCROLL);
		listFunctionViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				onAddFunction(event);
			}
		});
		listFunctionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				onFunctionListSelectionChanged(event);
			}
		});
		listFunction = listFunctionViewer.getList();
		GridData gd_listFunction = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd_listFunction.widthHint = 150;
		gd_listFunction.heightHint = 120;
		listFunction.setLayoutData(gd_listFunction);
		
		grpEditContext = new Group(composite, SWT.NONE);
		grpEditContext.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		grpEditContext.setText("Edit Context");
		formToolkit.adapt(grpEditContext);
		formToolkit.paintBordersFor(grpEditContext);
		// The list gets its content provider here, before any input can arrive from a group
		// selection.
		listFunctionViewer.setContentProvider(new ArrayContentProvider());

		postCreatePartControl();
	}

	@Override
	public void setFocus() {
	}
}
