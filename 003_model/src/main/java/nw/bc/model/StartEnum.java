package nw.bc.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Start mode of a folder, an item or a provider.
 */
public enum StartEnum implements Enumerator {
	STOP(0, "STOP", "Stop"), START(1, "START", "Start"), PAUSE(2, "PAUSE", "Pause");

	public static final List<StartEnum> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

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
