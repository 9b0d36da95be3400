/*
 * Clears backDisabledToast 2000 ms after it is shown, so the page can show the hint again.
 */
package in.verse.mpayment;

final class BackToastResetRunnable implements Runnable {

	private PaymentActivity.JSBridge bridge;

	BackToastResetRunnable(final PaymentActivity.JSBridge bridge) {

		this.bridge = bridge;
	}

	@Override
	public final void run() {

		this.bridge.activity.backDisabledToast = null;

	}
}
