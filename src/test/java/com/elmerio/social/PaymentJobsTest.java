/*
 * Drives the game's carrier-billing purchase end to end under Robolectric.
 * PlayContest.buyWithCarrierBilling starts a payment activity for a result. buy captures that
 * intent and builds the activity from it, and finishPayment hands the activity's result code and
 * intent back to the game's activity. Each test then checks the paymentResult call recorded by
 * GameStandIn and, for answered payments, the IAP row the backend holds for the request id. buy
 * must run before finishPayment, since it fills the started and payment fields that finishPayment
 * reads.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.rest;
import static com.elmerio.social.Backend.saveUser;
import static com.elmerio.social.Backend.waitFor;
import static com.elmerio.social.Backend.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;

import com.elmerio.PlayContest.PlayContest;
import com.elmerio.stubs.GameStandIn;
import com.elmerio.stubs.WebPages;
import com.parse.ParseTestSupport;

import in.verse.mpayment.PaymentActivity;
import in.verse.mpayment.request.PaymentRequest;
import in.verse.mpayment.response.FailedPaymentResponse;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Carrier billing against the billing stand-in: the game's purchase start, the page's answer, the IAP record. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	private String device;
	private String user;
	/**
	 * The activity-for-result that buy captured; it stays null when buy returns null, and
	 * finishPayment cannot run then.
	 */
	private IntentForResult started;
	private PaymentActivity payment;

	@Before
	public void start() {
		device = Backend.startApp();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		// The returned id is what the IAP row's USER_ID must equal in the unpaid test.
		user = saveUser(device, "Ann", "5551", 0, 0);
	}

	@After
	public void stop() throws Exception {
		Backend.deleteUsers(java.util.Collections.singletonList(device));
		ParseTestSupport.stopParse();
	}

	/** Buys as the game does and returns the request id of the payment page opened. */
	private String buy(String merchantKey) {
		// The last argument, 7, is what the unpaid test later expects to find as the row's
		// IAP_CODE.
		PlayContest.buyWithCarrierBilling(merchantKey, "AKEY", "gold", "Gold coins", "10", 7);
		// Idling the main looper runs posted work, so a started activity is recorded before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivityForResult gives null when nothing was started, which is the
		// refused-purchase case.
		started = shadowOf(PlayContest.mActivity).getNextStartedActivityForResult();
		if (started == null) {
			return null;
		}
		// setup() takes the payment activity through create, start and resume with the game's own
		// intent.
		payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		// The request id from the serialized PAYMENT_REQUEST extra ties the paymentResult call to
		// the IAP row's TID.
		return ((PaymentRequest) started.intent.getSerializableExtra("PAYMENT_REQUEST")).getRequestId();
	}

	/** The payment screen's result reaches the game's activity, as the phone returns it. */
	private void finishPayment() {
		// receiveResult delivers the payment activity's result to the game's activity as
		// onActivityResult for the started intent.
		shadowOf(PlayContest.mActivity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	private JSONObject iapRow(String requestId) {
		// optJSONObject(0) gives null while no row matches the TID, and until is handed that check
		// with "no IAP row" as its message.
		return Backend.until(() -> rest("GET", "/classes/IAP" + where("{\"TID\":\"" + requestId + "\"}"), null).getJSONArray("results").optJSONObject(0), () -> "no IAP row");
	}

	@Test
	public void theUnpaidAnswerReachesTheGameAndIsRecorded() throws Exception {
		String requestId = buy("MKEY");
		WebPages.page(WebPages.find(payment.getWindow().getDecorView()), System.out);
		finishPayment();
		// GameStandIn quotes string arguments with JSONObject.quote, hence the escaped quotes
		// around the request id.
		assertEquals("paymentResult(" + PlayContest.IAP_FAILED + ", \"" + requestId + "\")", waitFor("paymentResult", 1).get(0));
		JSONObject row = iapRow(requestId);
		assertEquals(PlayContest.IAP_FAILED, row.getInt("STATUS"));
		assertEquals(7, row.getInt("IAP_CODE"));
		assertEquals(user, row.getString("USER_ID"));
	}

	@Test
	public void aPaidAnswerSetByTheTestIsRecordedAsPaid() throws Exception {
		String requestId = buy("MKEY");
		// Marks the request paid on the local backend before the page's answer is read; a 200
		// confirms it took effect.
		HttpURLConnection pay = (HttpURLConnection) new URL("http://127.0.0.1:1337/ipayy/test/pay/" + requestId).openConnection();
		pay.setRequestMethod("POST");
		assertEquals(200, pay.getResponseCode());
		WebPages.page(WebPages.find(payment.getWindow().getDecorView()), System.out);
		finishPayment();
		assertEquals("paymentResult(" + PlayContest.IAP_PAID + ", \"" + requestId + "\")", waitFor("paymentResult", 1).get(0));
		assertEquals(PlayContest.IAP_PAID, iapRow(requestId).getInt("STATUS"));
	}

	@Test
	public void upCancelsThePayment() {
		String requestId = buy("MKEY");
		// A menu item with android.R.id.home imitates pressing the action bar's up button.
		MenuItem up = new RoboMenuItem(android.R.id.home);
		payment.onOptionsItemSelected(up);
		finishPayment();
		assertEquals("paymentResult(" + PlayContest.IAP_CANCELLED + ", \"" + requestId + "\")", waitFor("paymentResult", 1).get(0));
	}

	@Test
	public void offlineTheNetworkErrorScreensOkFailsWithANetworkError() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the payment activity sees the device as offline and shows
		// its network-error screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		String requestId = buy("MKEY");
		assertEquals(true, clickOk(payment.getWindow().getDecorView()));
		// The failure travels as a serialized FailedPaymentResponse extra in the payment
		// activity's result intent.
		FailedPaymentResponse failure = (FailedPaymentResponse) shadowOf(payment).getResultIntent().getSerializableExtra("FailedPaymentResponse");
		assertEquals("NE000001", failure.getErrorCode());
		assertEquals(requestId, failure.getRequestId());
		finishPayment();
		assertEquals("paymentResult(" + PlayContest.IAP_FAILED + ", \"" + requestId + "\")", waitFor("paymentResult", 1).get(0));
	}

	private static boolean clickOk(android.view.View view) {
		// Depth-first search from the decor view; the result is performClick's, which is true only
		// when a click listener ran.
		if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().toString().equals("OK")) {
			return view.performClick();
		}
		// The ViewGroup check sits in the loop condition, so leaf views skip the loop and fall
		// through to false.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			if (clickOk(((android.view.ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aPurchaseWithoutAMerchantKeyIsRefusedWithoutOpeningThePage() {
		// A null merchant key starts no payment activity, so buy returns null.
		assertNull(buy(null));
		// callsTo matches by prefix, so this counts the failed paymentResult calls whatever
		// request id they carry.
		assertEquals(1, GameStandIn.callsTo("paymentResult(" + PlayContest.IAP_FAILED + ",").size());
	}
}
