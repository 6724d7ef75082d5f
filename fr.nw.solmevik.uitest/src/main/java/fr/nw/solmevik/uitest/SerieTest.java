/*
 * Follows one time serie from creation to fetched values. The serie is added through the command
 * stack, then its web source, regex query and parsing locale are set in TimeSerieEditor and saved.
 * The tester editor then runs the query, and the values editor shows the values fetched after each
 * restart of the time serie set. The saved serie is looked up again by name, currencies and
 * maturity, and every later step works on that object.
 */
package fr.nw.solmevik.uitest;

import static fr.nw.solmevik.WorkspaceInstance.WKI;
import static org.junit.Assert.*;

import fr.nw.solmevik.DebugReportPanel;
import fr.nw.solmevik.FormulaEdit;
import fr.nw.solmevik.WebQueryStringEditor;
import fr.nw.solmevik.editors.TimeSerieEditor;
import fr.nw.solmevik.editors.TimeSerieEditorTester;
import fr.nw.solmevik.editors.TimeSerieViewEditor;

import nw.bc.model.*;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

/** The time serie editor, tester and values after a fetch. */
public class SerieTest {

	static final String SERIES = "fr.nw.solmevik.timeserie.view";

	@Test
	public void editedSerieIsTestedAndFetched() throws Exception {
		TimeSerie ts = UI.call(() -> {
			TimeSerie n = WebTest.F.createTimeSerie();
			n.setBaseName("Rate3M");
			// TreeTest.add puts the serie in the set through the command stack, so the serie tree
			// shows it before openWith selects it there.
			return TreeTest.add(WKI.getTimeSerieSet(), SolmevikPackage.Literals.TIME_SERIE_SET__TIMESERIES, n);
		});
		String url = WebTest.BASE + "/rate/EURIBOR3M";
		TimeSerieEditor ed = EditorTest.openWith(SERIES, ts, "edit", TimeSerieEditor.class);
		UI.run(() -> {
			((Text) UI.field((FormulaEdit) UI.field(ed, "textWebSource"), "text_")).setText(url);
			WebQueryStringEditor query = UI.field(ed, "webQuery_");
			((ComboViewer) UI.field(query, "comboviewer_")).setSelection(new StructuredSelection(WebQueryType.REGEX));
			((Text) UI.field(query, "text_")).setText("id=\"value\">([-0-9.]+)<");
			((ComboViewer) UI.field(ed, "comboParsingLocaleViewer")).setSelection(new StructuredSelection(ELocaleEnum.EN_US));
		});
		// Save acts on the active editor, which is the TimeSerieEditor just opened.
		UI.exec("org.eclipse.ui.file.save");
		// Finds the saved serie by its name and the key fields of the one created, then checks it
		// holds the typed URL.
		TimeSerie saved = UI.call(() -> WKI.getTimeSerieSet().findFirst("Rate3M", ts.getRelatedCurrency(), ts.getReferenceCurrency(), ts.getMaturity()));
		UI.run(() -> {
			assertEquals(url, saved.getWebSource().getVal());
			UI.page().closeEditor(ed, false);
		});
		// The tester runs the query on the web source
		TimeSerieEditorTester tester = EditorTest.openWith(SERIES, saved, "test", TimeSerieEditorTester.class);
		UI.run(() -> {
			DebugReportPanel panel = UI.field(tester, "debugReportPanel");
			// The tester starts with the serie's web source as its query input.
			assertEquals(url, panel.getQueryInput());
			((Button) UI.field(panel, "btnRunTest")).notifyListeners(SWT.Selection, new Event());
			Table report = UI.field(panel, "table");
			// Running the test fills the report table and the fetched page. The page must contain
			// the anchor text the regex is built on.
			assertTrue(report.getItemCount() > 0);
			assertTrue(((Text) UI.field(panel, "textWebContent")).getText().contains("id=\"value\""));
			UI.page().closeEditor(tester, false);
		});
		// A new start fetches the series once; the open values table shows it on refresh
		TimeSerieViewEditor values = EditorTest.openWith(SERIES, saved, "view", TimeSerieViewEditor.class);
		Table table = UI.field(values, "tableSeries");
		// No value exists before the first fetch.
		UI.run(() -> assertEquals(0, table.getItemCount()));
		// The fetch period is set to 0 directly on the model. Each stop and start that follows is
		// then expected to add exactly one value, which the loop's count checks.
		saved.eSet(SolmevikPackage.Literals.TIME_SERIE__FETCH_PERIOD, 0);
		for (int n = 1; n <= 3; n++) {
			// The lambdas below need an effectively final copy of n.
			int count = n;
			WKI.getTimeSerieSet().stop();
			WKI.getTimeSerieSet().start();
			// Waits until the n-th restart has added its value, so after three rounds the serie
			// holds three values.
			UI.waitFor("a fetched value", () -> saved.getValues().size() == count);
			// one press shows every row
			UI.run(values::onButtonRefreshClicked);
			UI.run(() -> {
				assertEquals(count, table.getItemCount());
				// The table must be tall enough to show every row below its header; with three
				// values, that is the header height plus three item heights.
				assertTrue(table.getSize().y >= table.getHeaderHeight() + count * table.getItemHeight());
			});
		}
	}
}
