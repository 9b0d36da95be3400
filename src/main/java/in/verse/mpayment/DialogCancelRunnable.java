package in.verse.mpayment;

/**
 * Posted 30 seconds after the progress dialog is shown, so that Back can dismiss it from then on.
 */
final class DialogCancelRunnable implements Runnable {

   private PaymentActivity activity = null;

   DialogCancelRunnable(final PaymentActivity activity){

      this.activity = activity;
   }

   @Override
   public final void run() {

      // Allowing user to cancel the previous progress dialog after
      // this interval.
      this.activity.progressDialog.setCancelable(true);
   }
}
