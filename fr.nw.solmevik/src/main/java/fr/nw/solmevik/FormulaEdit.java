/*
 * A composite that pairs a bordered text field with a function button and keeps a BaseExpr whose
 * value mirrors the text. Typing in the field swaps in a fresh clone of the expression holding the
 * new text and fires a "value" property change. setValue replaces the expression from outside and
 * fires a single event. The button opens FormulaView and passes this widget to it. addFunction
 * edits the text at the caret, and that edit reaches listeners through the same modify path.
 */
package fr.nw.solmevik;

import fr.nw.solmevik.views.FormulaView;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import nw.bc.base.CaretString;
import nw.bc.base.FunctionInfo;
import nw.bc.model.BaseExpr;
import nw.bc.model.SolmevikFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class FormulaEdit extends Composite {
	private Text text_;
	private Button btnEdit;
	
	IWorkbenchSite site_;
	
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	BaseExpr instance_ = SolmevikFactory.eINSTANCE.createStringExpr();
	
	/**
	 * Set only while setValue writes text_, so updateValue ignores the Modify event that setText
	 * raises and setValue fires one event instead of two.
	 */
	boolean bPreventUpdate_;
	
	/**
	 * Create the composite.
	 */
	public FormulaEdit(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	public BaseExpr getValue() {
		return instance_;
	}
	
	public void setValue(BaseExpr value) {
		bPreventUpdate_ = true;
		BaseExpr oldVal = instance_;
		// The caller's object is cloned, so later edits in this widget change only the copy.
		instance_ = value.clone();
		text_.setText(instance_.getVal());
		bPreventUpdate_ = false;
		
		support.firePropertyChange( "value", oldVal, instance_ );
	}
	
	protected void updateValue() {
		if(bPreventUpdate_)
			return;
		BaseExpr oldVal = instance_;
		// A clone is edited instead of the current instance, so the oldVal handed to listeners
		// keeps the previous text and stays distinct from the new value.
		instance_ = instance_.clone();
		instance_.setVal(text_.getText());
		
		support.firePropertyChange( "value", oldVal, instance_ );
	}
	
    public void addPropertyChangeListener( PropertyChangeListener l ) {
        support.addPropertyChangeListener( l );
    }

    public void removePropertyChangeListener( PropertyChangeListener l ) {
        support.removePropertyChangeListener( l );
    }
	
	private void onClickFormulaButton() {
		try {
			// The view is shown or brought to the front on the active page, and the cast relies on
			// FormulaView.ID naming that view class.
			FormulaView formulaView = (FormulaView) Application.APP.getWorkbenchWindow()
					.getActivePage().showView(FormulaView.ID);
			formulaView.setFormulaReference(this);
		} catch (PartInitException e) {
		}
	}
	
	public void addFunction(FunctionInfo fi) {
		// The current text and caret go into a CaretString that instance_.addFunction rewrites;
		// writing the result back raises Modify, so updateValue fires the "value" event; the caret
		// is then restored to where the insertion left it.
		CaretString strInsert = new CaretString(text_.getText(), text_.getCaretPosition());
		instance_.addFunction(strInsert, fi);
		text_.setText(strInsert.getStr());
		text_.setSelection(strInsert.getCaret());
	}
	
	/**
	 * Create contents of the composite.
	 */
	private void createContents() {
		// Two columns with no spacing or margins: the text grabs all spare width and the button
		// keeps its natural size, flush against it.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		setLayout(gridLayout);
		
		text_ = new Text(this, SWT.BORDER);
		text_.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateValue();
			}
		});
		text_.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		btnEdit = new Button(this, SWT.NONE);
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onClickFormulaButton();
			}
		});
		btnEdit.setFont(SWTResourceManager.getFont("Segoe UI", 8, SWT.NORMAL));
		btnEdit.setImage(ResourceManager.getPluginImage(Activator.PLUGIN_ID, "ressources/images/function.png"));
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}


}
