/*
 * Fixed set of locales for parsing web page values; each literal holds a language and country code
 * that getLocale turns into a java.util.Locale.
 */
package nw.bc.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Locale used to parse numbers and dates read from web pages.
 */
public enum ELocaleEnum implements Enumerator {
	EN_US(0, "EN_US", "en_US"), EN_GB(1, "EN_GB", "en_GB"), FR_FR(2, "FR_FR", "fr_FR"), DE_DE(3, "DE_DE", "de_DE"), IT_IT(4, "IT_IT", "it_IT"),
	ES_ES(5, "ES_ES", "es_ES");

	/**
	 * Built once as a read-only list, since values() returns a new array on each call.
	 */
	public static final List<ELocaleEnum> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	private final int value;
	private final String name;
	private final String literal;

	private ELocaleEnum(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public java.util.Locale getLocale() {
		// Splits the literal at fixed positions, so "fr_FR" gives language "fr" and country "FR";
		// every literal must keep that two-letter, underscore, code form.
		return new java.util.Locale(literal.substring(0, 2), literal.substring(3));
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
