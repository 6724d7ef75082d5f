/*
 * Editor input identified by editor type, class ID, name and parent name, and persisted through
 * NameEditorInputFactory. equals and hashCode use exactly these four fields, so two inputs that
 * differ only in their tooltip pattern are equal. getPersistable returns this input itself, so the
 * workbench can save it and recreate it through the factory ID.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.base.EditorType;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class NameEditorInput implements IEditorInput, IPersistableElement {
	EditorType editorType_;
	protected String tooltipPattern_; 
	protected String name_;
	protected String parentName_;
	int classId_;
	
	/**
	 * Leaves every field null or zero.
	 */
	public NameEditorInput() {
		
	}
	
	public NameEditorInput(EditorType editorType, int classId, String tooltip, String name, String parentName) {
		editorType_ = editorType;
		classId_ = classId;
		tooltipPattern_ = tooltip;		
		name_ = name;
		parentName_ = parentName;
	}
	/**
	 * The parent name defaults to an empty string, not null, so this input equals one built with
	 * "" as parent but not one built with null.
	 */
	public NameEditorInput(EditorType editorType, int classId, String tooltip, String name) {
		this(editorType, classId, tooltip, name, ""); //$NON-NLS-1$		
	}
	
	/**
	 * Uses the same fields as equals; null fields contribute 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + classId_;
		result = prime * result + ((editorType_ == null) ? 0 : editorType_.hashCode());
		result = prime * result + ((name_ == null) ? 0 : name_.hashCode());
		result = prime * result + ((parentName_ == null) ? 0 : parentName_.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final NameEditorInput other = (NameEditorInput) obj;
		if (classId_ != other.classId_)
			return false;
		// Editor types are compared by identity, as enum constants.
		if (editorType_ != other.editorType_)
			return false;
		if (name_ == null) {
			if (other.name_ != null)
				return false;
		} else if (!name_.equals(other.name_))
			return false;
		if (parentName_ == null) {
			if (other.parentName_ != null)
				return false;
		} else if (!parentName_.equals(other.parentName_))
			return false;
		return true;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public String getName() {
		return name_;
	}

	public String getParentName() {
		return parentName_;
	}
	
	
	public String getToolTipPattern() {
		return tooltipPattern_;
	}
	/**
	 * The name fills the pattern, so "Folder %s" with the name "Main" gives "Folder Main".
	 */
	public String getToolTipText() {
		return String.format(tooltipPattern_, name_);
	}
	
	@Override
	public boolean exists() {
		// Returning true lets the workbench keep this input in its editor history.
		return true;
	}

	/**
	 * The workbench saves the input through saveState and rebuilds it with the factory named by
	 * getFactoryId.
	 */
	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	public EditorType getType() {
		return editorType_;
	}

	@Override
	public String getFactoryId() {
		return NameEditorInputFactory.ID;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public void saveState(IMemento memento) {
		NameEditorInputFactory.saveState(memento, this);		
	}

	public int getClassId() {
		return classId_;
	}
}
