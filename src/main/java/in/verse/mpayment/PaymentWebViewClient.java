/*
 * Ties page loading to the activity's dialog and back handling. Each page start marks pageStarted
 * and shows the progress dialog, and each finish dismisses it. A load error swaps the WebView for
 * the network-error screen, whose OK button fails the stored request.
 */
package in.verse.mpayment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.verse.mpayment.request.PaymentRequest;

/**
 * Collaborator for {@link PaymentActivity}. Responsible for handling web client
 * states of the {@link WebView} held by {@link PaymentActivity}.
 */
final class PaymentWebViewClient extends WebViewClient {

   private PaymentActivity activity;

   private PaymentRequest request;

   PaymentWebViewClient(final PaymentActivity activity,
      final PaymentRequest request) {

      this.activity = activity;
      this.request = request;
   }

   @Override
   public final void onPageFinished(final WebView view, final String url) {

      this.activity.dismissProgressDialog();

      super.onPageFinished(view, url);
   }

   @Override
   public final void onPageStarted(final WebView view, final String url,
      final Bitmap favicon) {

      // From here on, back and home are routed to the page's notifyFinish.
      this.activity.pageStarted = true;

      this.activity.showProgressDialog();

      super.onPageStarted(view, url, favicon);
   }

   @Override
   public final void onReceivedError(final WebView view, final int errorCode,
      final String description, final String failingUrl) {

      this.activity.dismissProgressDialog();
      this.activity.showNetworkError(this.request);
   }
}
