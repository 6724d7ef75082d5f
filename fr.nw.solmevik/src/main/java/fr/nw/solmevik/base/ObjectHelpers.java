package fr.nw.solmevik.base;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.WorkspaceInstance;
import fr.nw.solmevik.editors.BondItemEditor;
import fr.nw.solmevik.editors.DataProviderEditor;
import fr.nw.solmevik.editors.DataProviderEditorTester;
import fr.nw.solmevik.editors.FolderRealtimeViewEditor;
import fr.nw.solmevik.editors.NameEditorInput;
import fr.nw.solmevik.editors.TimeSerieEditor;
import fr.nw.solmevik.editors.TimeSerieEditorTester;
import fr.nw.solmevik.editors.TimeSerieViewEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import nw.bc.model.BondItem;
import nw.bc.model.DataProvider;
import nw.bc.model.DataProviderLocal;
import nw.bc.model.DataProviderWebPoll;
import nw.bc.model.Folder;
import nw.bc.model.INameObject;
import nw.bc.model.Item;
import nw.bc.model.SolmevikPackage;
import nw.bc.model.StartEnum;
import nw.bc.model.TimeSerie;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Maps model objects to their editors and editor inputs (and back), their icons, and the rules of
 * the tree commands.
 */
public class ObjectHelpers {

	private static final String IMAGE_DIR = "/ressources/images/"; //$NON-NLS-1$

	/**
	 * The workspace object an input names: by class id, name and, for items, the folder name.
	 * Null when nothing matches.
	 */
	public static EObject getObject(NameEditorInput input) {
		List<?> classifiers = SolmevikPackage.eINSTANCE.getEClassifiers();
		if (input.getClassId() < 0 || input.getClassId() >= classifiers.size()
				|| !(classifiers.get(input.getClassId()) instanceof EClass))
			return null;
		EClass c = (EClass) classifiers.get(input.getClassId());
		WorkspaceInstance wki = WorkspaceInstance.WKI;
		if (c == SolmevikPackage.Literals.FOLDER)
			return wki.getDoc().findFolder(input.getName());
		if (SolmevikPackage.Literals.ITEM.isSuperTypeOf(c)) {
			Folder f = wki.getDoc().findFolder(input.getParentName());
			return f == null ? null : f.findByName(input.getName());
		}
		if (SolmevikPackage.Literals.DATA_PROVIDER.isSuperTypeOf(c))
			return wki.getProviderSet().findByName(input.getName());
		if (c == SolmevikPackage.Literals.TIME_SERIE)
			for (TimeSerie ts : wki.getTimeSerieSet().getTimeseries())
				if (input.getName() != null && input.getName().equals(ts.getName()))
					return ts;
		return null;
	}

	/**
	 * An input naming the object for getObject; items also carry their folder's name.
	 */
	public static NameEditorInput getEditorInput(EObject obj, EditorType type) {
		String name = obj instanceof INameObject ? ((INameObject) obj).getName() : null;
		String tooltip = getClassName(obj) + " %s"; //$NON-NLS-1$
		int classId = obj.eClass().getClassifierID();
		if (obj instanceof Item && ((Item) obj).getParent() != null)
			return new NameEditorInput(type, classId, tooltip, name, ((Item) obj).getParent().getName());
		return new NameEditorInput(type, classId, tooltip, name);
	}

	/**
	 * Double-click: a folder shows its realtime table, the others open their editor.
	 */
	public static void defaultEditor(EObject obj, IWorkbenchPage page) {
		if (obj instanceof Folder)
			viewContent(obj, page);
		else
			editContent(obj, page);
	}

	public static void editContent(EObject obj, IWorkbenchPage page) {
		if (obj instanceof BondItem)
			open(obj, page, EditorType.BONDITEM_EDIT, BondItemEditor.ID);
		else if (obj instanceof DataProviderWebPoll)
			open(obj, page, EditorType.DATAPROVIDER_EDIT, DataProviderEditor.ID);
		else if (obj instanceof TimeSerie)
			open(obj, page, EditorType.TIMESERIE_EDIT, TimeSerieEditor.ID);
	}

	public static void viewContent(EObject obj, IWorkbenchPage page) {
		if (obj instanceof Folder)
			open(obj, page, EditorType.FOLDER_REALTIME_VIEW, FolderRealtimeViewEditor.ID);
		else if (obj instanceof TimeSerie)
			open(obj, page, EditorType.TIMESERIE_VIEW, TimeSerieViewEditor.ID);
	}

	public static void testContent(EObject obj, IWorkbenchPage page) {
		if (obj instanceof DataProviderWebPoll)
			open(obj, page, EditorType.DATAPROVIDER_TEST, DataProviderEditorTester.ID);
		else if (obj instanceof TimeSerie)
			open(obj, page, EditorType.TIMESERIE_TEST, TimeSerieEditorTester.ID);
	}

	/**
	 * Opens (or activates, for an equal input) the editor; a failure is logged and shown in the
	 * status line.
	 */
	private static void open(EObject obj, IWorkbenchPage page, EditorType type, String editorId) {
		try {
			page.openEditor(getEditorInput(obj, type), editorId);
		} catch (PartInitException e) {
			Application.APP.logError("Can't open editor " + editorId + " : " + e.getMessage());
			Application.APP.logStatusLine("Can't open " + obj);
		}
	}

	/**
	 * One icon per class, e.g. /ressources/images/folder.png; null for the other objects.
	 */
	public static String getImagePath(EObject obj) {
		if (obj instanceof Folder || obj instanceof Item || obj instanceof DataProvider || obj instanceof TimeSerie)
			return IMAGE_DIR + obj.eClass().getName().toLowerCase() + ".png"; //$NON-NLS-1$
		return null;
	}

	public static EObject getParent(EObject obj) {
		return obj.eContainer();
	}

	public static EReference getParentFeature(EObject obj) {
		return obj.eContainmentFeature();
	}

	/**
	 * Sets the start mode of an item, or of each item of a folder, keeping the previous mode for
	 * restorePreviousStartMode. Other objects have no start mode.
	 */
	public static void setStartMode(EObject obj, StartEnum mode) {
		if (obj instanceof Item) {
			Item item = (Item) obj;
			item.setPreviousStartMode(item.getStartMode());
			item.setStartMode(mode);
		} else if (obj instanceof Folder) {
			setStartMode(((Folder) obj).getItems(), mode);
		}
	}

	public static void setStartMode(Collection<?> objs, StartEnum mode) {
		for (Object o : objs)
			if (o instanceof EObject)
				setStartMode((EObject) o, mode);
	}

	public static void restorePreviousStartMode(EObject obj) {
		if (obj instanceof Item && ((Item) obj).getPreviousStartMode() != null)
			((Item) obj).setStartMode(((Item) obj).getPreviousStartMode());
	}

	/**
	 * The objects of the given class that may be dropped on the target: items onto folders only.
	 */
	public static Collection<?> filterCopiableOrMoveable(Collection<?> objs, EObject target, EClass cls) {
		List<Object> res = new ArrayList<Object>();
		if (target instanceof Folder)
			for (Object o : objs)
				if (o instanceof Item && cls.isInstance(o))
					res.add(o);
		return res;
	}

	/**
	 * The reserved local provider cannot be deleted.
	 */
	public static boolean canDelete(EObject obj) {
		return !(obj instanceof DataProviderLocal);
	}

	/**
	 * Readable class name, e.g. "Bond Item".
	 */
	public static String getClassName(INameObject obj) {
		return getClassName((EObject) obj);
	}

	private static String getClassName(EObject obj) {
		return obj.eClass().getName().replaceAll("(?<=[a-z])(?=[A-Z])", " "); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The base name a typed name gives a time serie: the text less the series' own currency and
	 * maturity suffix when it ends with it.
	 */
	private static String getBaseName(TimeSerie ts, String name) {
		String suffix = ts.getName().substring(ts.getBaseName().length());
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	/**
	 * A new name must not be empty nor used by another object of the same parent; "local" is
	 * reserved among providers, the local provider keeps its name, and a time serie's base name
	 * must be a formula variable name, its full name being the one that must be free.
	 */
	public static boolean canRename(INameObject obj, String name) {
		if (name == null || name.trim().isEmpty() || obj instanceof DataProviderLocal)
			return false;
		if (obj instanceof DataProvider && name.equalsIgnoreCase(DataProviderLocal.NAME)) //$NON-NLS-1$
			return false;
		if (obj instanceof TimeSerie) {
			TimeSerie ts = (TimeSerie) obj;
			String base = getBaseName(ts, name);
			if (!base.matches("[A-Za-z_]\\w*"))
				return false;
			name = base + ts.getName().substring(ts.getBaseName().length());
		}
		EObject eo = (EObject) obj;
		if (eo.eContainer() != null)
			for (EObject sibling : eo.eContainer().eContents())
				if (sibling != eo && sibling instanceof INameObject
						&& name.equals(((INameObject) sibling).getName()))
					return false;
		return true;
	}

	/**
	 * Renames through the workspace command stack, so it can be undone.
	 */
	public static void rename(INameObject obj, String name) {
		EObject eo = (EObject) obj;
		EStructuralFeature feature = eo instanceof TimeSerie ? SolmevikPackage.Literals.TIME_SERIE__BASE_NAME
				: eo.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		if (eo instanceof TimeSerie)
			name = getBaseName((TimeSerie) eo, name);
		WorkspaceInstance.WKI.getCommandStack().execute(
				SetCommand.create(WorkspaceInstance.WKI.getEditingDomain(), eo, feature, name));
	}

	/**
	 * The selected bond items, and those of the selected folders, once each.
	 */
	public static Collection<BondItem> getBondItemListFromSelection(IStructuredSelection selection) {
		Collection<BondItem> res = new LinkedHashSet<BondItem>();
		for (Object o : selection.toList()) {
			if (o instanceof BondItem)
				res.add((BondItem) o);
			else if (o instanceof Folder)
				for (Item item : ((Folder) o).getItems())
					if (item instanceof BondItem)
						res.add((BondItem) item);
		}
		return res;
	}
}
