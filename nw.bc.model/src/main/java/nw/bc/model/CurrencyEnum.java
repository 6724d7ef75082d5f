/*
 * Lists the currencies a model value may take, each with the int value, name and literal that
 * EMF's Enumerator asks for.
 */
package nw.bc.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Currencies.
 */
public enum CurrencyEnum implements Enumerator {
	/**
	 * Values run from 0 to 10 in declaration order, so they match ordinal(); each name equals its
	 * literal.
	 */
	NONE(0, "NONE", "NONE"), EUR(1, "EUR", "EUR"), USD(2, "USD", "USD"), GBP(3, "GBP", "GBP"), CHF(4, "CHF", "CHF"), JPY(5, "JPY", "JPY"),
	CAD(6, "CAD", "CAD"), AUD(7, "AUD", "AUD"), SEK(8, "SEK", "SEK"), NOK(9, "NOK", "NOK"), DKK(10, "DKK", "DKK");

	/**
	 * Built once as a read-only list, since values() returns a fresh array on every call.
	 */
	public static final List<CurrencyEnum> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String name;
	private final String literal;

	private CurrencyEnum(int value, String name, String literal) {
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
