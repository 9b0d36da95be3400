package in.verse.mpayment.enums;

/** The kind of request a handler is told about. */
public enum RequestType {
	/**
	 * The only kind of request; it is passed back to the handler with each outcome.
	 */
	NEW_PAYMENT
}
