/*
 * Robolectric tests that send broadcasts through the application, then check what reached
 * GameStandIn or the referrer getter. Each send idles the main looper so the receivers have run
 * before the assertions. @Before resets the recorded calls and the static UI-ready flag, since
 * static state carries over from one test to the next.
 */
package com.elmerio.PlayContest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elmerio.social.ParseManager;
import com.elmerio.stubs.GameStandIn;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcasts the phone sends reach the app's receivers, as the manifest registers them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Before
	public void resetGame() {
		GameStandIn.reset();
		ParseManager.isGameUiReady = false;
	}

	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Receivers run on the main looper, so without idling the broadcast would still be queued
		// when the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent gift(int booster) {
		// The push data travels as a JSON string in the com.parse.Data extra, with the booster id
		// quoted, e.g. "3".
		return new Intent(ParseReceiver.ACTION_GIFT_BOOSTER)
				.putExtra("com.parse.Data", "{\"boosterid\":\"" + booster + "\",\"senderName\":\"Ann\"}");
	}

	@Test
	public void aGiftBeforeTheGameUiIsReadyIsKeptAndHandedOnOnce() {
		send(gift(3));
		assertEquals(Collections.emptyList(), GameStandIn.calls);

		ParseManager.isGameUiReady = true;
		// Called twice so that a gift handed on again would show up as a second entry for booster
		// 3.
		ParseReceiver.getPendingBoosterGifts();
		ParseReceiver.getPendingBoosterGifts();
		send(gift(4));
		// Gift 4 comes after the UI is ready, so it goes straight through and follows the kept
		// gift 3.
		assertEquals(Arrays.asList("receivedBoosterGift(3, \"Ann\")", "receivedBoosterGift(4, \"Ann\")"), GameStandIn.calls);
	}

	@Test
	public void aChatPushReachesTheGameOnlyWhenItsUiIsReady() {
		Intent chat = new Intent(ParseReceiver.ACTION).putExtra("com.parse.Data",
				"{\"fromObjectId\":\"a1\",\"senderName\":\"Ann\",\"chat_message\":\"hi\",\"boosterid\":\"-1\"}");
		send(chat);
		ParseManager.isGameUiReady = true;
		send(chat);
		// The first send, before the UI was ready, left no call, so exactly one is expected.
		assertEquals(Arrays.asList("notificationReceived(75, \"a1\", \"Ann\", \"hi\", -1)"), GameStandIn.calls);
	}

	@Test
	public void theInstallReferrerReachesGetAppReferrer() {
		send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "abc"));
		// The referrer extra's text comes back unchanged.
		assertEquals("abc", ReferralReceiver.getAppReferrer());
	}
}
