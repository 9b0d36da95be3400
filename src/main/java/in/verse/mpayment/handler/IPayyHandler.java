package in.verse.mpayment.handler;

import in.verse.mpayment.enums.RequestType;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.response.FailedPaymentResponse;
import in.verse.mpayment.response.SuccessPaymentResponse;

import java.io.Serializable;

/** Told the outcome of a payment; it travels with the payment intent, so it is serializable. */
public interface IPayyHandler extends Serializable {

	void onIPayySuccess(SuccessPaymentResponse response, RequestType requestType);

	void onIPayyFailure(FailedPaymentResponse response, RequestType requestType);

	/**
	 * A cancel carries only the item, not a payment response.
	 */
	void onIPayyCancel(Item item, RequestType requestType);
}
