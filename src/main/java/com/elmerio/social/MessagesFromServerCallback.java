/*
 * Handles the reply of the game server's inbox function started by
 * ParseManager.fetchMessagesFromServer, which empties userChatList first. On success the reply is
 * read as a JSON array of messages on the GL thread. The sender of each message from a user who is
 * not blocked is added to userChatList. The game then gets code 62 with the whole reply. On
 * failure the game gets code 61.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class MessagesFromServerCallback implements FunctionCallback<Object> {

        @Override
        public void done(Object serverResponse, ParseException e) {
            if (e == null) {
                ParseManager.SOUT(serverResponse.toString());
                final String strJSONObject = serverResponse.toString();
                // The game receives the reply wrapped in an object, so a reply of [m1,m2] goes out
                // as {"UserMessage":[m1,m2]}.
                final String rootObject = "{\"UserMessage\":" + serverResponse.toString() + "}";
                // The block list is read here, before queueing, and its brackets are stripped:
                // "[a,b]" becomes the ids a and b, which are then compared as exact strings.
                final String[] blockUserArray = ParseManager.GetBlockUserList().replaceAll("\\[", "").replaceAll("\\]", "").split(",");
                // The work is queued so that userChatList changes and the native callback run on
                // the GL thread.
                ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray innerArray = null;
                        try {
                            // If the reply is not a JSON array, innerArray stays null and no
                            // senders are added, but the game still gets code 62.
                            innerArray = new JSONArray(strJSONObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (innerArray != null) {
                            try {
                                // Only senders that are not blocked join the chat list
                                for (int i = 0; i < innerArray.length(); i++) {
                                    JSONObject object = innerArray.getJSONObject(i);
                                    // No duplicate check is made, so a sender with three messages
                                    // is added three times; a bad entry ends the loop, which keeps
                                    // the senders already added.
                                    if (!Arrays.asList(blockUserArray).contains(object.get("fromObjectID").toString())) {
                                        ParseManager.userChatList.add(object.get("fromObjectID").toString());
                                    }
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        Log.d("fetchMessagesFromServer", rootObject.toString());
                        ParseManager.registerMessageSystemcallBack(62, rootObject.toString());
                    }
                });
                return;
            }
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Failure carries an empty string instead of JSON.
                    ParseManager.registerMessageSystemcallBack(61, "");
                }
            });
        }
    }
