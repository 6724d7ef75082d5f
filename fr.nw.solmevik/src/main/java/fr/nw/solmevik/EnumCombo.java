/*
 * Wraps a combo that lists every constant of an enum type and reports changes of the chosen
 * constant to PropertyChangeListeners under the property name value. The constant passed to the
 * constructor sets both the type and the starting value, so it must not be null. User selections
 * go through updateValue, and programmatic ones through setValue, which suppresses the viewer's
 * echo event.
 */
package fr.nw.solmevik;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class EnumCombo<ENUM extends Enum<ENUM>> extends Composite  {
	
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	ENUM instance_ = null;
	boolean bPreventUpdate;
	private final ComboViewer comboviewer_;

	public EnumCombo(Composite parent, int style, ENUM e) {		
		super(parent, style);
		instance_ = e;
		
		setLayout(new FillLayout(SWT.HORIZONTAL));
		Combo combo = new Combo(this, SWT.NONE);
				
		comboviewer_ = new ComboViewer(combo);
		comboviewer_.setContentProvider(ArrayContentProvider.getInstance());
		comboviewer_.setInput(instance_.getDeclaringClass().getEnumConstants());
		comboviewer_.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateValue();
			}
		});
	}

	
	protected ENUM getValueFromControls() {
		
		// Returns null when nothing is selected.
		return (ENUM) ((StructuredSelection)comboviewer_.getSelection()).getFirstElement();
    }

	public ENUM getValue() {
		return instance_;
	}

	public void setValue(ENUM   value) {
		// The flag makes the selectionChanged callback from setSelection return early, so only the
		// event below fires; PropertyChangeSupport fires nothing when the old and new values are
		// equal and non-null.
		bPreventUpdate = true;
		ENUM previous = instance_;
		instance_ = value;
		comboviewer_.setSelection(new StructuredSelection(instance_));
		bPreventUpdate = false;

		support.firePropertyChange("value", previous, instance_);		
	}
	
	protected void updateValue() {
		
		if (bPreventUpdate)
			return;
		   
		ENUM  previous = instance_;
	    instance_ = getValueFromControls();
	    support.firePropertyChange("value", previous, instance_);
	}

	
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
	   support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
