/*
 * Numeric expression: it evaluates its text with the inherited evaluator, resolving #{name} from
 * the given variables first and from series values second, and returns the result as a Double.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Map;

import net.sourceforge.jeval.VariableResolver;

import nw.bc.base.FunctionGroupInfo;
import nw.bc.base.JBPException;
import nw.bc.model.NumExpr;

import org.eclipse.emf.ecore.EClass;

public class NumExprImpl extends BaseExprImpl implements NumExpr {
	@Override
	protected EClass eStaticClass() {
		return NUM_EXPR;
	}

	public String getType() {
		return "Numeric";
	}

	@Override
	protected FunctionGroupInfo[] getGroups() {
		return new FunctionGroupInfo[] { FunctionGroupInfo.SERIES, FunctionGroupInfo.MATH };
	}

	/**
	 * A Double; #{name} is a value given in vars or else the latest value of the time series of
	 * that name.
	 */
	public Object eval(final Map<String, String> vars) throws JBPException {
		String res = evaluate(getVal() == null ? "" : getVal(), new VariableResolver() {
			@Override
			public String resolveVariable(String name) {
				if (vars.containsKey(name))
					return vars.get(name);
				Double v = FunctionGroupInfo.seriesValues().get(name);
				// A name found in neither place resolves to null, and the evaluator handles it
				// from there.
				return v == null ? null : v.toString();
			}
		});
		try {
			// e.g. a result text of 3.5 becomes the Double 3.5; any non-numeric result raises a
			// JBPException that quotes the text.
			return Double.valueOf(res);
		} catch (NumberFormatException e) {
			throw new JBPException("The result is not a number: " + res);
		}
	}
}
