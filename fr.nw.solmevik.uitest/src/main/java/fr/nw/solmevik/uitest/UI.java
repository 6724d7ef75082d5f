package fr.nw.solmevik.uitest;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.views.BaseModelTreeView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * What the tests do on the UI thread, from the test thread: run code there, wait for a state,
 * find shells and controls, press buttons.
 */
public class UI {

	/** Runs the callable on the UI thread and gives its result; its exception is rethrown here. */
	public static <T> T call(Callable<T> c) {
		Object[] res = new Object[2];
		Application.APP.getDisplay().syncExec(() -> {
			try {
				res[0] = c.call();
			} catch (Throwable e) {
				res[1] = e;
			}
		});
		if (res[1] instanceof Error)
			throw (Error) res[1];
		if (res[1] != null)
			throw new RuntimeException((Throwable) res[1]);
		@SuppressWarnings("unchecked")
		T t = (T) res[0];
		return t;
	}

	public interface Block {
		void run() throws Exception;
	}

	public static void run(Block r) {
		call(() -> {
			r.run();
			return null;
		});
	}

	/** Runs r later on the UI thread: for what opens a modal dialog. */
	public static void later(Runnable r) {
		Application.APP.getDisplay().asyncExec(r);
	}

	/** Waits up to 30 s until the check, run on the UI thread, gives neither null nor false. */
	public static <T> T waitFor(String what, Callable<T> check) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			T t = Application.APP == null || Application.APP.getDisplay() == null ? null : call(check);
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The visible shell whose title holds that text, or null (UI thread). */
	public static Shell findShell(String title) {
		for (Shell s : Application.APP.getDisplay().getShells())
			if (!s.isDisposed() && s.isVisible() && s.getText().contains(title))
				return s;
		return null;
	}

	public static Shell waitShell(String title) {
		return waitFor("the shell " + title, () -> findShell(title));
	}

	/** The first control of that class under c (c included) whose text is text, or null. */
	public static <T extends Control> T find(Control c, Class<T> cls, String text) {
		if (cls.isInstance(c) && (text == null || text.equals(textOf(c))))
			return cls.cast(c);
		if (c instanceof Composite)
			for (Control k : ((Composite) c).getChildren()) {
				T t = find(k, cls, text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** All the controls of that class under c, in tree order. */
	public static <T extends Control> java.util.List<T> findAll(Control c, Class<T> cls) {
		java.util.List<T> l = new java.util.ArrayList<>();
		if (cls.isInstance(c))
			l.add(cls.cast(c));
		if (c instanceof Composite)
			for (Control k : ((Composite) c).getChildren())
				l.addAll(findAll(k, cls));
		return l;
	}

	static String textOf(Control c) {
		try {
			return ((String) c.getClass().getMethod("getText").invoke(c)).replace("&", "");
		} catch (Exception e) {
			return null;
		}
	}

	public static Button findButton(Control c, String text) {
		Button b = find(c, Button.class, text);
		if (b == null)
			throw new AssertionError("no button " + text);
		return b;
	}

	/** Presses the button of that label in the shell as a click does (UI thread). */
	public static void press(Shell s, String label) {
		run(() -> {
			Button b = findButton(s, label);
			if (!b.isEnabled())
				throw new AssertionError(label + " is disabled");
			if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
				b.setSelection(!b.getSelection());
			b.notifyListeners(SWT.Selection, new Event());
		});
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** A command with its parameters (name, value, ...). */
	static ParameterizedCommand cmd(String id, String... params) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < params.length; i += 2)
			m.put(params[i], params[i + 1]);
		return ParameterizedCommand.generateCommand(PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(id), m);
	}

	/** Executes a command now, as its menu does; fails when it is disabled or throws. */
	public static void exec(String id, String... params) {
		call(() -> PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(cmd(id, params), null));
	}

	public static boolean enabled(String id) {
		return call(() -> PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(id).isEnabled());
	}

	/** Executes a command that opens a modal dialog, and gives the dialog's shell. */
	public static Shell open(String title, String id, String... params) {
		later(() -> {
			try {
				PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(cmd(id, params), null);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		});
		return waitShell(title);
	}

	/** Types text into a text field: its text set, then a key release (UI thread). */
	public static void type(Text t, String text) {
		t.setFocus();
		t.setText(text);
		t.notifyListeners(SWT.KeyUp, new Event());
	}

	/** Activates the view and selects obj in its tree, as a click does (UI thread). */
	public static IViewPart select(String viewId, Object obj) throws Exception {
		IViewPart v = page().showView(viewId);
		page().activate(v);
		((BaseModelTreeView) v).setSelection(obj);
		return v;
	}

	/** A field of o, declared in its class or a superclass, read by reflection. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		throw new AssertionError("no field " + name);
	}

	/** Drops data of that transfer onto target in the viewer, as a drag and drop ends (UI thread). */
	public static void drop(StructuredViewer v, Object target, Object data, Transfer transfer, int op) throws Exception {
		DropTarget dt = (DropTarget) v.getControl().getData(DND.DROP_TARGET_KEY);
		// DropTargetEvent is made from SWT's package-private DNDEvent
		Class<?> dnd = DropTargetEvent.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> c = dnd.getDeclaredConstructor();
		c.setAccessible(true);
		Event e = (Event) c.newInstance();
		e.widget = dt;
		e.display = dt.getDisplay();
		DropTargetEvent ev = (DropTargetEvent) DropTargetEvent.class.getConstructor(dnd).newInstance(e);
		ev.item = v.testFindItem(target);
		ev.data = data;
		ev.dataTypes = transfer.getSupportedTypes();
		ev.currentDataType = ev.dataTypes[0];
		ev.operations = DND.DROP_MOVE | DND.DROP_COPY;
		ev.detail = op;
		for (DropTargetListener l : dt.getDropListeners()) {
			l.dragEnter(ev);
			l.dragOver(ev);
			l.drop(ev);
		}
	}
}
