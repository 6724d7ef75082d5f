package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Kind of a web query: REGEX is a Java regular expression whose first group (or whole match) is the value.
 */
public enum WebQueryType implements Enumerator {
	REGEX(0, "REGEX", "Regex");

	private final int value;
	private final String name;
	private final String literal;

	private WebQueryType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}
	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
