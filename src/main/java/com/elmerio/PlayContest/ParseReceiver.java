/*
 * Handles push intents for the game: the two custom actions are parsed from the "com.parse.Data"
 * JSON extra and forwarded to ParseManager, while every other action goes to the Parse base
 * receiver. Chat messages are delivered only when ParseManager.isGameUiReady and
 * PlayContest.ENABLE_MESSAGES are both true, and are otherwise dropped after a log line. Booster
 * gifts need only isGameUiReady. When it is false they are queued in two static lists shared by
 * all receiver instances, and getPendingBoosterGifts must be called later to deliver and clear
 * that queue.
 */
package com.elmerio.PlayContest;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.elmerio.social.ParseManager;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseReceiver extends ParsePushBroadcastReceiver {
	public final static String ACTION = "com.elmerio.PlayContest.TestPushAction";
	public final static String ACTION_GIFT_BOOSTER = "com.elmerio.PlayContest.GiftBooster";
	private final static String TAG = "ParseReceiver";
	/**
	 * Parallel to pendingBoosterSender: every enqueue adds one element to each list, so index i of
	 * both describes the same gift.
	 */
	private static Vector<Integer> pendingBoosterGift = new Vector<Integer>();	//Stores booster gifts received while the game UI was not ready
	private static Vector<String> pendingBoosterSender = new Vector<String>();	//and their senders' names
	
    @Override
    public void onReceive(Context context, Intent intent) {
		SOUT("--- onReceive 1----");
		try {
			if (intent == null) {
				SOUT("--- onReceive 2----");
				Log.d(TAG, "Receiver intent null");
			} else {
				SOUT("--- onReceive 3----");
				String action = intent.getAction();
				Log.d(TAG, "got action " + action);
				if (action.equals(ACTION)) {
					SOUT("--- onReceive 4----");
					// A missing or malformed payload throws JSONException, which the outer catch
					// logs, so the push is then ignored.
					JSONObject json = new JSONObject(intent.getExtras().getString(
							"com.parse.Data"));
					Log.d(TAG, "got action " + action);
					Log.d(TAG, "json " + json.toString());

					Log.d(TAG, "got action " + action);
					// Each field is read on its own and left null when absent, since
					// JSONObject.get throws on a missing key; the null checks below decide which
					// notification, if any, is sent.
					Object fromObjectId = null;
					try {
						fromObjectId = json.get("fromObjectId");
					} catch (Exception ex) {
					}

					Object senderName = null;
					try {
						senderName = json.get("senderName");
					} catch (Exception ex) {
					}
					
					Object message = null;
					try {
						message = json.get("chat_message");
					} catch (Exception ex) {
					}
					
					Object boosterID = null;
					try {
						boosterID = json.get("boosterid");
					} catch (Exception ex) {
					}
					
					if(ParseManager.isGameUiReady && PlayContest.ENABLE_MESSAGES) {
						Log.d(TAG, "Game is ready");
						if(boosterID != null)	//boosterID present
						{
							// boosterid may arrive as a JSON number or a string; toString followed
							// by parseInt accepts both, e.g. 3 and "3" both give 3.
							int booster = Integer.parseInt(boosterID.toString());
							// -1 and 999 mark a plain message and any other value a gift, e.g.
							// boosterid 3 sends code 74 with booster 3, while 999 sends code 75
							// and passes 999 through unchanged.
							if(booster != -1 && booster != 999)	// booster is a valid specified one
							{
								if ( fromObjectId != null && senderName != null && message != null && boosterID != null )
								{
									Log.d(TAG, "kNotificationReceivedBoosterGift");
									ParseManager.notificationReceived(74, fromObjectId.toString(), senderName.toString(), message.toString(), booster);
								}								
							}
							else if( booster == -1 || booster == 999 )
							{								
								if ( fromObjectId != null && senderName != null && message != null && boosterID != null )
								{
									Log.d(TAG, "kNotificationReceivedMessage");
									ParseManager.notificationReceived(75, fromObjectId.toString(), senderName.toString(), message.toString(), booster);
								}
							}
						}
						else
						{
							// With no boosterid the push is handled as a plain message and -1 is
							// passed as the booster.
							if ( fromObjectId != null && senderName != null && message != null )
							{
								Log.d(TAG, "kNotificationReceivedMessage");
								ParseManager.notificationReceived(75, fromObjectId.toString(), senderName.toString(), message.toString(), -1);
							}
						}
					}
					else
					{
						Log.d(TAG, "Game is not ready");
					}
				}
				else if(action.equals(ACTION_GIFT_BOOSTER))
				{
					SOUT("--- onReceive 5----");
					JSONObject json = new JSONObject( intent.getExtras().getString( "com.parse.Data" ) );
					Object boosterID = null;
					try
					{
						boosterID = json.get( "boosterid" );							
					}
					catch( Exception ex )
					{
					}
					
					Object senderName = null;
					try
					{
						senderName = json.get( "senderName" );
					}
					catch( Exception ex )
					{
					}
					
					Log.d(TAG, "ParseManager.isGameUiReady:[" + ParseManager.isGameUiReady + "]");
					if( ParseManager.isGameUiReady )	// Game UI is ready
					{
						Log.d(TAG, "Game is ready. let the booster pass..");
						if(boosterID != null)				
						{
							// A gift without senderName still reaches the game, under a fixed
							// default sender name.
							if( senderName != null )
								ParseManager.receivedBoosterGift( Integer.parseInt( boosterID.toString() ), senderName.toString() );
							else
								ParseManager.receivedBoosterGift( Integer.parseInt( boosterID.toString() ), "Twist Mobile" );
						}
					}
					else
					{
						Log.d(TAG, "Game is not ready. Store the pending free booster in buffer..");
						// Without boosterid nothing is queued; a missing sender is stored as an
						// empty string, unlike the live path, which uses the default name.
						if(boosterID != null)
						{
							pendingBoosterGift.add(Integer.parseInt(boosterID.toString()));
							pendingBoosterSender.add(senderName != null ? senderName.toString() : "");
						}
					}					
				}
				else
				{
					// A push as the phone's push service delivers it: Parse hands it on under its own action.
					super.onReceive(context, intent);
				}
				SOUT("--- onReceive 6----");
			}
		} catch (JSONException e) {
			SOUT("--- onReceive 7----");
			Log.d(TAG, "JSONException: " + e.getMessage());
		}		
    }
    
    /**
     * Delivers queued gifts in arrival order through ParseManager.receivedBoosterGift, then
     * empties both lists so each gift is delivered once; with an empty queue it only logs.
     */
    public static void getPendingBoosterGifts()
    {
    	Log.d(TAG, "ParseReceiver::getPendingBoosterGifts");
    	for(int i=0; i<pendingBoosterGift.size(); i++)
    	{
    		Log.d(TAG, "ParseReceiver::getPendingBoosterGifts - Found some pending Gift..");
    		ParseManager.receivedBoosterGift(pendingBoosterGift.elementAt(i), pendingBoosterSender.elementAt(i));
    	}
    	pendingBoosterGift.clear();
    	pendingBoosterSender.clear();
    }
    
    public static void SOUT(String str)
    {
    }
}
