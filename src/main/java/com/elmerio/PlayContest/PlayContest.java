/*
 * Hosts the game engine's activity and gives the game static entry points; each one hops to the UI
 * thread through mActivity to open a screen, the offerwall or a video, or to start a
 * carrier-billing purchase. onCreate stores the activity, starts ParseManager with the GL view and
 * registers the coin receiver that onDestroy removes. A purchase spans two calls:
 * buyWithCarrierBilling opens the billing screen and remembers the attempt in static fields, and
 * onActivityResult turns the outcome into a status for ParseManager.
 */
package com.elmerio.PlayContest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.pokktsdk.TellalinManager;
import com.elmerio.social.ParseManager;
import com.evtaria.api.PGAgent;

import in.verse.ipayy.crypto.CryptoException;
import in.verse.mpayment.PaymentService;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.request.ItemDetail;

import java.math.BigDecimal;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity: the engine shows the game in its GL view; Java's side starts ParseManager
 * and opens the Android screens the game asks for.
 */
public class PlayContest extends Cocos2dxActivity {

	public static final boolean ENABLE_PARSE_LOCAL_DATABASE = true;
	/**
	 * Read by BasicDataFindCallback: false makes it read GAME_VERSION rather than
	 * GAME_VERSION_9GAMES.
	 */
	public static final boolean ENABLE_9GAMES = false;
	public static final boolean ENABLE_CHALLENGE = true;
	public static final boolean ENABLE_MESSAGES = true;

	/**
	 * Set first in onCreate, so a static entry point called before that has no activity to post
	 * to.
	 */
	public static Activity mActivity;
	public static Cocos2dxGLSurfaceView mGLSurfaceView;

	/** A purchase's outcome, as the game and the IAP record are told it. */
	public static final int IAP_FAILED = 0;
	public static final int IAP_PAID = 1;
	public static final int IAP_CANCELLED = 2;
	private static final int PAYMENT_REQUEST_CODE = 7001;
	/**
	 * The one purchase awaiting its result; starting another purchase before the result returns
	 * replaces both values.
	 */
	private static String paymentTransactionId;
	private static int paymentIapCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		ParseManager.initialize(this, mGLSurfaceView);
		PGAgent.start(this);
		// Coins from the offerwall and videos go to the game (-1 when none came).
		TellalinCallBackReceiver.registerBroadcastReceiver(this, ParseManager::offerwallCoins);
	}

	@Override
	protected void onDestroy() {
		TellalinCallBackReceiver.unregisterBroadcastReceiver(this);
		super.onDestroy();
	}

	public static void showOfferwall() {
		mActivity.runOnUiThread(() -> TellalinManager.getInstance(mActivity).getCoins(mActivity, false));
	}

	public static void getPendingCoins() {
		mActivity.runOnUiThread(() -> TellalinManager.getInstance(mActivity).getPendingCoins(mActivity));
	}

	/** Fetches a video campaign and downloads its video, ready to play. */
	public static void cacheVideo() {
		mActivity.runOnUiThread(() -> TellalinManager.getInstance(mActivity));
	}

	public static void playVideo() {
		mActivity.runOnUiThread(() -> TellalinManager.getInstance(mActivity).playVideoCampaign(true, "PlayContest"));
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		mGLSurfaceView = super.onCreateView();
		return mGLSurfaceView;
	}

	public static void showBoosters() {
		showScreen(BoosterActivity.class);
	}

	public static void showRules() {
		showScreen(RulesActivity.class);
	}

	public static void showDayEnded() {
		showScreen(DayEndedActivity.class);
	}

	public static void showMonthEnded() {
		showScreen(MonthEndedActivity.class);
	}

	public static void showFriends() {
		showScreen(UserFriendsActivity.class);
	}

	/** Buys an item through carrier billing; the outcome goes to the game and into the IAP record. */
	public static void buyWithCarrierBilling(final String merchantKey, final String applicationKey, final String itemId,
			final String itemName, final String price, final int iapCode) {
		mActivity.runOnUiThread(() -> {
			String transactionId = UUID.randomUUID().toString();
			// The price text becomes the amount in Indian rupees, e.g. "10" gives an item priced
			// at 10 INR.
			Item item = new Item(new ItemDetail(itemId, itemName, new BigDecimal(price)), Item.Currency.INR);
			Intent payment = null;
			try {
				payment = PaymentService.getInstance().getPaymentIntent(transactionId, merchantKey, applicationKey,
						ParseManager.m_sUserSocialNumber, null, mActivity, null, item);
			} catch (CryptoException e) {
				e.printStackTrace();
			}
			// Reached on a CryptoException or a null intent: the game hears IAP_FAILED at once,
			// and because saveIAP runs only in onActivityResult, no IAP record is written.
			if (payment == null) {
				ParseManager.paymentResult(IAP_FAILED, transactionId);
				return;
			}
			paymentTransactionId = transactionId;
			paymentIapCode = iapCode;
			mActivity.startActivityForResult(payment, PAYMENT_REQUEST_CODE);
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PAYMENT_REQUEST_CODE) {
			// RESULT_OK maps to IAP_PAID (1), RESULT_FAILURE to IAP_FAILED (0), and any other
			// result code to IAP_CANCELLED (2).
			int status = resultCode == PaymentService.RESULT_OK ? IAP_PAID
					: resultCode == PaymentService.RESULT_FAILURE ? IAP_FAILED : IAP_CANCELLED;
			ParseManager.paymentResult(status, paymentTransactionId);
			// Every returned billing result is both reported and saved, using the iap code and
			// transaction id stored when the screen was opened.
			ParseManager.saveIAP(paymentIapCode, paymentTransactionId, status);
		}
	}

	private static void showScreen(final Class<?> screen) {
		mActivity.runOnUiThread(() -> mActivity.startActivity(new Intent(mActivity, screen)));
	}
}
