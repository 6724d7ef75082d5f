/*
 * Periodicities as an EMF Enumerator whose value follows declaration order, each carrying a month
 * count.
 */
package nw.bc.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Periodicity of coupons and calls; getMonths() is the length of one period (0 for NONE).
 */
public enum PeriodEnum implements Enumerator {
	/**
	 * Each nonzero month count divides twelve, giving 1, 2, 4 and 12 periods a year; NONE's 0
	 * gives no period length.
	 */
	NONE(0, "NONE", "None", 0), ANNUAL(1, "ANNUAL", "Annual", 12), SEMI_ANNUAL(2, "SEMI_ANNUAL", "Semi-annual", 6), QUARTERLY(3, "QUARTERLY", "Quarterly", 3),
	MONTHLY(4, "MONTHLY", "Monthly", 1);

	private final int value;
	private final String name;
	private final String literal;
	private final int months;

	private PeriodEnum(int value, String name, String literal, int months) {
		this.value = value;
		this.name = name;
		this.literal = literal;
		this.months = months;
	}

	public int getMonths() {
		return months;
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
