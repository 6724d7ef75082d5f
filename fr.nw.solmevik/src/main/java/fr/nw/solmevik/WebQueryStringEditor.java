/*
 * Edits a WebQueryString with a text field for its value and a read-only combo for its type, side
 * by side. The editor keeps its current value in instance_. An edit in either control rebuilds
 * that value from both controls and reports it as a "value" property change. setValue instead
 * loads a copy into the controls and fires one change for the whole load, with bPreventUpdate
 * silencing the control listeners while it writes.
 */
package fr.nw.solmevik;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import nw.bc.model.SolmevikFactory;
import nw.bc.model.WebQueryString;
import nw.bc.model.WebQueryType;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class WebQueryStringEditor extends Composite {
	private final PropertyChangeSupport support = new PropertyChangeSupport(
			this);
	private final Text text_;
	/**
	 * Current value returned by getValue. It is replaced, not mutated, on each edit or setValue,
	 * so listeners get distinct old and new objects.
	 */
	WebQueryString instance_ = SolmevikFactory.eINSTANCE.createWebQueryString();
	boolean bPreventUpdate;
	private final ComboViewer comboviewer_;

	protected WebQueryString getValueFromControls() {
		WebQueryString value = SolmevikFactory.eINSTANCE.createWebQueryString();
		// The type is the first selected combo element, or null when nothing is selected.
		value.setType((WebQueryType) ((StructuredSelection) comboviewer_.getSelection()).getFirstElement());
		value.setVal(text_.getText());
		return value;
	}

	public WebQueryString getValue() {
		return instance_;
	}

	public void setValue(WebQueryString value) {
		// Without this flag, setText and setSelection below would each call updateValue, replacing
		// the fresh copy with values half-read from the controls and firing extra events.
		bPreventUpdate = true;
		WebQueryString old = instance_;
		// Holds a copy, so later edits here do not change the caller's object.
		instance_ = EcoreUtil.copy(value);
		text_.setText(instance_.getVal());
		comboviewer_.setSelection(new StructuredSelection(instance_.getType()), true);	
		bPreventUpdate = false;
		support.firePropertyChange("value", old, instance_);
	}

	protected void updateValue() {
		if ( bPreventUpdate ) {
			return;
		}
		WebQueryString oldvalue = instance_;
		instance_ = getValueFromControls();
		support.firePropertyChange("value", oldvalue, instance_);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	public WebQueryStringEditor(Composite parent, int style) {
		super(parent, style);

		// With two columns, span is 1: the text takes the first cell and grows horizontally, and
		// the combo keeps its natural width in the second.
		int columns = 2;
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		this.setLayout(layout);
		text_ = new Text(this, SWT.BORDER);
		int span = columns - 1;
		text_.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true,
				false, span, 1));
		text_.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				updateValue();
			}
		});

		Combo combo = new Combo(this, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false,
				false, 1, 1));
		comboviewer_ = new ComboViewer(combo);
		comboviewer_.setContentProvider(ArrayContentProvider.getInstance());
		comboviewer_.setInput(WebQueryType.values());
		comboviewer_.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateValue();
			}
		});
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
