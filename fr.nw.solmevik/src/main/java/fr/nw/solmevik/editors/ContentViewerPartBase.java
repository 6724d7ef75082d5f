/*
 * Resolves a NameEditorInput to an EObject, keeps it in itemsrc_, and calls the subclass hook
 * onInputChanged after each successful resolution, in init and in refreshInput. Saving does
 * nothing, save-as is not allowed, and the part never reports itself dirty.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.base.ObjectHelpers;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/** 
 * Content viewer editor part base class
 */
public abstract class ContentViewerPartBase extends EditorPart {

	protected EObject itemsrc_;
	IEditorInput input_;
	private boolean isWindowBuilderPro_ = false;
	public boolean isWindowBuilderPro() {
		return isWindowBuilderPro_;
	}

	EObject get(IEditorInput input) throws PartInitException {
		// Input of any other type fails before lookup.
		if (!(input instanceof NameEditorInput))
			throw new PartInitException("Unexpected input type");
		return ObjectHelpers.getObject((NameEditorInput )input);
	}
	
	protected void refreshInput() {
		// If lookup throws, the exception is dropped: itemsrc_ keeps its previous value and
		// onInputChanged is not called.
		try {
			itemsrc_ = get(input_);
			onInputChanged();
		} catch (PartInitException e) {
		}
	}

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// A site whose class name lacks "EditorSite" counts as WindowBuilder mode; there, a
		// foreign input returns silently and leaves the part uninitialised.
		if (site.getClass().getName().indexOf("EditorSite") < 0)
			isWindowBuilderPro_ = true;
		if (!(input instanceof NameEditorInput)) {
			if (isWindowBuilderPro())
				return;
			throw new PartInitException("Unexpected input");
		}
		this.input_ = input;
		itemsrc_ = get(input);
		setSite(site);
		// A null lookup fails after the site is set but before the name and hook run.
		if (null == itemsrc_)
			throw new PartInitException("Unkown : " + input.getName());
		setPartName(input.getName());
		onInputChanged();
		setInput(input);
	}
	
	/// link to current data source
	abstract void onInputChanged();

	@Override
	public void setFocus() {
		getSite().getService(Composite.class).setFocus();
	}
	
	/// insert saving code here!!!
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
