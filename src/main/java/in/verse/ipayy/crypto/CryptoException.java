package in.verse.ipayy.crypto;

/** The payment payload could not be encoded. */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is the runtime error raised while encoding.
	 */
	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
