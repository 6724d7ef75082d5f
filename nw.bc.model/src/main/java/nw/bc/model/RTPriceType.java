package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Kind of a real-time price; its value is the index of the price in Item.getPrices().
 */
public enum RTPriceType implements Enumerator {
	BID(0, "BID", "Bid"), ASK(1, "ASK", "Ask"), LAST(2, "LAST", "Last"), USER(3, "USER", "User"), ANY(4, "ANY", "Any");

	private final int value;
	private final String name;
	private final String literal;

	private RTPriceType(int value, String name, String literal) {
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
