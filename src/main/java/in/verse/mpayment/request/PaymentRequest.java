package in.verse.mpayment.request;

import java.io.Serializable;
import java.util.Date;

/**
 * One payment as the app asks for it: the merchant's and application's keys, the payer's number
 * and operator, the app's transaction id (the request id sent to the server) and the item.
 */
public class PaymentRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String merchantKey;
	private final String applicationKey;
	/**
	 * Kept exactly as the app gives it; nothing here checks or normalizes the number.
	 */
	private final String msisdn;
	private final String operatorName;
	private final String reference;
	private final String clientTransactionId;
	private final Item item;
	private final Date requestDate;

	public PaymentRequest(String merchantKey, String applicationKey, String msisdn, String operatorName, String reference,
			String clientTransactionId, Item item, Date requestDate) {
		this.merchantKey = merchantKey;
		this.applicationKey = applicationKey;
		this.msisdn = msisdn;
		this.operatorName = operatorName;
		this.reference = reference;
		this.clientTransactionId = clientTransactionId;
		this.item = item;
		this.requestDate = requestDate;
	}

	public String getMerchantKey() {
		return merchantKey;
	}

	public String getApplicationKey() {
		return applicationKey;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * Returns clientTransactionId: the request id and the app's transaction id are the same value.
	 */
	public String getRequestId() {
		return clientTransactionId;
	}

	public Item getItem() {
		return item;
	}
}
