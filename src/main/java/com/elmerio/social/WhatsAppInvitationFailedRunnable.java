package com.elmerio.social;

import com.parse.FindCallback;
import com.parse.ParseObject;

/**
 * Reports code 55 with empty strings. The parent callback is stored but not used here.
 */
class WhatsAppInvitationFailedRunnable implements Runnable {
final FindCallback<ParseObject> parent;

WhatsAppInvitationFailedRunnable(FindCallback<ParseObject> parent) {
	this.parent = parent;
}

@Override
public void run() {
	ParseManager.registerSocialComponentCallback(55, "", "", "");
}
}
