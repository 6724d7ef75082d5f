package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Status of an item, in the order of the status bullets: white, yellow, green, red.
 */
public enum ItemStatus implements Enumerator {
	STOPPED(0, "STOPPED", "stopped"), WAITING(1, "WAITING", "waiting"), OK(2, "OK", "ok"), ERROR(3, "ERROR", "error");

	private final int value;
	private final String name;
	private final String literal;

	private ItemStatus(int value, String name, String literal) {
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
