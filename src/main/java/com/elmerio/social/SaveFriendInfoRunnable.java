/*
 * Uploads the local PlayContestFriendsInfo.plist file as a ParseFile to the user's USER_DATA row,
 * together with the friends count. It reports code 51 when the save succeeds and 52 when it fails,
 * queued through mGLSurfaceView.queueEvent. A missing or unreadable file ends the run with no save
 * and no report.
 */
package com.elmerio.social;

import static com.elmerio.social.ParseManager.*;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

	class SaveFriendInfoRunnable implements Runnable {
		private final int friendsCount;

		SaveFriendInfoRunnable(int friendsCount) {
			this.friendsCount = friendsCount;
		}

		@Override
		public void run() {
			// createWithoutData refers to the existing row by id only, so the save changes just
			// the two fields put below.
			ParseObject pfObject = ParseObject.createWithoutData("USER_DATA",
					m_nsstrParseObjectID);
			String fileURL = m_sWritablePath + "PlayContestFriendsInfo.plist";

			SOUT("[saveFriendInfo] fileURL: " + fileURL);

			DataInputStream dis;
			File file = new File(fileURL);
			byte[] fileData;
			{
				if (file.exists()) {
					// The buffer is sized to the whole file; readFully below either fills it
					// completely or throws, which ends the run.
					fileData = new byte[(int) file.length()];
					try {
						dis = new DataInputStream(new FileInputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					try {
						dis.readFully(fileData);
					} catch (IOException e) {
						e.printStackTrace();
						try { dis.close(); } catch (IOException e2) { }
						return;
					}
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				} else {
					return;
				}
			}
			ParseFile pfFile = new ParseFile("PlayContestFriendsInfo.plist",
					fileData);

			pfObject.put("USER_FRIEND_FILE", pfFile);

			pfObject.put("FRIENDS_COUNT", friendsCount);
			pfObject.saveInBackground(new SaveCallback() {
				public void done(final ParseException e) {
					mGLSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {

							if (e == null) {
								registerSocialComponentCallback(51, "", "", "");
							} else {
								registerSocialComponentCallback(52, "", "", "");
							}
						}
					});
				}
			});
		}
	}
