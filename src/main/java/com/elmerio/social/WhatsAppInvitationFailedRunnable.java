package com.elmerio.social;

/**
 * Reports code 55 with empty strings.
 */
class WhatsAppInvitationFailedRunnable implements Runnable {
/**
 * Queued when no user matches the ID and when the invitation save fails.
 */
@Override
public void run() {
	ParseManager.registerSocialComponentCallback(55, "", "", "");
}
}
