/*
 * Hosts the payment page in a WebView and turns what that page reports into an activity result for
 * the caller. onCreate reads the request and encrypted payload that
 * PaymentService.getPaymentIntent put in the launching intent, checks permissions and
 * connectivity, and loads the page. The JSBridge inner class, exposed to the page as
 * PaymentHandler, receives success, failure and cancel calls, notifies an optional IPayyHandler
 * from the extras, sets the result and finishes. PaymentWebViewClient, PaymentChromeClient and the
 * small Runnable classes read and write the package-visible fields directly to drive the progress
 * dialog, back handling and toast throttling.
 */
package in.verse.mpayment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.verse.mpayment.util.PaymentUtils;
import in.verse.mpayment.enums.RequestType;
import in.verse.mpayment.handler.IPayyHandler;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.request.PaymentRequest;
import in.verse.mpayment.response.FailedPaymentResponse;
import in.verse.mpayment.response.SuccessPaymentResponse;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@SuppressLint("SetJavaScriptEnabled")
public final class PaymentActivity extends Activity {

	/**
	 * Static, so shared by every instance in the process; onCreate loads it, with contextPath and
	 * sdkVersion, only while it is still blank.
	 */
	private static String baseUrl = null;

	private static String contextPath = null;

	/**
	 * Taken from the context stored by PaymentService.getPaymentIntent when there is one, else the
	 * application context; used for views, toasts and system services.
	 */
	Context context;

	private static String sdkVersion = null;

	/**
	 * One dialog, created lazily and reused; PaymentChromeClient and DialogCancelRunnable also
	 * touch it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Appended after baseUrl and contextPath to form the page address.
	 */
	protected final String PAYMENT_URL = "c/android/dopayment";

	private WebView webView = null;

	/**
	 * Set by the page through JSBridge.notifyPaymentComplete; once true, onPause asks the page to
	 * finish unless a result has already been set.
	 */
	private boolean paymentStarted = false;

	/**
	 * Set by finishPayment just before finishing, so onPause does not call back into the page once
	 * a result exists.
	 */
	private boolean finished = false;

	/**
	 * Set in onDestroy; checked before showing the dialog or toasts, so nothing is shown for a
	 * destroyed activity.
	 */
	boolean destroyed = false;

	/**
	 * Non-null while the back-disabled hint is throttled; BackToastResetRunnable clears it 2000 ms
	 * after it is shown.
	 */
	Toast backDisabledToast = null;

	/**
	 * Non-null while the press-back-again toast is up; ToastCancelRunnable cancels and clears it
	 * after 1000 ms.
	 */
	Toast backToast = null;

	/**
	 * True once the WebView starts loading a page; while true, back and home call the page's
	 * notifyFinish instead of leaving. PaymentChromeClient resets it when the page has no
	 * notifyFinish, so the next back press leaves normally.
	 */
	boolean pageStarted = false;

	/**
	 * Builds the dialog only once; it starts non-cancelable, and showProgressDialog makes it
	 * cancelable 30 seconds after each show.
	 */
	private void createProgressDialog() {

		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage("Please wait...");
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setCancelable(false);
		}
	}

	/**
	 * Replaces the whole content view with a built-in error screen whose OK button hands the
	 * request to FailureClickListener. Used when onCreate finds no network and when the WebView
	 * reports a load error; the activity stays open until OK is pressed.
	 */
	final void showNetworkError(final PaymentRequest request) {

		LinearLayout layout = null;
		TextView title = null;
		TextView message = null;
		Button okButton = null;

		FailureClickListener failureClickListener = new FailureClickListener(
				this, request);

		layout = new LinearLayout(this.context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#f5f5f5"));

		title = new TextView(this.context);
		title.setText("Network Error");
		title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#6d6c6c"));
		title.setTextSize(13f);
		title.setPadding(10, 10, 10, 10);
		title.setBackgroundColor(Color.rgb(221, 221, 221));

		layout.addView(title);

		message = new TextView(this.context);
		message.setText("Sorry!! Request failed due to network error. "
				+ "Kindly check your network connection settings and retry.");
		message.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		message.setGravity(Gravity.CENTER);
		message.setTextSize(12f);
		message.setPadding(10, 10, 10, 10);
		message.setTextColor(Color.parseColor("#6d6c6c"));

		layout.addView(message);

		okButton = new Button(this.context);
		okButton.setText("OK");
		okButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		okButton.setGravity(Gravity.CENTER);
		okButton.setTextSize(12f);
		okButton.setTextColor(Color.WHITE);
		okButton.setPadding(10, 10, 10, 10);
		okButton.setBackgroundColor(Color.parseColor("#60b54b"));
		okButton.setOnClickListener(failureClickListener);

		layout.addView(okButton);

		super.setContentView(layout);
	}

	/**
	 * Does nothing after destruction or while the dialog is already up; each fresh show schedules
	 * DialogCancelRunnable to make it cancelable 30000 ms later.
	 */
	final void showProgressDialog() {

		if (!this.destroyed) {

			if (this.progressDialog == null) {

				this.createProgressDialog();
			}

			if (!this.progressDialog.isShowing()) {

				this.progressDialog.show();

				/*
				 * Making the progress dialog cancelable (by Back button) after
				 * 30 seconds.
				 */
				Handler handler = new Handler();
				handler.postDelayed(new DialogCancelRunnable(this), 30000l);
			}
		}
	}

	/**
	 * Every result path in this class ends here after setResult, so finished is already true when
	 * onPause runs during finishing.
	 */
	private void finishPayment() {

		this.finished = true;
		super.finish();
	}

	final void dismissProgressDialog() {

		if (this.progressDialog != null && this.progressDialog.isShowing()) {

			this.progressDialog.dismiss();
		}
	}

	/**
	 * If the page defines no notifyFinish, the ReferenceError console message this produces is
	 * what PaymentChromeClient reacts to.
	 */
	private void callNotifyFinish() {

		this.webView.loadUrl("javascript:notifyFinish()");
	}

	/**
	 * The first press while a page is loaded goes to the page. If the page lacks notifyFinish,
	 * PaymentChromeClient clears pageStarted and shows a toast, so a second press reaches super
	 * and leaves.
	 */
	@Override
	public final void onBackPressed() {

		if (this.pageStarted) {

			this.callNotifyFinish();
		} else {

			super.onBackPressed();
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration configuration) {

		super.onConfigurationChanged(configuration);
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {

		// Stays true when ACCESS_NETWORK_STATE is not granted, so the connectivity check is
		// skipped and the load is attempted.
		boolean networkConnected = true;

		super.onCreate(savedInstanceState);

		// The field is null on a fresh instance, so this runs on every creation.
		if (this.context == null) {

			if (PaymentService.getInstance().getContext() != null) {
				this.context = PaymentService.getInstance().getContext();
			} else {
				this.context = this.getApplicationContext();
			}
		}

		// Without INTERNET the page cannot load, so the activity returns failure type 2 and
		// finishes at once.
		if (!PaymentUtils.hasPermission(this.context, "android.permission.INTERNET")) {

			this.returnFailure(2);
		} else {

			if (PaymentUtils.isBlank(PaymentActivity.baseUrl)) {

				String localFileName = "url.properties";
				AssetManager am = super.getResources().getAssets();
				try {

					InputStream inputStream = am.open(localFileName);
					Properties p = new Properties();
					p.load(inputStream);
					inputStream.close();
					PaymentActivity.baseUrl = p.getProperty("ipayy.baseurl");
					PaymentActivity.contextPath = p.getProperty("ipayy.context");
					PaymentActivity.sdkVersion = p.getProperty("sdk.version");
				} catch (IOException exception) {

					// A missing or unreadable asset falls back to built-in values for all three
					// settings.
					PaymentActivity.baseUrl = "https://api.payments.example";
					PaymentActivity.sdkVersion = "1.1";
					PaymentActivity.contextPath = "v001";
				}
			}
			// Shown before the extras are read; each exit below either dismisses it or finishes
			// the activity.
			this.showProgressDialog();
			// Both extras come from PaymentService.getPaymentIntent; getExtras() is dereferenced
			// directly, so the activity must be launched with extras.
			PaymentRequest request = (PaymentRequest) super.getIntent()
					.getExtras().getSerializable("PAYMENT_REQUEST");
			String encPaymentString = (String) super.getIntent().getExtras()
					.getSerializable("ENC_PAYMENT_STRING");

			// A missing request or blank payload ends with failure type 1.
			if (request != null && PaymentUtils.isNotBlank(encPaymentString)) {

				if (PaymentUtils.hasPermission(this.context,
						"android.permission.ACCESS_NETWORK_STATE")) {

					ConnectivityManager conMgr = (ConnectivityManager) this
							.context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

					// A null active network means no connection at all.
					networkConnected = (activeNetwork != null && activeNetwork
							.isConnected());
				}

				if (!networkConnected) {

					Toast.makeText(this.context,
							"No internet connection found!", Toast.LENGTH_LONG)
							.show();
					this.dismissProgressDialog();
					this.showNetworkError(request);
					return;
				}

				// Example: baseUrl B, contextPath v001, payload X and sdkVersion 1.1 give
				// B/v001/c/android/dopayment?gh=X&v=1.1; the payload is appended as is, with no
				// URL encoding here.
				String uri = baseUrl + "/" + PaymentActivity.contextPath + "/"
						+ PAYMENT_URL;

				if (PaymentUtils.isNotBlank(encPaymentString)) {

					uri += "?gh=" + encPaymentString + "&v="
							+ PaymentActivity.sdkVersion;
				}

				// Session cookies from an earlier payment are removed before the new page loads.
				CookieSyncManager.createInstance(this.context);
				CookieManager.getInstance().removeSessionCookie();
				this.webView = new WebView(this.context);

				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Content-Type", "text/plain");
				extraHeaders.put("Accept", "text/html");

				// Page script reaches JSBridge as the global PaymentHandler.
				this.webView.addJavascriptInterface(new JSBridge(),
						"PaymentHandler");
				// Keeps the request so that a load error can report a network failure for it.
				this.webView.setWebViewClient(new PaymentWebViewClient(this, request));

				WebSettings settings = this.webView.getSettings();
				settings.setJavaScriptEnabled(true);
				// With no cache and no saved form data, each launch fetches the page fresh and
				// typed fields are not stored.
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				settings.setLoadWithOverviewMode(true);
				settings.setSaveFormData(false);
				settings.setSupportZoom(true);

				this.webView.setWebChromeClient(new PaymentChromeClient(this));

				this.webView.loadUrl(uri, extraHeaders);

				// requestFeature must run before setContentView below, or Android throws; the
				// action bar provides the up button handled in onOptionsItemSelected.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					this.getWindow().requestFeature(
							Window.FEATURE_ACTION_BAR);
				}

				super.setContentView(this.webView);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					ActionBar bar = this.getActionBar();

					if (bar != null) {

						bar.setDisplayHomeAsUpEnabled(true);
					}
				}
			} else {

				this.returnFailure(1);
			}
		}
	}

	@Override
	protected final Dialog onCreateDialog(final int id) {

		this.createProgressDialog();

		return this.progressDialog;
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {

		return false;
	}

	@Override
	protected final void onDestroy() {

		// Set before the WebView is destroyed, so later page or timer callbacks see it.
		this.destroyed = true;
		if (this.webView != null) {
			this.webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		// Up mirrors back, except that without a started page it returns a cancelled result
		// instead of the default back action.
		case android.R.id.home:

			if (this.pageStarted) {

				this.callNotifyFinish();
			} else {
				this.returnCancelledPayment();
			}
			return true;
		default:

			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected final void onPause() {

		this.dismissProgressDialog();

		// A payment the page has marked as started, but with no result yet, is told to finish when
		// the user leaves.
		if (this.paymentStarted && !this.finished) {

			this.callNotifyFinish();
		}

		super.onPause();
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns RESULT_CANCELED (1000) with the launching request's item under PaymentService.ITEM;
	 * the item is null when no request was passed.
	 */
	public final void returnCancelledPayment() {

		Item item = null;
		PaymentRequest request = (PaymentRequest) super.getIntent().getExtras()
				.get("PAYMENT_REQUEST");

		if (request != null) {

			item = request.getItem();
		}

		Intent intent = new Intent();
		intent.putExtra(PaymentService.ITEM, item);
		super.setResult(PaymentService.RESULT_CANCELED, intent);
		this.finishPayment();
	}

	/**
	 * Maps errorType to a message: 1 missing request or payload, 2 no INTERNET, 3 no RECEIVE_SMS,
	 * anything else (JSBridge.failure() passes 4) unknown. Every type shares code UXE0001, and the
	 * two fields the page would fill from cc and tf are null.
	 */
	public final void returnFailure(final int errorType) {

		Item item = null;
		String requestId = null;
		String messageToDisplay = null;
		PaymentRequest request = (PaymentRequest) super.getIntent().getExtras()
				.get("PAYMENT_REQUEST");

		if (request != null) {

			item = request.getItem();
			requestId = request.getRequestId();
		}

		String errorCode = "UXE0001";
		switch (errorType) {
		case 1:

			messageToDisplay = "The request object is null. "
					+ "Cannot proceed with payment";
			break;
		case 2:

			messageToDisplay = "Permission INTERNET has not been granted";
			break;
		case 3:

			messageToDisplay = "Permission RECEIVE_SMS has not been granted";
			break;
		default:

			messageToDisplay = "The payment failed due to an unknown reason";
			break;
		}

		Intent intent = new Intent();
		FailedPaymentResponse failedPaymentResponse = new FailedPaymentResponse(
				requestId, item, null, null, errorCode, messageToDisplay);
		intent.putExtra(PaymentService.FAILED_PAYMENT_RESPONSE,
				failedPaymentResponse);
		super.setResult(PaymentService.RESULT_FAILURE, intent);
		this.finishPayment();
	}

	/**
	 * Each result method reads its inputs from the launching intent and notifies the IPayyHandler
	 * extra when present. It then sets a result and finishes, even if building the response
	 * throws.
	 */
	public class JSBridge {

		/**
		 * Lets BackToastResetRunnable reach the enclosing activity.
		 */
		final PaymentActivity activity = PaymentActivity.this;

		@JavascriptInterface
		public void cancel(final String rawJson) {

			IPayyHandler handler = null;
			Item item = null;
			Intent intent = new Intent();

			try {
				boolean isHandlerAvailable = PaymentActivity.super.getIntent()
						.hasExtra("IPAYY_HANDLER");

				if (isHandlerAvailable) {
					handler = (IPayyHandler) PaymentActivity.super.getIntent()
							.getExtras()
							.getSerializable("IPAYY_HANDLER");
				}
				PaymentRequest request = (PaymentRequest) PaymentActivity.super
						.getIntent().getExtras()
						.getSerializable("PAYMENT_REQUEST");
				item = request.getItem();

				if (handler != null) {

					handler.onIPayyCancel(item, RequestType.NEW_PAYMENT);
				}

				intent.putExtra(PaymentService.ITEM, item);
			} catch (Exception e) {
				// Ignored
			}

			PaymentActivity.super.setResult(PaymentService.RESULT_CANCELED,
					intent);
			PaymentActivity.this.finishPayment();
		}

		@JavascriptInterface
		public void displayBackDisabledToast() {

			if (!PaymentActivity.this.destroyed
					&& PaymentActivity.this.backDisabledToast == null) {

				PaymentActivity.this.backDisabledToast = Toast.makeText(
						PaymentActivity.this.context,
						"Back button is currently disabled."
								+ " Use Cancel button instead.",
						Toast.LENGTH_SHORT);
				PaymentActivity.this.backDisabledToast.show();

				Handler handler = new Handler();
				handler.postDelayed(new BackToastResetRunnable(this), 2000l);
			}
		}

		@JavascriptInterface
		public void failure() {

			// A failure without details maps to the unknown-reason message.
			PaymentActivity.this.returnFailure(4);
		}

		@JavascriptInterface
		public void failure(final String rawJson) {

			// The page sends short keys: r request id, cc, tf, ec error code and em error message;
			// the item still comes from the launching request.
			Map<String, String> map = PaymentUtils.parseResponse(rawJson);
			Intent intent = new Intent();
			boolean isHandlerAvailable = false;
			IPayyHandler handler = null;

			try {
				PaymentRequest request = (PaymentRequest) PaymentActivity.super
						.getIntent().getExtras().get("PAYMENT_REQUEST");

				String requestId = map.get("r");
				Item item = request.getItem();
				String cartCode = map.get("cc");
				String transactionFlag = map.get("tf");
				String errorCode = map.get("ec");
				String errorMessage = map.get("em");
				FailedPaymentResponse failedPaymentResponse = new FailedPaymentResponse(
						requestId, item, cartCode, transactionFlag, errorCode,
						errorMessage);
				isHandlerAvailable = PaymentActivity.super.getIntent()
						.hasExtra("IPAYY_HANDLER");

				if (isHandlerAvailable) {
					handler = (IPayyHandler) PaymentActivity.super.getIntent()
							.getExtras()
							.getSerializable("IPAYY_HANDLER");
				}
				if (handler != null) {

					handler.onIPayyFailure(failedPaymentResponse,
							RequestType.NEW_PAYMENT);
				}

				// Reached only if nothing above threw; otherwise the failure result is set without
				// a response extra.
				intent.putExtra(PaymentService.FAILED_PAYMENT_RESPONSE,
						failedPaymentResponse);
			} catch (Exception e) {
				// Ignored
			}

			PaymentActivity.super
					.setResult(PaymentService.RESULT_FAILURE, intent);
			PaymentActivity.this.finishPayment();
		}

		@JavascriptInterface
		public void notifyPaymentComplete() {

			// Only marks the payment as started; onPause uses this to call notifyFinish if the
			// user leaves before a result.
			PaymentActivity.this.paymentStarted = true;
		}

		@JavascriptInterface
		public void success(final String rawJson) {

			IPayyHandler handler = null;
			// Keys: r request id, cc, tx transaction id, td epoch milliseconds, c currency and ac
			// amount as a decimal string. Example: td 1500 gives a Date 1.5 seconds after the
			// epoch, and ac 10.5 gives BigDecimal 10.5.
			Map<String, String> map = PaymentUtils.parseResponse(rawJson);
			Intent intent = new Intent();

			try {
				PaymentRequest request = (PaymentRequest) PaymentActivity.super
						.getIntent().getExtras().get("PAYMENT_REQUEST");

				String requestId = map.get("r");
				Item item = request.getItem();
				String cartCode = map.get("cc");
				String transactionId = map.get("tx");
				Long id = null;
				// An absent or empty tx leaves the id null; a non-numeric one throws and is
				// swallowed below.
				if (transactionId != null && transactionId.length() > 0) {
					id = Long.valueOf(transactionId);
				}
				// A missing td or ac throws here or at the BigDecimal, leaving the intent without
				// a response extra.
				long timeStamp = Long.parseLong(map.get("td"));
				Date transactionDate = new Date(timeStamp);
				String currency = map.get("c");
				String transactionAmount = map.get("ac");
				BigDecimal amount = new BigDecimal(transactionAmount);
				SuccessPaymentResponse successPaymentResponse = new SuccessPaymentResponse(
						requestId, item, cartCode, id, transactionDate,
						amount, currency);
				boolean isHandlerAvailable = PaymentActivity.super.getIntent()
						.hasExtra("IPAYY_HANDLER");

				if (isHandlerAvailable) {
					handler = (IPayyHandler) PaymentActivity.super.getIntent()
							.getExtras()
							.getSerializable("IPAYY_HANDLER");
				}

				if (handler != null) {

					handler.onIPayySuccess(successPaymentResponse,
							RequestType.NEW_PAYMENT);
				}

				intent.putExtra(PaymentService.SUCCESS_PAYMENT_RESPONSE,
						successPaymentResponse);
			} catch (Exception e) {
				// Ignored
			}

			// RESULT_OK (2000) is set even when parsing failed, so the response extra may be
			// absent.
			PaymentActivity.super.setResult(PaymentService.RESULT_OK, intent);
			PaymentActivity.this.finishPayment();
		}
	}
}
