package nw.bc.base;

/**
 * A text with a caret position, changed in place when a function is inserted into a formula.
 */
public class CaretString {
	private String str;
	private int caret;

	public CaretString(String str, int caret) {
		this.str = str;
		this.caret = caret;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getCaret() {
		return caret;
	}

	public void setCaret(int caret) {
		this.caret = caret;
	}
}
