package nw.bc.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nw.bc.model.TSEntry;
import nw.bc.model.TimeSerie;
import nw.bc.model.Workspace;

/**
 * A group of functions offered in the Formula view; shown by its name.
 */
public class FunctionGroupInfo {
	/** The latest value of each time series, for numeric formulas. */
	public static final FunctionGroupInfo SERIES = new FunctionGroupInfo("Time series", null);
	/** The values a text formula's site supplies (SITE_VARS). */
	public static final FunctionGroupInfo VARIABLES = new FunctionGroupInfo("Variables", null);
	public static final FunctionGroupInfo MATH = new FunctionGroupInfo("Math functions", new String[][] {
		{"abs(x)", "absolute value of x"}, {"acos(x)", "arc cosine of x, in radians"},
		{"asin(x)", "arc sine of x, in radians"}, {"atan(x)", "arc tangent of x, in radians"},
		{"atan2(y, x)", "angle of the point (x, y), in radians"}, {"ceil(x)", "smallest whole number not below x"},
		{"cos(x)", "cosine of x (radians)"}, {"exp(x)", "e raised to the power x"},
		{"floor(x)", "largest whole number not above x"}, {"IEEEremainder(x, y)", "remainder of x divided by y, IEEE 754"},
		{"log(x)", "natural logarithm of x"}, {"max(x, y)", "the larger of x and y"},
		{"min(x, y)", "the smaller of x and y"}, {"pow(x, y)", "x raised to the power y"},
		{"random()", "a random number from 0 to 1"}, {"rint(x)", "the whole number closest to x (even on a tie)"},
		{"round(x)", "x rounded to the nearest whole number"}, {"sin(x)", "sine of x (radians)"},
		{"sqrt(x)", "square root of x"}, {"tan(x)", "tangent of x (radians)"},
		{"toDegrees(x)", "x radians in degrees"}, {"toRadians(x)", "x degrees in radians"},
		{"#{PI}", "the number pi"}, {"#{E}", "the number e"}});
	public static final FunctionGroupInfo STRING = new FunctionGroupInfo("String functions", new String[][] {
		{"charAt('text', i)", "the character at index i (from 0)"}, {"compareTo('a', 'b')", "negative, 0 or positive as a sorts before, with or after b"},
		{"compareToIgnoreCase('a', 'b')", "compareTo ignoring case"}, {"concat('a', 'b')", "a followed by b (same as 'a' + 'b')"},
		{"endsWith('text', 'end')", "1 if the text ends with end, else 0"}, {"equals('a', 'b')", "1 if a equals b, else 0"},
		{"equalsIgnoreCase('a', 'b')", "equals ignoring case"}, {"indexOf('text', 'part', from)", "index of the first part at or after from, -1 if none"},
		{"lastIndexOf('text', 'part', from)", "index of the last part at or before from, -1 if none"}, {"length('text')", "number of characters"},
		{"replace('text', 'old', 'new')", "the text with every old character replaced by new"}, {"startsWith('text', 'start', from)", "1 if the text has start at index from, else 0"},
		{"substring('text', begin, end)", "the characters from begin up to end (excluded)"}, {"toLowerCase('text')", "the text in lower case"},
		{"toUpperCase('text')", "the text in upper case"}, {"trim('text')", "the text without leading and trailing blanks"}});
	/** Variables of the text formulas by site: site, name, description. */
	static final String[][] SITE_VARS = {
		{"lookupUrlFmt", "searchtext", "The text searched for"},
		{"lookupItemFormat", "itemkey", "A key the lookup item key query found on the search page"},
		{"itemDirectUrlFmt", "symbol", "The instrument's symbol"},
		{"itemDirectUrlFmt", "accesskey", "The instrument's access key"},
		{"webSource", "name", "The time series' name"}};

	private final String name;
	private final List<FunctionInfo> functions;

	/**
	 * Functions are given as {signature, description}; they insert their name and "()" (variables
	 * "#{...}" insert themselves). Without functions the group lists time series or site variables.
	 */
	private FunctionGroupInfo(String name, String[][] fcts) {
		this.name = name;
		functions = fcts == null ? null : new ArrayList<FunctionInfo>();
		for (int i = 0; fcts != null && i < fcts.length; i++) {
			String sig = fcts[i][0];
			String fct = sig.startsWith("#") ? sig : sig.substring(0, sig.indexOf('('));
			functions.add(new FunctionInfo(fct, sig + ": " + fcts[i][1], sig.startsWith("#") ? sig : fct + "()"));
		}
	}

	/**
	 * The functions of this group usable in a formula of the given site.
	 */
	public Collection<FunctionInfo> getFunctions(String site) {
		if (functions != null)
			return functions;
		List<FunctionInfo> res = new ArrayList<FunctionInfo>();
		if (this == SERIES) {
			for (Map.Entry<String, Double> e : seriesValues().entrySet())
				res.add(new FunctionInfo(e.getKey(), "Latest value of the time series " + e.getKey() + ": " + e.getValue(), "#{" + e.getKey() + "}"));
		} else {
			for (String[] v : SITE_VARS)
				if (v[0].equals(site))
					res.add(new FunctionInfo(v[1], v[2], "#{" + v[1] + "}"));
		}
		return res;
	}

	/**
	 * The latest value (by date) of each time series of the workspace, by series name; the first
	 * series of a name wins, series without values are left out.
	 */
	public static Map<String, Double> seriesValues() {
		Map<String, Double> res = new LinkedHashMap<String, Double>();
		Workspace wks = ModelWorkspaceInstance.WKI.getWKS();
		if (wks == null || wks.getTimeseries() == null)
			return res;
		for (TimeSerie ts : wks.getTimeseries().getTimeseries()) {
			TSEntry last = null;
			for (TSEntry e : ts.getValues())
				if (last == null || e.getDate() != null && (last.getDate() == null || !e.getDate().before(last.getDate())))
					last = e;
			if (last != null && ts.getName() != null && !res.containsKey(ts.getName()))
				res.put(ts.getName(), last.getValue());
		}
		return res;
	}

	@Override
	public String toString() {
		return name;
	}
}
