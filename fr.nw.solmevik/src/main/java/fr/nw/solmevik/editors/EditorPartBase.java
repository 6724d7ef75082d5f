/*
 * Edits an EMF object from the workspace through a working copy and writes the copy back on save.
 * init resolves the editor input to the workspace object, sets its start mode to STOP and copies
 * it into itemmod_, which carries an adapter that marks the editor dirty on any change. doSave
 * validates the copy, then runs one compound command that puts it in place of the original in its
 * parent and repoints every cross-reference to it. After a save the copy becomes the source and a
 * fresh copy is made. Subclasses supply onInputChanged and initDataBindings, and must have set
 * m_bindingContext before doSave or dispose, which call dispose on it without a null check.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.base.ObjectHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nw.bc.model.INameObject;
import nw.bc.model.Item;
import nw.bc.model.StartEnum;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.ReplaceCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public abstract class EditorPartBase extends EditorPart {
    
    protected DataBindingContext m_bindingContext;
    /**
     * Object resolved from the input and held in the workspace; after each successful save it is
     * the copy that was saved.
     */
    protected EObject itemsrc_;
    /**
     * Working copy that the bindings edit; the only object carrying setDirtyAdapter.
     */
    protected EObject itemmod_;
    private boolean isDirty_;
    
    /**
     * True when init found a site whose class name lacks "EditorSite"; in that case a null or
     * unresolvable input makes init return quietly, leaving itemsrc_ and itemmod_ null.
     */
    private boolean isWindowBuilderPro_ = false;
    public boolean isWindowBuilderPro() { return isWindowBuilderPro_; }
    
    /**
     * The super call keeps the adapter attached to objects added under itemmod_, so a change
     * anywhere in the copy's tree marks the editor dirty.
     */
    EContentAdapter setDirtyAdapter = new EContentAdapter() {
        public void notifyChanged(Notification notification) {
            super.notifyChanged(notification);
            setDirty(true);
        }
    };  
    
    /**
     * Joins only the children's messages, each followed by CRLF; the top-level message is left
     * out, and a diagnostic with no children gives "".
     */
    public static String printDiagnosticChain(BasicDiagnostic diagnostic) {
        String s = ""; 
        for (Diagnostic child : diagnostic.getChildren()) {
            s += child.getMessage() + "\r\n";
        }
        return s;
    }    
    
    /**
     * Yields null for a null input or one that is not a NameEditorInput; init turns that null into
     * a PartInitException unless the site check set isWindowBuilderPro_.
     */
    EObject get(IEditorInput input) throws PartInitException
    {
        if (input==null)
            return null;
        if (!(input instanceof NameEditorInput))
            return null;

        return ObjectHelpers.getObject((NameEditorInput)input);
    }
    
    abstract void onInputChanged();
    protected abstract DataBindingContext initDataBindings();

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        // A site that is not a regular editor site means the editor is opened in WindowBuilder
        if (!site.getClass().getName().contains("EditorSite"))
            isWindowBuilderPro_ = true;

        if (input==null) {
            if (isWindowBuilderPro()) return; // Awfull workaround required to we can edit it.
            throw new PartInitException("Unexpected input");
        }

        itemsrc_ = get(input);
        setSite(site);
        if (itemsrc_==null) {
            if (isWindowBuilderPro()) return; // Awfull workaround required to we can edit it.
            throw new PartInitException("Unkown : "+input.getName());
        }
        setPartName(input.getName());
        // The source is held at STOP while the editor is open; dispose restores its previous start
        // mode.
        ObjectHelpers.setStartMode(itemsrc_, StartEnum.STOP);
        
        // Create a copy of the object we can change and save
        itemmod_ = EcoreUtil.copy(itemsrc_);
        itemmod_.eAdapters().add(setDirtyAdapter);
        // onInputChanged runs before setInput, so during init it sees itemsrc_ and itemmod_
        // already set but not the part's input.
        onInputChanged();
        setInput(input);
    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {
        String msg="";
        BasicDiagnostic diagnostic = new BasicDiagnostic();
        // Validators get the parent, keyed by its runtime class, and the original under "srcitem";
        // with no parent the context map stays empty.
        Map<Object, Object> context = new HashMap<>();
        EObject p = ObjectHelpers.getParent(itemsrc_);
        if (p!=null) {
            context.put(p.getClass(), p);
            context.put("srcitem", itemsrc_);
        }
        Diagnostician.INSTANCE.validate(itemmod_, diagnostic, context);
        // Any child diagnostic blocks the save, whatever its severity.
        if (diagnostic.getChildren().size()==0) {
            // The copy is about to become the workspace object, so it must stop marking this
            // editor dirty; on the cannot-execute path the adapter is put back.
            itemmod_.eAdapters().remove(setDirtyAdapter);
            Command cmd = ReplaceCommand.create(
                    WorkspaceInstance.WKI.getEditingDomain(), 
                    ObjectHelpers.getParent(itemsrc_),
                    ObjectHelpers.getParentFeature(itemsrc_),
                    itemsrc_, 
                    Collections.singletonList(itemmod_));
            // References to the replaced object (InstrumentInfo.dataprovider of bond items for a
            // provider) move to the saved copy in the same undoable step; none left dangling.
            CompoundCommand ccmd = new CompoundCommand();
            ccmd.append(cmd);
            // References are looked up before the command runs, while they still point at the
            // original, across the whole resource set of the editing domain.
            Collection<Setting> uses = EcoreUtil.UsageCrossReferencer.find(itemsrc_,
                    WorkspaceInstance.WKI.getEditingDomain().getResourceSet());
            for (Setting s : uses)
                ccmd.append(SetCommand.create(
                        WorkspaceInstance.WKI.getEditingDomain(),
                        s.getEObject(),
                        s.getEStructuralFeature(),
                        itemmod_));
            // An object no longer in the workspace (deleted while edited) has nothing to replace:
            // the edits stay unsaved in the editor.
            if (!ccmd.canExecute()) {
                itemmod_.eAdapters().add(setDirtyAdapter);
                Application.APP.logStatusLine("Can't save : " + getPartName() + " is no longer in the workspace");
                return;
            }
            WorkspaceInstance.WKI.getCommandStack().execute(ccmd);
            // Started items are polled by the saved provider from now on.
            for (Setting s : uses)
                if (s.getEObject().eContainer() instanceof Item)
                    ((Item) s.getEObject().eContainer()).setStartMode(
                            ((Item) s.getEObject().eContainer()).getStartMode());

            // The old bindings target the copy that is now the workspace object; new ones are
            // built at the end, after onInputChanged has seen the new copy.
            m_bindingContext.dispose();
            // Detaches the old source from any container or resource it still belongs to.
            EcoreUtil.remove(itemsrc_);
            itemsrc_ = itemmod_;
            itemmod_ = EcoreUtil.copy(itemsrc_);
            itemmod_.eAdapters().add(setDirtyAdapter);
            setDirty(false);
            // The input names the saved object, so double-click and restore find this editor.
            setInputWithNotify(ObjectHelpers.getEditorInput(itemsrc_,
                    ((NameEditorInput) getEditorInput()).getType()));
            // The working copy must implement INameObject for the part name.
            setPartName(((INameObject)itemmod_).getName());
            onInputChanged();
            m_bindingContext = initDataBindings();
            Application.APP.logStatusLine("Saved");
        } else {                            
            // The dialog lists one line per child diagnostic.
            msg = printDiagnosticChain(diagnostic);
            ErrorDialog.openError(getSite().getShell(), 
                    "'"+itemmod_.toString()+"' Validation failed",
                    null, 
                    new Status(IStatus.ERROR, 
                            Application.ID, 
                            msg));
        }
    }    

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isDirty() {
        return isDirty_;
    }

    /**
     * Fires PROP_DIRTY on every call, even when the value is unchanged.
     */
    public void setDirty(boolean isDirty) {
        isDirty_=isDirty;
        firePropertyChange(PROP_DIRTY);
    }    
    
    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        m_bindingContext.dispose();
        // Restores the start mode on itemsrc_, which after a save is the saved object, not the one
        // opened.
        ObjectHelpers.restorePreviousStartMode(itemsrc_);
    }
    
    @Override
    public void setFocus() {
        // A control of the part takes the focus, so a click back in a view activates that view.
        getSite().getService(Composite.class).setFocus();
    }

 
}
