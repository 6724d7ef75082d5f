package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.jeval.VariableResolver;

import nw.bc.base.FunctionGroupInfo;
import nw.bc.base.FunctionInfo;
import nw.bc.base.JBPException;
import nw.bc.model.INameObject;
import nw.bc.model.StringExpr;

import org.eclipse.emf.ecore.EClass;

public class StringExprImpl extends BaseExprImpl implements StringExpr {
	static final Pattern VARIABLE = Pattern.compile("#\\{([^}]*)\\}");

	@Override
	protected EClass eStaticClass() {
		return STRING_EXPR;
	}

	public String getType() {
		return "Text";
	}

	@Override
	protected FunctionGroupInfo[] getGroups() {
		return new FunctionGroupInfo[] { FunctionGroupInfo.VARIABLES, FunctionGroupInfo.STRING };
	}

	/**
	 * The text with its #{name} places filled. A text starting with a quote is a JEval string
	 * expression, e.g. 'http://host/q=' + toLowerCase(#{searchtext}).
	 */
	public Object eval(final Map<String, String> vars) throws JBPException {
		String text = getVal() == null ? "" : getVal();
		if (!text.startsWith("'")) {
			Matcher m = VARIABLE.matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find())
				m.appendReplacement(sb, Matcher.quoteReplacement(value(m.group(1), vars)));
			m.appendTail(sb);
			return sb.toString();
		}
		// JEval would read quotes in the values and evaluate again a #{ in them: both are hidden.
		String res = evaluate(text, new VariableResolver() {
			@Override
			public String resolveVariable(String name) {
				return "'" + value(name, vars).replace('\'', '\uE000').replace('#', '\uE001') + "'";
			}
		});
		res = res.length() > 1 && res.startsWith("'") && res.endsWith("'") ? res.substring(1, res.length() - 1) : res;
		return res.replace('\uE000', '\'').replace('\uE001', '#');
	}

	/**
	 * A value given in vars or else, for a variable of the site, the name of the object holding the
	 * formula ("name") or the #{name} place itself, filled later by the caller.
	 */
	String value(String name, Map<String, String> vars) throws JBPException {
		if (vars.containsKey(name))
			return vars.get(name);
		for (FunctionInfo fi : FunctionGroupInfo.VARIABLES.getFunctions(getSite()))
			if (fi.getName().equals(name))
				return name.equals("name") && eContainer() instanceof INameObject ? ((INameObject) eContainer()).getName() : fi.getInsert();
		throw new JBPException("Unknown variable #{" + name + "}");
	}
}
