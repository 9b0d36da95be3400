/*
 * Drives the game's offerwall and video ads end to end under Robolectric. PlayContest calls start
 * activities, and the tests build those activities from the started intents. They load the
 * offerwall's WebView pages through WebPages and follow links as a user would. Setup clears the
 * SDK's state, starts the app and sets up Phone. Installs are simulated by broadcasting
 * ACTION_PACKAGE_ADDED, and returns by pausing and resuming the offerwall. Credits are checked as
 * offerwallCoins callbacks, kept transactions as tbl_transaction rows, and reports through the ad
 * network's test paths.
 */
package com.elmerio.social;

import static com.elmerio.social.Backend.until;
import static com.elmerio.social.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.app.pokktsdk.OfferwallTestSupport;
import com.app.pokktsdk.PlayVideoCampaignActivity;
import com.app.pokktsdk.TellalinManager;
import com.app.util.DataBase;
import com.elmerio.PlayContest.PlayContest;
import com.elmerio.stubs.GameStandIn;
import com.elmerio.stubs.Phone;
import com.elmerio.stubs.WebPages;
import com.parse.ParseTestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The offerwall and video ads against the ad network stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallJobsTest {

	/**
	 * Controller of the activity that openOfferwall opens, used to find its WebView and to pause
	 * and resume it.
	 */
	private ActivityController<TellalinManager> offerwall;
	/**
	 * Offer links of the page last listed; take(n) reads them one-based.
	 */
	private List<String> links;

	@Before
	public void start() throws Exception {
		OfferwallTestSupport.forgetSdkState();
		Backend.startApp();
		Phone.setUp(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		ParseTestSupport.stopParse();
	}

	private static Intent started() {
		// Polls until an activity start has been recorded and returns its intent, so callers get
		// the activity their action started.
		return until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), () -> "nothing started");
	}

	/** The game opens the offerwall; its page is shown and its links listed. */
	private void openOfferwall() throws Exception {
		PlayContest.showOfferwall();
		// setup() takes the activity through create, start and resume, using the intent the game
		// sent.
		offerwall = Robolectric.buildActivity(TellalinManager.class, started()).setup();
		links = WebPages.page(webView(), System.out);
	}

	private WebView webView() {
		return WebPages.find(offerwall.get().getWindow().getDecorView());
	}

	/** Takes offer n: the offerwall hands the user to the store or the browser. */
	private String take(int n) {
		WebPages.open(webView(), links.get(n - 1), System.out);
		return started().getDataString();
	}

	private static void installed(String packageName) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED).setData(Uri.parse("package:" + packageName)));
		// Idling the main looper delivers the broadcast before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user comes back to the offerwall from the store or the browser. */
	private void comeBack() {
		offerwall.pause().resume();
	}

	private static int storedTransactions() {
		// Counts tbl_transaction rows through the app's own DataBase helper.
		return new DataBase(RuntimeEnvironment.getApplication()).fetchAllAlerts("tbl_transaction", 0).getCount();
	}

	private static String adNetwork(String path) throws Exception {
		try (InputStream in = new URL("http://www.adnetwork.example" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void anOfferInstalledAndBackOnTheOfferwallCreditsItsCoins() throws Exception {
		openOfferwall();
		assertEquals(3, links.size());
		assertEquals("market://details?id=com.example.puzzle", take(1));
		installed("com.example.puzzle");
		comeBack();
		assertEquals("offerwallCoins(50)", waitFor("offerwallCoins", 1).get(0));
		// A credited offer leaves no stored transaction.
		assertEquals(0, storedTransactions());
		// A store link of the id form opens the store at that link.
		WebPages.open(webView(), "market://details?id=com.example.puzzle", System.out);
		assertEquals("market://details?id=com.example.puzzle", started().getDataString());
		// The coins' receiver takes this app's broadcasts alone.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(receiver -> receiver.intentFilter.hasAction(TellalinManager.ACTION) && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
	}

	@Test
	public void aTransactionNotYetDoneIsKeptAndARefusedOneIsDropped() throws Exception {
		openOfferwall();
		take(1);
		// A different package from the offer's is installed, so the transaction must stay stored.
		installed("com.example.other");
		comeBack();
		// Waits for an idle main looper and one stored row; the sleep and second idle give any
		// late credit time to arrive before checking that none did.
		until(() -> shadowOf(Looper.getMainLooper()).isIdle() && storedTransactions() == 1, () -> "the transaction was not kept");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, GameStandIn.callsTo("offerwallCoins").size());

		String refused = links.get(0).split("/")[5];
		// The ad network is told to refuse the transaction, so the next pending-coins fetch must
		// drop the row without a credit.
		adNetwork("/test/refuse?t_id=" + refused);
		PlayContest.getPendingCoins();
		until(() -> storedTransactions() == 0, () -> "the refused transaction was kept");
		assertEquals(0, GameStandIn.callsTo("offerwallCoins").size());
	}

	@Test
	public void pendingCoinsSayWhenThereAreNoneAndOtherwiseCreditThem() throws Exception {
		PlayContest.getPendingCoins();
		// With nothing pending, the game gets -1.
		assertEquals("offerwallCoins(-1)", waitFor("offerwallCoins", 1).get(0));

		openOfferwall();
		take(1);
		installed("com.example.puzzle");
		// Here the coins come from getPendingCoins, without a return to the offerwall.
		PlayContest.getPendingCoins();
		assertEquals("offerwallCoins(50)", waitFor("offerwallCoins", 2).get(1));
	}

	@Test
	public void webAndSelfRedirectOffersCreditOnReturnAndOnTheThankYouPage() throws Exception {
		openOfferwall();
		// Offer 2 is a web redirect and is credited 20 on return.
		assertTrue(take(2).startsWith("http://www.adnetwork.example/webredirect/20/"));
		comeBack();
		assertEquals("offerwallCoins(20)", waitFor("offerwallCoins", 1).get(0));

		// The page is listed again after the return; its third link leads to a page whose first
		// link is followed, and listing that page credits 10.
		links = WebPages.page(webView(), System.out);
		WebPages.open(webView(), links.get(2), System.out);
		WebPages.open(webView(), WebPages.page(webView(), System.out).get(0), System.out);
		WebPages.page(webView(), System.out);
		assertEquals("offerwallCoins(10)", waitFor("offerwallCoins", 2).get(1));
	}

	@Test
	public void aCachedVideoPlayedToItsEndCreditsItsCoinsOnce() throws Exception {
		PlayContest.cacheVideo();
		// Idling runs the queued caching work before the file is polled for.
		shadowOf(Looper.getMainLooper()).idle();
		// The video is cached once its file is on the phone.
		java.io.File videos = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TellalinVdos");
		until(() -> videos.list() != null && videos.list().length > 0, () -> "the video was not cached");
		PlayContest.playVideo();
		Activity player = Robolectric.buildActivity(PlayVideoCampaignActivity.class, started()).setup().get();
		VideoView video = (VideoView) player.findViewById(com.tellalin.layout.VideoLayout.id_videoview);
		// Completion is reported twice, yet only one 15-coin credit may follow.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("offerwallCoins(15)", waitFor("offerwallCoins", 1).get(0));
		// The pause and idle give a second credit time to appear before the count.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, GameStandIn.callsTo("offerwallCoins").size());
		// until polls the report list for a status of 1 and returns true once found.
		assertTrue(until(() -> adNetwork("/test/reports").contains("\"status\":\"1\""), () -> "no video report"));
	}
}
