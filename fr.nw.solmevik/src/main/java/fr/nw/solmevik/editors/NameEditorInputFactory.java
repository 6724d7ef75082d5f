/*
 * Writes a NameEditorInput into a workbench memento and rebuilds it from one, using the string
 * keys declared here. saveState stores all five fields, and loadState reads them back under the
 * same keys. The workbench reaches this factory through the ID that NameEditorInput.getFactoryId
 * returns.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.base.EditorType;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class NameEditorInputFactory implements IElementFactory {
	static final String ID = "fr.nw.solmevik.editorinputfactory"; //$NON-NLS-1$
	static final String EDITOR_TYPE = "edittype"; //$NON-NLS-1$
	static final String CLASSID = "classid"; //$NON-NLS-1$
	static final String NAME = "name"; //$NON-NLS-1$
	static final String PARENTNAME = "parentname"; //$NON-NLS-1$
	static final String TOOLTIP_PATTERN = "tooltip"; //$NON-NLS-1$
	
	
	@Override
	public IAdaptable createElement(IMemento memento) {
		IAdaptable res = null;
		if (memento != null)
			res = loadState(memento);
		return res;
	}

	/**
	 * Returns null for a null memento or an empty or missing name. A missing or unknown editor
	 * type name makes valueOf throw rather than return null.
	 */
	public static NameEditorInput loadState(IMemento memento) {
	
		NameEditorInput res = null;
		if (memento != null && StringUtils.isNotEmpty(memento.getString(NAME))) {
			EditorType editorType = EditorType.valueOf(memento.getString(EDITOR_TYPE));
			if (editorType != null) {	
				// Unboxing throws a NullPointerException if no class ID was stored.
				int classId = memento.getInteger(CLASSID);
				res = new NameEditorInput(editorType,
						classId, memento.getString(TOOLTIP_PATTERN), memento.getString(NAME), memento.getString(PARENTNAME)); 
			}
		}
		return res;
	}
	
	/**
	 * Stores the editor type by its toString text, which loadState passes to valueOf.
	 */
	public static void saveState(IMemento memento, NameEditorInput input) {
		memento.putInteger(CLASSID, input.getClassId());
		memento.putString(EDITOR_TYPE, input.getType().toString());
		memento.putString(TOOLTIP_PATTERN, input.getToolTipPattern());
		memento.putString(NAME, input.getName());
		memento.putString(PARENTNAME, input.getParentName());
	}
}
