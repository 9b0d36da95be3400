/*
 * An immutable record of a failed payment, filled once by the constructor. Only the request id and
 * the error code can be read back. The request id is what lets a handler match this failure to the
 * PaymentRequest whose getRequestId gave the same value.
 */
package in.verse.mpayment.response;

import in.verse.mpayment.request.Item;

import java.io.Serializable;

/** A payment that failed: its request id, item, cart code, transaction flag and the error. */
public class FailedPaymentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String requestId;
	private final Item item;
	private final String cartCode;
	private final String transactionFlag;
	/**
	 * Kept as text, so no code is parsed or checked here.
	 */
	private final String errorCode;
	private final String errorMessage;

	public FailedPaymentResponse(String requestId, Item item, String cartCode, String transactionFlag, String errorCode, String errorMessage) {
		this.requestId = requestId;
		this.item = item;
		this.cartCode = cartCode;
		this.transactionFlag = transactionFlag;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
