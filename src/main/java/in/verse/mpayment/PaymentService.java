/*
 * Builds the intent that launches PaymentActivity. It checks the required arguments, packs the
 * request into a short-key map, encrypts it with CryptoUtils, and puts the request, the encrypted
 * string and an optional IPayyHandler in the extras. The single instance also keeps the last given
 * context, which PaymentActivity.onCreate prefers over its application context. The public
 * constants are the result codes and extra keys PaymentActivity uses for its result.
 */
package in.verse.mpayment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.verse.ipayy.crypto.CryptoException;
import in.verse.ipayy.crypto.CryptoUtils;
import in.verse.mpayment.util.PaymentUtils;
import in.verse.mpayment.handler.IPayyHandler;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.request.ItemDetail;
import in.verse.mpayment.request.PaymentRequest;

import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PaymentService {

   public final static String FAILED_PAYMENT_RESPONSE = "FailedPaymentResponse";

   public final static String ITEM = "PaymentItem";

   public final static int RESULT_CANCELED = 1000;

   public final static int RESULT_FAILURE = 5000;

   public final static int RESULT_OK = 2000;

   public final static String SUCCESS_PAYMENT_RESPONSE = "SuccessPaymentResponse";

   /**
    * Created eagerly when the class loads; getInstance returns this one object.
    */
   private static PaymentService instance = new PaymentService();

   public static PaymentService getInstance() {

      return PaymentService.instance;
   }
   private Context context;

   private PaymentService() {

      super();
   }

   final Context getContext() {

      return this.context;
   }

   /**
    * Returns null, after logging, when merchantKey, applicationKey, item or aContext is null;
    * msisdn, operatorName and handler may be null. If encryption fails, the exception is rethrown
    * and no context is stored.
    */
   public final Intent getPaymentIntent(
      final String clientTransactionId,
      final String merchantKey,
      final String applicationKey,
      final String msisdn,
      final String operatorName,
      final Context aContext,
      final IPayyHandler handler,
      final Item item) throws CryptoException {

      Intent intent = null;
      String encPaymentString = null;

      if (merchantKey == null || applicationKey == null || item == null || aContext == null) {

         Log.w("payment-service", "A required parameter was missing. Merchant Key:"
            + merchantKey + ", Application Key:" + applicationKey + ", Item:" + item + ", Context:"
            + aContext);
         Log.w("payment-service", "Returning null intent");
      } else {

         PaymentRequest request =
            new PaymentRequest(merchantKey, applicationKey, msisdn,
               operatorName, null, clientTransactionId, item, new Date());
         Map<String, String> paymentPayloadMap = new HashMap<String, String>();

         Item paymentItem = request.getItem();
         ItemDetail itemDetail = paymentItem.getItemDetail();
         paymentPayloadMap.put("m", request.getMerchantKey());
         paymentPayloadMap.put("a", request.getApplicationKey());
         paymentPayloadMap.put("co", "INDIA");
         paymentPayloadMap.put("c", paymentItem.getCurrency().name());
         paymentPayloadMap.put("ic", itemDetail.getItemId());
         paymentPayloadMap.put("in", itemDetail.getItemName());
         // Price is scaled to two decimals, rounding half up: 9.995 becomes 10.00 and 5 becomes
         // 5.00.
         paymentPayloadMap.put("ip",
            itemDetail.getPreferredPrice().setScale(2, RoundingMode.HALF_UP).toPlainString());
         paymentPayloadMap.put("r", request.getRequestId());

         // Optional fields are added only when not blank, so the map holds 8 to 10 entries.
         if (PaymentUtils.isNotBlank(request.getMsisdn())) {

            paymentPayloadMap.put("mn", request.getMsisdn());
         }

         if (PaymentUtils.isNotBlank(request.getOperatorName())) {

            paymentPayloadMap.put("op", request.getOperatorName());
         }

         try {

            encPaymentString = CryptoUtils.getEncryptedString(paymentPayloadMap);
         } catch (CryptoException cryptoException) {

            Log.e("payment-service", cryptoException.getMessage(),
               cryptoException);

            throw cryptoException;
         }

         // Stored only after encryption succeeds, replacing any context from an earlier call.
         this.context = aContext;
         intent = new Intent(aContext, PaymentActivity.class);
         intent.putExtra("PAYMENT_REQUEST", request);
         intent.putExtra("ENC_PAYMENT_STRING", encPaymentString);

         if (handler != null) {

            intent.putExtra("IPAYY_HANDLER", handler);
         }
      }

      return intent;
   }
}
