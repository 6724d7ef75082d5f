package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;
import net.sourceforge.jeval.VariableResolver;

import nw.bc.base.CaretString;
import nw.bc.base.FunctionGroupInfo;
import nw.bc.base.FunctionInfo;
import nw.bc.base.JBPException;
import nw.bc.model.BaseExpr;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class BaseExprImpl extends SolmevikObjectImpl implements BaseExpr {
	@Override
	protected EClass eStaticClass() {
		return BASE_EXPR;
	}

	public String getVal() {
		return (String) eGet(BASE_EXPR__VAL);
	}

	public void setVal(String value) {
		eSet(BASE_EXPR__VAL, value);
	}

	public String getSite() {
		String site = (String) eGet(BASE_EXPR__SITE);
		return site == null && eContainingFeature() != null ? eContainingFeature().getName() : site;
	}

	public void setSite(String value) {
		eSet(BASE_EXPR__SITE, value);
	}

	@Override
	public BaseExpr clone() {
		BaseExpr copy = EcoreUtil.copy(this);
		copy.setSite(getSite());
		return copy;
	}

	/**
	 * bThrow false (used where no error can be shown) gives the text as it stands instead of an
	 * error.
	 */
	public Object eval(boolean bThrow) throws JBPException {
		try {
			return eval(Collections.<String, String>emptyMap());
		} catch (JBPException e) {
			if (bThrow)
				throw e;
			return getVal();
		}
	}

	public abstract Object eval(Map<String, String> vars) throws JBPException;

	/**
	 * Evaluates the text with JEval; each #{name} takes the value the resolver gives (null: unknown
	 * variable).
	 */
	protected static String evaluate(String text, VariableResolver vars) throws JBPException {
		Evaluator ev = new Evaluator();
		ev.setVariableResolver(vars);
		try {
			return ev.evaluate(text);
		} catch (EvaluationException e) {
			throw new JBPException(text.trim().length() == 0 ? "The formula is empty." : e.getMessage(), e);
		}
	}

	/**
	 * The caret is put behind the inserted text.
	 */
	public void addFunction(CaretString str, FunctionInfo fi) {
		String s = str.getStr() == null ? "" : str.getStr();
		int caret = Math.max(0, Math.min(str.getCaret(), s.length()));
		str.setStr(s.substring(0, caret) + fi.getInsert() + s.substring(caret));
		str.setCaret(caret + fi.getInsert().length());
	}

	/**
	 * Groups with nothing in them for this site are left out (the Formula view shows the first
	 * entry of each).
	 */
	public Collection<FunctionGroupInfo> getFctGroupInfo() {
		List<FunctionGroupInfo> res = new ArrayList<FunctionGroupInfo>();
		for (FunctionGroupInfo g : getGroups())
			if (!g.getFunctions(getSite()).isEmpty())
				res.add(g);
		return res;
	}

	protected abstract FunctionGroupInfo[] getGroups();

	@Override
	public String toString() {
		return getVal();
	}
}
