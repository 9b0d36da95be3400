package com.elmerio.social;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import org.json.JSONObject;

/**
 * Saves a prepared invitation object. On success it pushes a friend message and reports code 56
 * with the recipient's object id and the JSON payload.
 */
class WhatsAppInvitationSaveRunnable implements Runnable {
/**
 * pfObject is the SocialCenter request to save; object is the matched USER_DATA row whose ID goes
 * out with code 56.
 */
private final ParseObject pfObject;
private final String sInstallationID;
private final ParseObject object;
private final JSONObject _rootObject;

WhatsAppInvitationSaveRunnable(ParseObject pfObject, String sInstallationID, ParseObject object, JSONObject _rootObject) {
	
	this.pfObject = pfObject;
	this.sInstallationID = sInstallationID;
	this.object = object;
	this._rootObject = _rootObject;
}

@Override
public void run() {
    // The save completes asynchronously; the push and code 56 are queued only after it succeeds.
    pfObject.saveInBackground(new SaveCallback() {
        @Override
        public void done(final ParseException exc) {
            ParseManager.SOUT("[registerWhatsAppInvitationOnServer] saveInBackground: " + exc);
            if (exc == null) {
                // The push is skipped unless the installation id is non-null and has at least 9
                // characters.
                if (sInstallationID != null && (sInstallationID != "") && (sInstallationID != "-1") && (sInstallationID.length() >= 9)) {
                    // Unlike the request sent by phone number, this message does not carry the
                    // sender's name.
                    final String nssMessage = "Someone would like to become your friend!";
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            ParseManager.sendPushNotificationViaParse(sInstallationID, nssMessage);
                        }
                    });
                }
                ParseManager.SOUT("[registerWhatsAppInvitationOnServer] Object Registered: " + pfObject.getObjectId());
                // Code 56 is queued whether or not the push was sent.
                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                    	// WhatsAppInvitationRunnable always passes a non-null JSON, so toString()
                    	// here has a value.
                    	ParseManager.registerSocialComponentCallback(56, object.getObjectId(), "", _rootObject.toString());
                    }
                });
            }else {
            	// A failed save is reported as code 55, as a failed lookup is.
            	ParseManager.SOUT("[registerWhatsAppInvitationOnServer] Error: " + exc);
            	ParseManager.mGLSurfaceView.queueEvent(new WhatsAppInvitationFailedRunnable());
            }
        }
    });
}
}
