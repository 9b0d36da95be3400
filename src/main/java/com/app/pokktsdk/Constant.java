/*
 * Gathers shared constants and static helpers: playback and resolution codes, endpoint strings,
 * user messages, HTTP GET/POST/PUT over HttpURLConnection, storage folders for videos and images,
 * file cleanup and result broadcasts. Each request helper returns the body on HTTP 200, null on
 * any other code, and text starting with "Exception: " when the call throws, so callers check all
 * three. Folder paths use external storage when it is mounted writable and the app's files
 * directory otherwise. A static flag decides whether an existing folder is emptied when a file
 * name is prepared.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.app.util.Logger;
import com.app.util.VideoPrefs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

class Constant {
	/**
	 * Video Ad RESOLUTION
	 */
	static final int RESOLUTION_LOW = 0;
	static final int RESOLUTION_MEDIUM = 1;
	static final int RESOLUTION_HIGH = 2;

	/**
	 * Video playback status: incomplete, complete or skipped
	 */
	static final int STATUS_INCOMPLETE = 0;
	static final int STATUS_COMPLETE = 1;
	static final int STATUS_SKIPPED = 2;

	/**
	 * Whether previously downloaded files are deleted before a new download
	 */
	static boolean shouldDeletePrevVdos = true;

	static boolean isDeletePrevious() {
		return shouldDeletePrevVdos;
	}

	static void setDeletePrevious(boolean bValue) {
		shouldDeletePrevVdos = bValue;
	}

	/**
	 * True only for text that is non-empty after trimming and isn't the word null in any case,
	 * e.g. null, "  " and "NULL" all give false.
	 */
	static boolean hasValue(String value) {
		if (value != null && !value.trim().equalsIgnoreCase("") && !value.trim().equalsIgnoreCase("null")) {
			return true;
		}
		return false;
	}

	/** Messages and network parameters **/
	static final String loading = "Loading...";
	static final String try_again = "Failed. Try again";
	final static String context_null = "Context is null.";
	/**
	 * Three endpoint constants below append their paths to this base, so changing it moves all of
	 * them.
	 */
	static final String URL_DOMAIN = "http://www.sdk-host.example/mobile";
	static final String URL_CHECK_TRANSACTION = URL_DOMAIN
			+ "/checkTransaction?fields=";
	static final String URL_CALL_CAMPAIGN = URL_DOMAIN + "/userInfo?";
	static final String URL_VIDEO_SUCCESS = URL_DOMAIN + "/videoCampUpdate?tid=";

	/**
	 * Ends in a slash, so the register and status suffixes are appended without one.
	 */
	final static String URL_VIDEO_REST_DOMAIN = "http://vdo.sdk-host.example/index.php/api/";
	final static String URL_VIDEO_REST_API_REGISTER = URL_VIDEO_REST_DOMAIN+"userInfo/register";
	final static String URL_VIDEO_REST_SUCCESS = URL_VIDEO_REST_DOMAIN+"videoStatus/campaign";
	final static String URL_VIDEO_REST_ACCESS_KEY = "accesskey";
	
	/**
	 * Each request helper writes this before copying it into its own local result.
	 */
	private static String strResponse = null;

	final static String URL_VIDEO_REST_STATUS = "status";
	final static String URL_VIDEO_REST_MESSAGE = "message";
	final static String URL_VIDEO_REST_OTHERS = "others";

	final static String NoVastTagFoundError = "No video campaigns are available. Please come back later.";
	final static String MSG_CONNECTION_ERROR = "Problem connecting to the internet. Please Check your Internet connection.";
	final static String VideoFolderName = "TellalinVdos";
	final static String ImageFolderName = "TellalinImage";

	/*
	 * Read the entity content into a String
	 */
	static String getASCIIContentFromEntity(HttpEntity entity)
			throws IllegalStateException, IOException {

		try {

			InputStream in = entity.getContent();
			StringBuffer out = new StringBuffer();
			// n starts at 1 so the loop runs at least once; read returns -1 at end of stream,
			// which ends it.
			int n = 1;
			while (n > 0) {

				byte[] b = new byte[4096];
				n = in.read(b);

				if (n > 0)
					out.append(new String(b, 0, n));
			}
			in.close();
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are logged and turned into an empty string, so callers see no exception from
			// this path.
			return "";
		}
	}

	final static String install = "appinstall";
	final static String install_open = "appinstall_open";;

	static String getStringFromJson(JSONObject jsonObj, String key) {
		String response = "";
		try {
			// A missing key leaves the result as ""; a found value is trimmed, e.g. " 5 " gives
			// "5".
			response = jsonObj.getString(key).trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * HTTP GET Request
	 *
	 * @return Sting Response from the server.
	 * @throws java.io.IOException
	 */
	static String reqGet(String aURL) throws IOException {
		String response = null;
		InputStream inputStream = null;
		// HTTP Get
		try {
			URL url = new URL(aURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Reads time out after 10 s and connects after 15 s; a timeout lands in the catch and
			// yields an "Exception: " string.
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			// Starts the query
			conn.connect();
			int mResponseCode = conn.getResponseCode();
			// Only 200 counts as success; any other code, other 2xx codes included, gives null.
			if (mResponseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				strResponse = readStream(inputStream);
			} else {
				strResponse = null;
			}

			response = strResponse;

		} catch (Exception e) {
			// Errors come back as text rather than being thrown, e.g. an unknown host gives
			// "Exception: " followed by its message.
			response = new String("Exception: " + e.getMessage());
		} finally {
			// The stream is opened only for a 200 response, so in other cases it is null and
			// skipped here.
			if (inputStream != null)
				inputStream.close();
		}
		return response;
	}

	/**
	 * HTTP POST or PUT Request
	 *
	 * @param params request string
	 * @param method_type 1 for POST, 2 for PUT
	 * @return Sting Response from the server.
	 * @throws java.io.IOException
	 */
	static String reqPostORPut(String aURL, String params, int method_type)
			throws IOException {
		String response = null;
		InputStream inputStream = null;

		String method = "";
		// Any method_type other than 1 or 2 leaves method empty; setRequestMethod then throws, and
		// the catch returns an "Exception: " string.
		switch (method_type) {
			case 1:
				method = "POST";
				break;
			case 2:
				method = "PUT";
				break;
		}
		// HTTP Post
		try {
			URL url = new URL(aURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod(method);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// writeBytes keeps only the low byte of each char, so params must already be an
			// encoded body, e.g. "a=1&b=2".
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.writeBytes(params);
			wr.flush();
			wr.close();

			int mResponseCode = conn.getResponseCode();
			if (mResponseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				strResponse = readStream(inputStream);
			} else {
				strResponse = null;
			}

			response = strResponse;

		} catch (Exception e) {
			response = new String("Exception: " + e.getMessage());
		} finally {
			if (inputStream != null)
				inputStream.close();
		}
		return response;
	}

	/**
	 * Read the response from the server.
	 *
	 * @param in input stream object of the server response
	 * @return String HTTP server response
	 * @throws java.io.IOException
	 * @throws java.io.UnsupportedEncodingException
	 */
	private static String readStream(InputStream in) throws IOException,
			UnsupportedEncodingException {
		String strFinal = "";
		InputStreamReader inStreamReader = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(inStreamReader);
		String data;

		try {
			// readLine drops line endings and each line gets "\n", so "a\r\nb" becomes "a\nb\n".
			while ((data = reader.readLine()) != null)
				strFinal += data + "\n";
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return new String(strFinal);
	}

	static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/* Checks if external storage is available to at least read */
	static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	static String getFileName(Context context, String url, String adId,
			String folderName, boolean shouldDelete) {

		String fileName = "";
		String filePath = "";
		try {
			if (hasValue(url)) {
				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				fileName = url.substring(url.lastIndexOf(".")).trim();
				fileName = "." + adId + ""+fileName;
			} else if (Constant.getAllVideos(context, folderName) != null) {
				fileName = Constant.getAllVideos(context, folderName).get(0);
			}

			filePath = getFilePath(context, folderName);

			File file = new File(filePath);
			if (file != null) {
				// A missing folder is created; an existing one is emptied only when both the
				// global flag and shouldDelete are true.
				if (!file.exists()) {
					file.mkdir();
				} else if (Constant.isDeletePrevious() && shouldDelete) {
					Constant.deleteFiles(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath + "/" + fileName;
	}
	
	
	static String getFileName2(Context context, String url, String folderName,
			boolean shouldDelete) {

		String fileName = "";
		String filePath = "";
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		fileName = url.substring(url.lastIndexOf("/") + 1).trim();
		fileName = "." + fileName;

		try {
			if (Constant.isExternalStorageWritable()) {
				filePath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + folderName;
			} else {
				filePath = context.getFilesDir() + "/" + folderName;
			}
			File file = new File(filePath);
			if (file != null) {
				if (!file.exists()) {
					file.mkdir();
				} else if (Constant.isDeletePrevious() && shouldDelete) {
					Constant.deleteFiles(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath + "/" + fileName;
	}

	/**
	 * An exception while resolving leaves the path as "".
	 */
	static String getFilePath(Context context, String folderName) {
		String filePath = "";
		try {
			if (Constant.isExternalStorageWritable()) {
				filePath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + folderName;
			} else {
				filePath = context.getFilesDir() + "/" + folderName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Empty File/Folder
	 */
	static void deleteFiles(File file) {
		/* Delete Directory Content */
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				boolean response = new File(file, children[i]).delete();
				Logger.e("Delete :: " + children[i] + " :: " + response);
			}
		} else {
			if (file.exists())
				file.delete();
		}

	}

	/**
	 * @return names of the files in the folder, or null if there are none
	 */
	static ArrayList<String> getAllVideos(Context context, String aFolderName) {
		File f;
		try {
			if (Constant.isExternalStorageWritable()) {
				String filePath = Environment.getExternalStorageDirectory().getPath() + "/"+  aFolderName;
				f = new File(filePath);
			} else {
				f = new File(context.getFilesDir() + "/" + aFolderName);
			}

			// A missing folder is created and null returned; an empty folder also gives null,
			// never an empty list.
			if (!f.exists()) {
				f.mkdir();
			} else if (f.isDirectory()) {
				String[] children = f.list();
				if (children.length > 0) {
					return new ArrayList<String>(Arrays.asList(children));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	static void sendBroadCast(Context context, String coin_status, String coin,
			String transaction_id, String message) {
		try {
			// Sends unless status is "0" and the message is empty, e.g. status "0" with message ""
			// sends nothing.
			if (!coin_status.equalsIgnoreCase("0") || Constant.hasValue(message)) {
				Intent tellalinIntent = new Intent();
				tellalinIntent.setAction("tellalin_receiver");
				tellalinIntent.putExtra("coin_status", coin_status);
				tellalinIntent.putExtra("coins", coin);
				tellalinIntent.putExtra("transaction_id", transaction_id);
				tellalinIntent.putExtra("message", message);
				// Sticky, so a receiver registered later still gets the last result.
				context.sendStickyBroadcast(tellalinIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("Inside sendBroadCast() :: " + e.toString());
		}
	}

	/**
	 * Always sends and puts the error code as an int under the same "message" key, so receivers
	 * must read that extra by its type.
	 */
	static void sendBroadCast(Context context, String coin_status, String coin,
			String transaction_id, int aErrCode) {
		Intent tellalinIntent = new Intent();
		try {
			tellalinIntent.setAction("tellalin_receiver");
			tellalinIntent.putExtra("coin_status", coin_status);
			tellalinIntent.putExtra("coins", coin);
			tellalinIntent.putExtra("transaction_id", transaction_id);
			tellalinIntent.putExtra("message", aErrCode);
			context.sendStickyBroadcast(tellalinIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("Inside sendBroadCast() :: " + e.toString());
		}
	}

	public static void deleteVideoRecord(Context context) {
		try {
			// Remove Singleton instances
			VideoPrefs.clearInstance();

			String objectFileName;
			File f;
			// getAllVideos is called again to build the path, so each folder is listed twice; only
			// its first entry is deleted.
			if (Constant.getAllVideos(context, Constant.VideoFolderName) != null) {
				objectFileName = Constant.getFilePath(context, Constant.VideoFolderName)
						+ "/"+ Constant.getAllVideos(context, Constant.VideoFolderName).get(0) ;
				f = new File(objectFileName);
				Constant.deleteFiles(f);
			}

			if (Constant.getAllVideos(context, Constant.ImageFolderName) != null) {
				objectFileName = Constant.getFilePath(context, Constant.ImageFolderName)
						+ "/"
						+ Constant.getAllVideos(context, Constant.ImageFolderName).get(0);
				f = new File(objectFileName);
				Constant.deleteFiles(f);

			}

			// The flag is set only once a manager instance exists.
			if (TellalinManager.tellalinManager != null)
				TellalinManager.tellalinManager.setVideoAvailable(false);
			Constant.sendBroadCast(context, "0", "",
					"", "No video campaigns avilable right now.");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("Inside deleteVideoRecord() :: " + e.toString());
		}
	}

}
