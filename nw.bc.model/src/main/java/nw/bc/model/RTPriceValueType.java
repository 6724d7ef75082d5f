package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Value held by a real-time price (not a model type: it names the columns).
 */
public enum RTPriceValueType implements Enumerator {
	QUANTITY(0, "QUANTITY", "Qty"), PRICE(1, "PRICE", "Price"), YIELD(2, "YIELD", "Yield"), DURATION(3, "DURATION", "Duration");

	private final int value;
	private final String name;
	private final String literal;

	private RTPriceValueType(int value, String name, String literal) {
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
