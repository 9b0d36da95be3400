/*
 * Handles the OK button of the network-error screen built by PaymentActivity.showNetworkError. A
 * click builds a fixed network-failure response for the launching request and passes it to the
 * IPayyHandler extra if the intent carries one. It then returns the response as RESULT_FAILURE and
 * finishes the activity.
 */
package in.verse.mpayment;

import android.content.Intent;
import android.view.View;

import in.verse.mpayment.enums.RequestType;
import in.verse.mpayment.handler.IPayyHandler;
import in.verse.mpayment.request.PaymentRequest;
import in.verse.mpayment.response.FailedPaymentResponse;

final class FailureClickListener implements View.OnClickListener {

   private PaymentActivity activity;

   private PaymentRequest request;

   FailureClickListener(final PaymentActivity activity, final PaymentRequest request){

      this.activity = activity;
      this.request = request;
   }

   @Override
   public final void onClick(final View view) {

      // No page response exists here, so the third field is empty and the code and message are
      // fixed.
      FailedPaymentResponse failedPaymentResponse = new FailedPaymentResponse(this.request.getRequestId(), this.request.getItem(), "", "NE", "NE000001", "Network Failure. Please check your internet connection.");
      Intent intent = new Intent();
      IPayyHandler handler = null;
      // The handler is optional; PaymentService.getPaymentIntent puts it in the launching intent
      // only when one was given.
      boolean isHandlerAvailable = this.activity.getIntent().hasExtra("IPAYY_HANDLER");

      if(isHandlerAvailable) {
         handler = (IPayyHandler) this.activity.getIntent().getExtras().getSerializable("IPAYY_HANDLER");
      }
      if(handler != null) {

         handler.onIPayyFailure(failedPaymentResponse, RequestType.NEW_PAYMENT);
      }

      intent.putExtra(PaymentService.FAILED_PAYMENT_RESPONSE, failedPaymentResponse);
      this.activity.setResult(PaymentService.RESULT_FAILURE, intent);
      this.activity.finish();
   }
}
