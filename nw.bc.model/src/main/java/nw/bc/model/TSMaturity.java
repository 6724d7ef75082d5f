package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Maturity of a time series; the value is its length in months (not a model type: TimeSerie keeps the int).
 */
public enum TSMaturity implements Enumerator {
	NONE(0, "NONE", "-"), M1(1, "M1", "1M"), M3(3, "M3", "3M"), M6(6, "M6", "6M"), Y1(12, "Y1", "1Y"), Y2(24, "Y2", "2Y"), Y5(60, "Y5", "5Y"),
	Y10(120, "Y10", "10Y"), Y30(360, "Y30", "30Y");

	private final int value;
	private final String name;
	private final String literal;

	private TSMaturity(int value, String name, String literal) {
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
