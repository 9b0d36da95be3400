/*
 * Fetches SocialCenter requests addressed to the current user, identified by
 * ParseManager.m_nsstrParseObjectID. It packs them into a JSON document, deletes them from the
 * server, and reports through ParseManager.registerSocialComponentCallback on
 * ParseManager.mGLSurfaceView. Code 28 means there were no requests, and 29 carries the JSON after
 * the delete succeeds. Code 30 means either the query or the delete failed. The JSON is handed on
 * only when the deletion succeeded; a failed delete reports 30 without it.
 */
package com.elmerio.social;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialCenterRequestsRunnable implements Runnable {
    public void run() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("SocialCenter");
        query.whereEqualTo("toObjectID", ParseManager.m_nsstrParseObjectID);
        // At most 1000 rows come back, and any requests beyond that are neither reported nor
        // deleted by this run.
        query.setLimit(1000);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
      if (e == null) {
          ParseManager.SOUT("[fetchSocialCenterRequestsFromParse] Successfully retrieved Objects: " + scoreList.size());
          if (scoreList.size() == 0) {
              ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                  public void run() {
                      ParseManager.registerSocialComponentCallback(28, "", "", "");
                  }
              });
          }
          else {
              // The delete list is filled alongside the JSON so that exactly the reported rows are
              // the ones removed.
              final List<ParseObject> listPFObjects = new ArrayList<ParseObject>();
              JSONObject rootJSON = null;
              try {
                  rootJSON = new JSONObject();
                  JSONArray rootArray = new JSONArray();
                  for (ParseObject score : scoreList) {
                      ParseManager.SOUT("[fetchSocialCenterRequestsFromParse] SC Object ID: " + score.getObjectId());
                      // A reference that holds only the objectId is enough for deleting the row,
                      // and no field data is carried with it.
                      ParseObject pfObjectToDelete = ParseObject.createWithoutData("SocialCenter", score.getObjectId());
                      listPFObjects.add(pfObjectToDelete);
                      JSONObject innerJSON = new JSONObject();
                      innerJSON.put("Object_ID", score.getObjectId());
                      Object obj;
                      obj = score.get("fromObjectID");
                      // Each missing field becomes the string "-1", so every entry has all six
                      // keys: for example, a row without ComponentValueList yields
                      // "ComponentValueList":"-1". The final shape is
                      // {"SocialCenterRequests":[{...},...]}.
                      innerJSON.put("fromObjectID", (obj == null) ? "-1" : obj.toString());
                      obj = score.get("SendersName");
                      innerJSON.put("SendersName", (obj == null) ? "-1" : obj.toString());
                      obj = score.get("ComponentType");
                      innerJSON.put("ComponentType", (obj == null) ? "-1" : obj.toString());
                      obj = score.get("ComponentValue");
                      innerJSON.put("ComponentValue", (obj == null) ? "-1" : obj.toString());
                      obj = score.get("ComponentValueList");
                      innerJSON.put("ComponentValueList", (obj == null) ? "-1" : obj.toString());
                      rootArray.put(innerJSON);
                  }
                  rootJSON.put("SocialCenterRequests", rootArray);
              }
              catch (Exception ex) {
                  ex.printStackTrace();
              }
              // A final copy is needed because the Runnables queued below capture it.
              final JSONObject _rootJSON = rootJSON;
              ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                  public void run() {
                      // Delete all retrieved objects
                      ParseObject.deleteAllInBackground(listPFObjects, new DeleteCallback() {
                          public void done(ParseException e) {
                              if (e == null) {
                                  ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                                      public void run() {
                                          ParseManager.registerSocialComponentCallback(29, "", "", _rootJSON.toString());
                                      }
                                  });
                              } else {
                                  ParseManager.SOUT("-- some problem in deletion frnd requests: " + e.toString());
                                  ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
                                      public void run() {
                                          ParseManager.registerSocialComponentCallback(30, "", "", "");
                                      }
                                  });
                              }
                          }
                      });
                  }
              });
          }
      } else {
          // A query error reports code 30, the same code a failed delete produces.
          ParseManager.mGLSurfaceView.queueEvent(new Runnable() {
              public void run() {
                  ParseManager.registerSocialComponentCallback(30, "", "", "");
              }
          });
      }
    }
        });
    }
}
