/*
 * An immutable record of a completed payment, filled once by the constructor. Of its fields only
 * the request id can be read back, so a handler can match the result to the PaymentRequest whose
 * getRequestId gave the same value.
 */
package in.verse.mpayment.response;

import in.verse.mpayment.request.Item;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/** A payment made: its request id, item, cart code, the server's transaction, amount and currency. */
public class SuccessPaymentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String requestId;
	private final Item item;
	private final String cartCode;
	/**
	 * A boxed Long, so it can hold null where a plain long could not.
	 */
	private final Long transactionId;
	private final Date transactionDate;
	/**
	 * BigDecimal keeps the charged amount exact, e.g. 49.99 stays 49.99.
	 */
	private final BigDecimal amount;
	private final String currency;

	public SuccessPaymentResponse(String requestId, Item item, String cartCode, Long transactionId, Date transactionDate, BigDecimal amount, String currency) {
		this.requestId = requestId;
		this.item = item;
		this.cartCode = cartCode;
		this.transactionId = transactionId;
		this.transactionDate = transactionDate;
		this.amount = amount;
		this.currency = currency;
	}

	public String getRequestId() {
		return requestId;
	}
}
