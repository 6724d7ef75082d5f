package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Start mode of an item (and of a folder, for its items).
 */
public enum StartEnum implements Enumerator {
	STOP(0, "STOP", "Stop"), START(1, "START", "Start");

	private final int value;
	private final String name;
	private final String literal;

	private StartEnum(int value, String name, String literal) {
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
