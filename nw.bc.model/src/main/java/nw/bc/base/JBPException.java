package nw.bc.base;

/**
 * Error of a formula evaluation or a web query; unchecked.
 */
public class JBPException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JBPException(String message) {
		super(message);
	}

	public JBPException(String message, Throwable cause) {
		super(message, cause);
	}
}
