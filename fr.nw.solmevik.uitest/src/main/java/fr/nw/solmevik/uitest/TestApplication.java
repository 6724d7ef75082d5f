package fr.nw.solmevik.uitest;

import fr.nw.solmevik.Application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The test launch's application: starts the real Application and, beside it in a non-UI thread,
 * accepts the licence dialog with OK (first start only), waits for the workbench window, runs the
 * test classes, prints "N passed, N failed" and closes the workbench. Exits with 1 on a failure.
 */
public class TestApplication implements IApplication {

	static final Class<?>[] TESTS = { StartTest.class, ShellTest.class, TreeTest.class, WizardTest.class, EditorTest.class,
			WebTest.class, SerieTest.class, PrefTest.class };

	private Application app_;
	private volatile int failed_ = 1;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		app_ = new Application();
		Thread runner = new Thread(this::runTests, "uitest");
		runner.setDaemon(true);
		runner.start();
		Object res = app_.start(context);
		return failed_ == 0 ? res : Integer.valueOf(1);
	}

	@Override
	public void stop() {
		app_.stop();
	}

	void runTests() {
		int passed = 0;
		try {
			UI.waitFor("the display", () -> app_.getDisplay() != null);
			boolean restart = Boolean.getBoolean("uitest.restart");
			if (!restart) {
				// The licence is asked on the first start: press its OK button as a user does
				Shell licence = UI.waitFor("the licence dialog", () -> UI.findShell("Licence Approval"));
				UI.run(() -> UI.findButton(licence, "OK").notifyListeners(SWT.Selection, new Event()));
			}
			// On the second start a licence dialog would keep the workbench starting: timed out
			UI.waitFor("the workbench window", () -> !PlatformUI.getWorkbench().isStarting()
					&& PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null);
			Result r = new JUnitCore().run(restart ? new Class<?>[] { RestartTest.class } : TESTS);
			for (Failure f : r.getFailures()) {
				System.out.println("FAILED " + f.getTestHeader() + ": " + f.getMessage());
				System.out.println(f.getTrace());
			}
			failed_ = r.getFailureCount();
			passed = r.getRunCount() - failed_;
		} catch (Throwable e) {
			System.out.println("FAILED harness: " + e);
			e.printStackTrace(System.out);
		}
		System.out.println(passed + " passed, " + failed_ + " failed");
		System.out.flush();
		// What a failed test left open must not stop the closing: dialogs, then unsaved editors
		Shell main = UI.call(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell());
		UI.run(() -> {
			for (Shell s : main.getDisplay().getShells())
				if (s != main)
					s.close();
		});
		UI.run(() -> {
			PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false);
			PlatformUI.getWorkbench().close();
		});
	}
}
