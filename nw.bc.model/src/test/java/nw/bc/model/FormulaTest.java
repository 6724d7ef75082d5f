/*
 * Tests formula evaluation: numbers with functions, series names used as variables, text with
 * #{...} variables, and the errors raised. Evaluating with true makes failures throw JBPException;
 * the error test also shows what evaluating with false gives back.
 */
package nw.bc.model;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Date;

import nw.bc.base.JBPException;
import nw.bc.base.ModelWorkspaceInstance;

import org.junit.Test;

public class FormulaTest {
	static final SolmevikFactory F = SolmevikFactory.eINSTANCE;

	static BaseExpr expr(BaseExpr e, String val) {
		e.setVal(val);
		return e;
	}

	@Test
	public void numberWithFunctions() {
		assertEquals(30.0, (Double) expr(F.createNumExpr(), "max(2, 3) * 10").eval(true), 1e-9);
	}

	/** A series is a variable under its name holding its latest value by date; the web source gets the name of its series. */
	@Test
	public void timeSerieVariable() {
		Workspace wks = F.createDefaultWorkspace();
		// Formulas look up series in the workspace set here, so the series is added to that
		// workspace before the formula is evaluated.
		ModelWorkspaceInstance.WKI.setWKS(wks);
		TimeSerie ts = F.createTimeSerie();
		ts.setBaseName("EURUSD");
		for (int i = 2; i > 0; i--) {
			TSEntry e = F.createTSEntry();
			// Entries are added newest first (day 2, then day 1), so a result of 200 shows that
			// the value is chosen by date, not by list position.
			e.setDate(new Date(i * 86400000L));
			e.setValue(i);
			ts.getValues().add(e);
		}
		wks.getTimeseries().getTimeseries().add(ts);
		assertEquals(200.0, (Double) expr(F.createNumExpr(), "#{EURUSD} * 100").eval(true), 1e-9);
		ts.setWebSource(expr(F.createStringExpr(), "http://127.0.0.1/rate/#{name}"));
		assertEquals("http://127.0.0.1/rate/EURUSD", ts.getWebSource().eval(false));
	}

	@Test
	public void textWithVariables() {
		DataProviderWebPoll dp = F.createDataProviderWebPoll();
		dp.setLookupUrlFmt(expr(F.createStringExpr(), "http://127.0.0.1/search?q=#{searchtext}"));
		assertEquals("http://127.0.0.1/search?q=#{searchtext}", dp.getLookupUrlFmt().eval(true));
		// A $ in a substituted value comes through unchanged.
		assertEquals("http://127.0.0.1/search?q=a$b", dp.getLookupUrlFmt().eval(Collections.singletonMap("searchtext", "a$b")));
		dp.getLookupUrlFmt().setVal("'http://127.0.0.1/search?q=' + toLowerCase(#{searchtext})");
		// With a quoted-string formula the text is evaluated as an expression. toLowerCase
		// applies, and the #{X} inside the substituted value is not expanded again.
		assertEquals("http://127.0.0.1/search?q=it's #{x}", dp.getLookupUrlFmt().eval(Collections.singletonMap("searchtext", "IT'S #{X}")));
	}

	@Test
	public void errorsRaiseJBPException() {
		BaseExpr bad = expr(F.createNumExpr(), "2 * (3 +");
		// Without throwing, a formula that fails to parse gives back its own text.
		assertEquals("2 * (3 +", bad.eval(false));
		// Each of these fails: an unfinished formula, an unknown variable in a number and in a
		// string, and text where a number is expected.
		for (BaseExpr e : new BaseExpr[] { bad, expr(F.createNumExpr(), "#{nothing} + 1"), expr(F.createStringExpr(), "q=#{nothing}"), expr(F.createNumExpr(), "'text'") }) {
			try {
				e.eval(true);
				fail(e.getVal());
			} catch (JBPException ex) {
				assertTrue(ex.getMessage(), ex.getMessage().length() > 0);
			}
		}
	}
}
