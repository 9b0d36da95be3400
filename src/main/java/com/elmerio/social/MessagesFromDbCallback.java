/*
 * Turns a list of chat messages from a Parse query into one JSON summary of chat partners and
 * reports it to ParseManager.registerMessageSystemcallBack on the GL thread. For each message it
 * picks the partner from the sender, the group or the receiver, skipping the current user's own ID
 * and empty IDs, and adds each new partner to the shared ParseManager.userChatList. Reports use 71
 * with the JSON text (or an empty string when no entries were built), 70 when JSON building fails,
 * and 69 when the query returned an error.
 */
package com.elmerio.social;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Has no fields; the partner list it grows is ParseManager.userChatList, which this class adds to
  * but never clears.
  */
 class MessagesFromDbCallback implements FindCallback<ParseObject> {

        @Override
        public void done(List<ParseObject> objects, ParseException e) {
            Log.d("fetchMessagesFromDB", ":done");
            // A non-null e skips this block and falls through to the 69 report at the end.
            if (e == null) {
                Object obj;
                JSONObject rootObject = new JSONObject();
                JSONArray innerArray = new JSONArray();
                // A null list is treated as empty: no entries are built, so the report below is 71
                // with an empty string.
                if (objects != null) {
                    try {
                        Log.d("fetchChatHistoryFromDB", ":objectsCount:" + objects.size());
                        int count = 0;
                        // Each message adds one chat partner; partners already listed are skipped
                        for (ParseObject object : objects) {
                            // count only feeds the log line; it is advanced before every continue
                            // so it keeps matching the message's position.
                            int count1 = count + 1;
                            Log.d("fetchChatHistoryFromDB", ":object:" + count);
                            JSONObject innerObj = new JSONObject();
                            // A group message's partner is its group, never its sender or receiver.
                            boolean direct = "".equals(object.getString("fromGroupID"));
                            // Sender check: for a direct message from another user, that user
                            // becomes the partner under fromObjectID, senderName and
                            // fromInstallationID.
                            obj = object.get("fromObjectID");
                            if (direct && !obj.toString().equals(ParseManager.getParseObjectID()) && !obj.toString().equals("")) {
                                // If isUserMsgAppended reports the ID as already listed, the whole
                                // message is dropped, including its text, not just this field.
                                if (ParseManager.isUserMsgAppended(obj.toString())) {
                                    ParseManager.SOUT("continue");
                                    count = count1;
                                    continue;
                                } else {
                                    ParseManager.userChatList.add(obj.toString());
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromObjectID", obj);
                                    obj = object.get("senderName");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("senderName", obj);
                                    obj = object.get("fromInstallationID");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromInstallationID", obj);
                                }
                            }
                            // Group check: the group's ID is stored under fromObjectID, alongside
                            // the sender's name and installation ID.
                            obj = object.get("fromGroupID");
                            if (!obj.toString().equals(ParseManager.getParseObjectID()) && !obj.toString().equals("")) {
                                if (ParseManager.isUserMsgAppended(obj.toString())) {
                                    ParseManager.SOUT("continue");
                                    count = count1;
                                    continue;
                                } else {
                                    ParseManager.userChatList.add(obj.toString());
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromObjectID", obj);
                                    obj = object.get("senderName");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("senderName", obj);
                                    obj = object.get("fromInstallationID");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromInstallationID", obj);
                                }
                            }
                            // Receiver check: for a message the current user sent to B, the sender
                            // check failed on the own ID, so B is recorded here, with receiverName
                            // and toInstallationID stored under the sender keys.
                            obj = object.get("toObjectID");
                            if (direct && !obj.toString().equals(ParseManager.getParseObjectID()) && !obj.toString().equals("")) {
                                if (ParseManager.isUserMsgAppended(obj.toString())) {
                                    ParseManager.SOUT("continue");
                                    count = count1;
                                    continue;
                                } else {
                                    ParseManager.userChatList.add(obj.toString());
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromObjectID", obj);
                                    obj = object.get("receiverName");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("senderName", obj);
                                    obj = object.get("toInstallationID");
                                    if (obj == null) {
                                        obj = "";
                                    } else {
                                        obj = obj.toString();
                                    }
                                    innerObj.put("fromInstallationID", obj);
                                }
                            }
                            // Every message that was not skipped gets an entry, even one whose
                            // checks all failed, such as a direct message with both IDs equal to
                            // the current user; that entry then has only message and messageCount.
                            obj = object.get("message");
                            if (obj == null) {
                                obj = "";
                            } else {
                                obj = obj.toString();
                            }
                            innerObj.put("message", obj);
                            // messageCount is written as 0 for every entry; no counting happens in
                            // this class.
                            innerObj.put("messageCount", 0);
                            innerArray.put(innerObj);
                            count = count1;
                        }
                    } catch (JSONException e1) {
                        // This report does not end the callback: execution continues below, so the
                        // entries built before the failure are still reported with 71, queued
                        // after this 70.
                        e1.printStackTrace();
                        ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                ParseManager.registerMessageSystemcallBack(70, "");
                            }
                        });
                    }
                }
                try {
                    // innerArray is placed in the root after the loop, so the final text is
                    // {"UserMessage":[...]} with the entries in message order.
                    rootObject.put("UserMessage", innerArray);
                    // rootObject and innerArray are read later on the GL thread; nothing else
                    // changes them after this point.
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("fetchChatHistoryFromDB", ":success");
                            Log.d("fetchChatHistoryFromDB", rootObject.toString());
                            // An empty array is sent as an empty string rather than as
                            // {"UserMessage":[]}.
                            if (innerArray.length() == 0) {
                                ParseManager.registerMessageSystemcallBack(71, "");
                            } else {
                                ParseManager.registerMessageSystemcallBack(71, rootObject.toString());
                            }
                        }
                    });
                    return;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("fetchChatHistoryFromDB", ":failed");
                            ParseManager.registerMessageSystemcallBack(70, "");
                        }
                    });
                    return;
                }
            }
            // Reached only when e is non-null, since both branches of the try above return.
            ParseManager.SOUT(e.toString());
            ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    ParseManager.registerMessageSystemcallBack(69, "");
                }
            });
        }
    }
