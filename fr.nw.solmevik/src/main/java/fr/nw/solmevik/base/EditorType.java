package fr.nw.solmevik.base;

/**
 * Kind of part a NameEditorInput is made for. Stored by name in mementos, so constants are never
 * renamed.
 */
public enum EditorType {
	/** Selection kept by a tree view across restarts */
	TREE_VIEW,
	FOLDER_REALTIME_VIEW,
	BONDITEM_EDIT,
	DATAPROVIDER_EDIT,
	DATAPROVIDER_TEST,
	TIMESERIE_EDIT,
	TIMESERIE_TEST,
	TIMESERIE_VIEW
}
