/*
 * Gives a TimeSerie's web request a test panel: a titled section above a DebugReportPanel,
 * prefilled with the series' evaluated web source. When the panel's test listener fires,
 * doTestSearch takes the query text, re-resolves the series through refreshInput, and runs
 * testWebQuery into a fresh QueryListDebugReport under a busy cursor. It then hands that report to
 * the panel. The save methods do nothing and isDirty is always false, so the part never asks to be
 * saved.
 */
package fr.nw.solmevik.editors;

import fr.nw.solmevik.Application;
import fr.nw.solmevik.DebugReportPanel;

import nw.bc.base.QueryListDebugReport;
import nw.bc.model.TimeSerie;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class TimeSerieEditorTester extends ContentViewerPartBase {

	public static final String ID = "fr.nw.solmevik.timeserie_test.edit";


	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private DebugReportPanel debugReportPanel;
	private Section sctnSectionWebSearch;

	private TimeSerie item_;


	@Override
	void onInputChanged() {
		// Uses itemsrc_, not itemmod_; a non-TimeSerie input fails with a ClassCastException.
		item_=(TimeSerie)itemsrc_;
	}

	@Override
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
	public void createPartControl(Composite parent) {
		GridLayout gl_parent = new GridLayout(1, false);
		gl_parent.verticalSpacing = 0;
		gl_parent.marginWidth = 0;
		gl_parent.marginHeight = 0;
		gl_parent.horizontalSpacing = 0;
		parent.setLayout(gl_parent);

		// A title bar with no client, serving only as a heading above the panel.
		sctnSectionWebSearch = formToolkit.createSection(parent, Section.TITLE_BAR);
		sctnSectionWebSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		formToolkit.paintBordersFor(sctnSectionWebSearch);
		sctnSectionWebSearch.setText("Test Web Request");

		debugReportPanel = new DebugReportPanel(parent, SWT.NONE);
		debugReportPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		debugReportPanel.addDoTestListener(new Listener(){
			@Override
			public void handleEvent(Event event) {
				doTestSearch();
			}});
		formToolkit.adapt(debugReportPanel);
		formToolkit.paintBordersFor(debugReportPanel);
		
		// item_ is dereferenced here, so the input must already be set when the part is created.
		// The evaluated source is cast to String.
		debugReportPanel.setQueryInput((String)item_.getWebSource().eval(false));
	}

	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		debugReportPanel.setFocus();
	}

	void doTestSearch(){
		// Read before refreshInput so the text typed in the panel is what gets tested, even if the
		// series object is replaced.
		final String input = debugReportPanel.getQueryInput();
		refreshInput();
		final QueryListDebugReport qld = new QueryListDebugReport();
		// showWhile runs the runnable on the calling thread with a busy cursor, so the UI waits
		// until the query ends.
		BusyIndicator.showWhile(Application.APP.getDisplay(), new Runnable() {
			@Override
			public void run() {
				try {
					// An InterruptedException ends the test quietly, and the report gathered so
					// far is still shown.
					item_.testWebQuery(input, qld);
				} catch (InterruptedException e) {
				}
			}});
		// Reached only after showWhile has returned, so the report is complete for this run.
		debugReportPanel.setDebugReport(qld);

	}
}
