/*
 * Cancels the press-back-again toast 1000 ms after it is shown and clears the field so it can show
 * again.
 */
package in.verse.mpayment;

final class ToastCancelRunnable implements Runnable {

   private PaymentActivity activity = null;

   ToastCancelRunnable(final PaymentActivity activity){

      this.activity = activity;
   }

   @Override
   public final void run() {

      this.activity.backToast.cancel();
      this.activity.backToast = null;
   }
}
