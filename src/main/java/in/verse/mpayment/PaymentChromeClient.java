/*
 * Turns a missing notifyFinish on the page into a two-press exit. When the console reports a
 * ReferenceError naming notifyFinish, pageStarted is cleared so the next back press leaves, and a
 * hint toast is shown. Load progress is copied to the progress dialog only while it is showing.
 */
package in.verse.mpayment;

import android.os.Handler;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Collaborator for {@link PaymentActivity}. Watches console messages and
 * loading progress of the payment page shown in the WebView of
 * {@link PaymentActivity}.
 */
final class PaymentChromeClient extends WebChromeClient {

   private PaymentActivity activity = null;

   PaymentChromeClient(final PaymentActivity activity) {

      this.activity = activity;
   }

   @Override
   public final boolean onConsoleMessage(final ConsoleMessage consoleMessage) {

      String message = consoleMessage.message();

      if (message != null) {

         if (message.contains("notifyFinish")
            && message.contains("ReferenceError")) {

            this.activity.pageStarted = false;

            // backToast stays non-null until ToastCancelRunnable clears it 1000 ms later, so
            // repeated errors in that window show no new toast.
            if (!this.activity.destroyed && this.activity.backToast == null) {

               this.activity.backToast = Toast.makeText(this.activity.context,
                  "Please press back again to exit.", Toast.LENGTH_SHORT);
               this.activity.backToast.show();

               Handler handler = new Handler();
               handler.postDelayed(new ToastCancelRunnable(this.activity), 1000L);
            }
         }
      }

      return super.onConsoleMessage(consoleMessage);
   }

   @Override
   public final void onProgressChanged(final WebView v, final int i) {

      if (this.activity.progressDialog != null
         && this.activity.progressDialog.isShowing()) {

         this.activity.progressDialog.setProgress(i);
      }
   }
}
