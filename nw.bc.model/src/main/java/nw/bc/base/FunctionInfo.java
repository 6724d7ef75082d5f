package nw.bc.base;

/**
 * A function or variable offered in the Formula view; shown by its name.
 */
public class FunctionInfo {
	private final String name;
	private final String description;
	private final String insert;

	public FunctionInfo(String name, String description, String insert) {
		this.name = name;
		this.description = description;
		this.insert = insert;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The text put into the formula at the caret.
	 */
	public String getInsert() {
		return insert;
	}

	@Override
	public String toString() {
		return name;
	}
}
