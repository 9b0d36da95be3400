/*
 * Loads an offer page in a WebView built by WebLayout, sending app and device details from
 * TellalinPackage as a query string. It watches the page's navigation for special URLs
 * ("appinstall"/market, "webredirect", "selfredirect", "thank"). From the trailing path segments
 * it reads points, transaction id and package name. It stores these in the shared Settings
 * singleton and records them through DbManager, then opens the store or an external viewer. On API
 * 14 and above the special URLs are handled in shouldOverrideUrlLoading, and below it in
 * onPageStarted. A JavaScript bridge strips campaigns whose package is already installed and hands
 * the filtered list back to the page.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.util.Comman;
import com.app.util.DbManager;
import com.app.util.Logger;
import com.app.util.Settings;
import com.tellalin.layout.WebLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the hosting TellalinManager activity and its request data; show() must be called to
 * replace the activity's content with the WebView and start loading.
 */
class GetCoinScreen {

	TellalinPackage tellalinPackage;
	WebLayout webLayout;
	TellalinManager admanager;
	String success_url = "tellalin://xxxxxx/";
	String failer_url = "tellalin://failxxxx/";
	/**
	 * When true, a non-cancelable "Loading..." dialog is kept up while each page loads and is
	 * dismissed when the page finishes or a URL is intercepted.
	 */
	boolean isDialog = false;
	WebView adview;
	ProgressDialog pd;
	/**
	 * Selects which WebViewClient callback parses the special URLs: shouldOverrideUrlLoading when
	 * true, onPageStarted when false.
	 */
	private boolean isAboveICS;

	static final String VIDEO_TYPE_IDENTIFIER = "video";
	static final String VIDEO_PATH_IDENTIFIER = "?url";
	private ProgressBar progress;
	/**
	 * Serves both as the bar's maximum and as the progress value at which the bar is hidden.
	 */
	private int ProgressBar_DONE = 100;
	Settings setting;
	/**
	 * Filled in by show() with the query string appended to the userInfo URL.
	 */
	String request = "";

	public GetCoinScreen(TellalinManager act, TellalinPackage tellalinPackage) {
		this.admanager = act;
		this.tellalinPackage = tellalinPackage;

		webLayout = new WebLayout(act);

		setting = Settings.getInstance(act);

		// ICE_CREAM_SANDWICH is API level 14.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isAboveICS = true;
		} else {
			isAboveICS = false;
		}

		Logger.e("isAboveICS " + isAboveICS);

	}

	@SuppressLint("SetJavaScriptEnabled")
	void show() {

		// The layout must be set as content before the findViewById calls, or they would find no
		// views.
		admanager.setContentView(webLayout.createLayout());
		adview = (WebView) admanager.findViewById(WebLayout.id_webview);
		progress = (ProgressBar) admanager.findViewById(WebLayout.id_progressbar);
		// Starts the bar at 10 out of 100 so something shows before the first progress callback
		// arrives.
		progress.setProgress(10);
		progress.setMax(ProgressBar_DONE);

		adview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.e("onProgressChanged", "onProgressChanged***");
				// A previous load may have hidden the bar at 100, so it is made visible again for
				// the next load.
				if (progress.getVisibility() == View.GONE) {
					progress.setVisibility(View.VISIBLE);
				}
				setValue(newProgress);
				if (newProgress == ProgressBar_DONE) {
					progress.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			public void setValue(int progress) {
				GetCoinScreen.this.progress.setProgress(progress);
			}

		});

		adview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					Logger.e("onPageFinished", "" + url);
					if (isDialog) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}

					// A "thank" URL carries points as its last path segment and the transaction id
					// just before it, e.g. ".../thank/T42/50" gives points "50" and transaction_id
					// "T42".
					if (url.contains("thank")) {
						Logger.e("url in thanks you " + url);
						String points = url.substring(url.lastIndexOf('/') + 1);
						String temp1 = url.substring(0, url.lastIndexOf('/'));
						String transaction_id = temp1.substring(temp1.lastIndexOf('/') + 1);
						Logger.e("transaction_id " + transaction_id);
						Logger.e("points " + points);
						setting.setT_id(transaction_id);
						setting.setPoints(points);

						// The flag is "1" unless the stored state says the last offer was an app
						// install, in which case it is "0".
						String is_paid = "1";

						if (setting.getAppInstall()) {
							is_paid = "0";
						}

						Logger.e("in webdirect iner", "d" + setting.getPoints());
						// The transaction check takes its id and points back out of Settings,
						// right after they were written above.
						admanager.new CheckTransactionOperation(setting.getT_id(), is_paid, setting.getAPPINSTALLED_TYPE(),
								setting.getPoints(), true, false, null, null).execute();
					}

					super.onPageFinished(view, url);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				try {
					Logger.e("onPageStarted", "" + url);
					if (isDialog) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						// Any earlier dialog is dismissed first, so only one is showing as each
						// new page starts.
						pd = ProgressDialog.show(admanager, "", "Loading...");
						pd.setCancelable(false);
					}

					// onPageStarted cannot stop the load, so on older devices the WebView still
					// loads these URLs while the store or browser is opened.
					if (!isAboveICS) {
						if (url.contains("appinstall") || url.contains("market://details?")) {
							String install_open = "";
							String pakcage_name = "";
							String t_id = "";
							String points = "";

							try {
								// path ends with .../points/transaction_id/package_name/install_open
								install_open = url.substring(url.lastIndexOf('/') + 1);
								url = url.substring(0, url.lastIndexOf('/'));
								pakcage_name = url.substring(url.lastIndexOf('/') + 1);
								String temp1 = url.substring(0, url.lastIndexOf('/'));
								t_id = temp1.substring(temp1.lastIndexOf('/') + 1);
								String temp2 = temp1.substring(0, temp1.lastIndexOf('/'));
								points = temp2.substring(temp2.lastIndexOf('/') + 1);

								Logger.e("pakage name", "" + pakcage_name);
								Logger.e("t_id", "" + t_id);
								Logger.e("points", "" + points);
								Logger.e("install_open", "" + install_open);
								setting.setAPPINSTALLED_TYPE(install_open);
								setting.setPakcage_install(pakcage_name);
								setting.setPoints(points);
								setting.setT_id(t_id);
								setting.setWebdirect(false);
								setting.setAppInstall(true);

							} catch (Exception e) {
								e.printStackTrace();
							}

							Logger.e("is install open", "yes");

							try {

								Uri marketUri;

								if (url.startsWith("market://details?id=")) {
									marketUri = Uri.parse(pakcage_name);
								} else {
									marketUri = Uri.parse("market://details?id=" + pakcage_name);
								}
								// Without an app for the market scheme this throws
								// ActivityNotFoundException, and the web store page for the same
								// package is opened instead.
								admanager.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));

							} catch (ActivityNotFoundException e) {
								Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + pakcage_name);
								admanager.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
							}
							// Passes the activity, the Settings just written and the value "0" to
							// DbManager.
							DbManager.add(admanager, setting, "0");
						} else if (url.contains("webredirect")) {

							// Keeps the full URL, query included, because url is shortened below
							// and the untouched link is what gets opened.
							final String url_webdirect = url;
							// path ends with .../points/transaction_id/<last segment>
							url = url.substring(0, url.lastIndexOf('/'));
							String t_id = url.substring(url.lastIndexOf('/') + 1);
							String temp = url.substring(0, url.lastIndexOf('/'));
							String points = temp.substring(temp.lastIndexOf('/') + 1);

							Logger.e("transaction_id " + t_id);
							Logger.e("points " + points);

							try {
								String response_new = "";
								response_new = url_webdirect.substring(0, url_webdirect.indexOf("?") + 1);
								Logger.e("response_new[i] " + response_new);
								// The query is split on "&" and then "="; only the value of the
								// second pair becomes the package name, e.g. "a=1&id=com.x" gives
								// "com.x". With fewer than two pairs the stored package name is
								// left as it was.
								String str = url_webdirect.substring(url_webdirect.indexOf("?") + 1);
								String str_split[] = str.split("&");
								String final_str[] = null;

								for (int i = 0; i < str_split.length; i++) {
									Logger.e("str_split[i] " + str_split[i]);
									final_str = str_split[i].split("=");
									Logger.e("final_str[i] 111" + final_str.length);
									if (i == 1) {
										Logger.e("str_split[i] 111" + final_str[i]);
										setting.setPakcage_install(final_str[1]);
									}
								}
							} catch (Exception e) {
							}

							setting.setWebdirect(true);
							setting.setPoints(points);
							setting.setT_id(t_id);
							setting.setAppInstall(false);
							// Opens the original redirect URL with ACTION_VIEW, leaving the system
							// to choose the app.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url_webdirect));
							admanager.startActivity(i);
							DbManager.add(admanager, setting, "0");
						} else if (url.contains("selfredirect")) {

							// Same layout as webredirect, with points and transaction id as the
							// two segments before the last; only Settings and DbManager are
							// touched, and the page keeps loading in the WebView.
							url = url.substring(0, url.lastIndexOf('/'));
							String t_id = url.substring(url.lastIndexOf('/') + 1);
							String temp = url.substring(0, url.lastIndexOf('/'));
							String points = temp.substring(temp.lastIndexOf('/') + 1);

							Logger.e("transaction_id " + t_id);
							Logger.e("points " + points);

							setting.setPoints(points);
							setting.setT_id(t_id);
							setting.setWebdirect(false);
							DbManager.add(admanager, setting, "0");
						}
					}

					super.onPageStarted(view, url, favicon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("shouldOverrideUrlLoading", "" + url);

				if (isDialog) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
				if (isAboveICS) {
					if (url.contains("appinstall") || url.contains("market://details?")) {
						final String link = url;
						String install_open = "";
						String pakcage_name = "";
						String t_id = "";
						String points = "";

						try {
							// path ends with .../points/transaction_id/package_name/install_open
							install_open = url.substring(url.lastIndexOf('/') + 1);
							url = url.substring(0, url.lastIndexOf('/'));
							pakcage_name = url.substring(url.lastIndexOf('/') + 1);
							String temp1 = url.substring(0, url.lastIndexOf('/'));
							t_id = temp1.substring(temp1.lastIndexOf('/') + 1);
							String temp2 = temp1.substring(0, temp1.lastIndexOf('/'));
							points = temp2.substring(temp2.lastIndexOf('/') + 1);

							Logger.e("pakage name", "" + pakcage_name);
							Logger.e("t_id", "" + t_id);
							Logger.e("points", "" + points);
							Logger.e("install_open", "" + install_open);
							setting.setAPPINSTALLED_TYPE(install_open);
							setting.setPakcage_install(pakcage_name);
							setting.setPoints(points);
							setting.setT_id(t_id);
							setting.setWebdirect(false);
							setting.setAppInstall(true);

						} catch (Exception e) {
						}

						Logger.e("is install open", "yes");

						try {

							Uri marketUri;

							if (link.startsWith("market://details?id=")) {
								marketUri = Uri.parse(link);
							} else {
								marketUri = Uri.parse("market://details?id=" + pakcage_name);
							}
							admanager.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));

						} catch (ActivityNotFoundException e) {
							Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=" + pakcage_name);
							admanager.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
						}
						DbManager.add(admanager, setting, "0");
						// The WebView does not navigate, so the offer page stays on screen behind
						// the store.
						return true;
					} else if (url.contains("webredirect")) {

						final String url_webdirect = url;
						// path ends with .../points/transaction_id/<last segment>
						url = url.substring(0, url.lastIndexOf('/'));
						String t_id = url.substring(url.lastIndexOf('/') + 1);
						String temp = url.substring(0, url.lastIndexOf('/'));
						String points = temp.substring(temp.lastIndexOf('/') + 1);

						Logger.e("transaction_id " + t_id);
						Logger.e("points " + points);

						try {
							String response_new = "";
							response_new = url_webdirect.substring(0, url_webdirect.indexOf("?") + 1);
							Logger.e("response_new[i] " + response_new);
							String str = url_webdirect.substring(url_webdirect.indexOf("?") + 1);
							String str_split[] = str.split("&");
							String final_str[] = null;

							for (int i = 0; i < str_split.length; i++) {
								Logger.e("str_split[i] " + str_split[i]);
								final_str = str_split[i].split("=");
								if (i == 1) {
									Logger.e("str_split[i] " + final_str[i]);
									setting.setPakcage_install(final_str[1]);
								}
							}
						} catch (Exception e) {
						}

						setting.setWebdirect(true);
						setting.setPoints(points);
						setting.setT_id(t_id);
						setting.setAppInstall(false);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url_webdirect));
						admanager.startActivity(i);

						DbManager.add(admanager, setting, "0");
						return true;
					} else if (url.contains("selfredirect")) {

						url = url.substring(0, url.lastIndexOf('/'));
						String t_id = url.substring(url.lastIndexOf('/') + 1);
						String temp = url.substring(0, url.lastIndexOf('/'));
						String points = temp.substring(temp.lastIndexOf('/') + 1);

						Logger.e("transaction_id " + t_id);
						Logger.e("points " + points);

						setting.setPoints(points);
						setting.setT_id(t_id);
						setting.setWebdirect(false);
						DbManager.add(admanager, setting, "0");
						// The url passed here is the shortened one; the default handler does not
						// block loading.
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

		});

		// The initial dialog is posted to the activity's UI thread.
		admanager.runOnUiThread(new Runnable() {
			public void run() {
				if (isDialog) {
					pd = ProgressDialog.show(admanager, "", "Loading...");
				}
			}
		});

		// These base parameters are always sent, in this order, with values concatenated as
		// returned by the getters.
		request = "uid=" + tellalinPackage.getUid() + "&appid=" + tellalinPackage.getAppid() + "&os_version=" + tellalinPackage.getOs_version() + "&androidID="
				+ tellalinPackage.getAndroidID() + "&app_version=" + tellalinPackage.getApp_version() + "&device_id=" + tellalinPackage.getDevice_id() + "&Page="
				+ tellalinPackage.getPage() + "&timestamp=" + tellalinPackage.getTimestamp() + "&app_bundle_name=" + tellalinPackage.getApp_bundle_name()
				+ "&sdk_version=" + tellalinPackage.getSdk_version() + "&token=" + tellalinPackage.getToken() + "&advertisingID=" + tellalinPackage.getAdvertisingID();

		// Each optional parameter is appended only when its value is non-empty. Only the email
		// getter is checked for null; the other getters are dereferenced directly and must not
		// return null.
		String request_optional = "";

		if (!tellalinPackage.getMac_address().equals("")) {
			request_optional += "&mac_address=" + tellalinPackage.getMac_address();
		}
		if (!tellalinPackage.getDevice_type().equals("")) {
			request_optional += "&device_type=" + tellalinPackage.getDevice_type();
		}
		if (!tellalinPackage.getMobile_no().equals("")) {
			request_optional += "&mobile_no=" + tellalinPackage.getMobile_no();
		}
		if (tellalinPackage.getEmail_address() != null) {
			if (!tellalinPackage.getEmail_address().equals("")) {
				request_optional += "&email_address=" + tellalinPackage.getEmail_address();
			}
		}
		if (!tellalinPackage.getConnection_type().equals("")) {
			request_optional += "&connection_type=" + tellalinPackage.getConnection_type();
		}
		if (!tellalinPackage.getScreen_density_x().equals("")) {
			request_optional += "&screen_density_x=" + tellalinPackage.getScreen_density_x();
		}
		if (!tellalinPackage.getScreen_density_y().equals("")) {
			request_optional += "&screen_density_y=" + tellalinPackage.getScreen_density_y();
		}
		if (!tellalinPackage.getScreen_height().equals("")) {
			request_optional += "&screen_height=" + tellalinPackage.getScreen_height();
		}
		if (!tellalinPackage.getCarrier_name().equals("")) {
			request_optional += "&carrier_name=" + tellalinPackage.getCarrier_name();
		}
		if (!tellalinPackage.getScreen_density_category().equals("")) {
			request_optional += "&screen_density_category=" + tellalinPackage.getScreen_density_category();
		}
		if (!tellalinPackage.getDevice_model().equals("")) {
			request_optional += "&device_model=" + tellalinPackage.getDevice_model();
		}
		if (!tellalinPackage.getLanguage().equals("")) {
			request_optional += "&language=" + tellalinPackage.getLanguage();
		}
		if (!tellalinPackage.getMaturity_rating().equals("")) {
			request_optional += "&maturity_rating=" + tellalinPackage.getMaturity_rating();
		}
		if (!tellalinPackage.getAsset_value().equals("")) {
			request_optional += "&asset_value=" + tellalinPackage.getAsset_value();
		}
		if (!tellalinPackage.getPub_meta().equals("")) {
			request_optional += "&pub_meta=" + tellalinPackage.getPub_meta();
		}

		request += request_optional;
		Logger.e("request " + request.toString());

		MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(admanager);
		// The page reaches the bridge as the JavaScript object "AndroidFunction"; the interface is
		// registered before loadUrl so the first page load already has it.
		adview.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
		adview.getSettings().setJavaScriptEnabled(true);
		adview.loadUrl("https://www.adnetwork.example/mobile/userInfo?" + request);
	}

	/**
	 * Bridge between the page and the app: the page hands over its campaign list and gets a
	 * filtered list back through updateCampaignList.
	 */
	public class MyJavaScriptInterface {

		Context mContext;
		/**
		 * Holds the last parsed campaign object so the UI-thread Runnable can serialise it after
		 * filtering.
		 */
		JSONObject obj;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void getCampaignList(final String campaign_list_json) {
			Logger.e("campaign_list_json " + campaign_list_json);
			filterCampaignList(campaign_list_json);

		}

		/**
		 * Expects JSON like {"campaigns":[{"package_name":...},...]}. Indices of entries whose
		 * package is installed are collected in ascending order and removed, and the rewritten
		 * object goes back to the page. A missing key or malformed input throws JSONException,
		 * which is printed, and then the page is not called back.
		 */
		public void filterCampaignList(String campaign_list_json) {
			JSONArray array;
			ArrayList<Integer> pos = new ArrayList<Integer>();
			try {
				obj = new JSONObject(campaign_list_json);
				array = obj.getJSONArray("campaigns");
				for (int i = 0; i < array.length(); i++) {
					JSONObject TempJSONObject = array.getJSONObject(i);
					String pack = TempJSONObject.getString("package_name");
					Logger.e("pack " + pack);
					if (Comman.isPackageInstalled(admanager, pack)) {
						pos.add(i);
					}
				}
				array = RemoveJSONArray(array, pos);
				obj.put("campaigns", array);
				Logger.e("array after removed " + obj.toString());

				// loadUrl on the WebView has to happen on the UI thread, not the bridge thread.
				admanager.runOnUiThread(new Runnable() {
					public void run() {

						// Passes the object as a JavaScript literal argument to the page's
						// updateCampaignList function.
						adview.loadUrl("javascript:updateCampaignList(" + obj.toString() + ")");

					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Copies every element whose index is not at the head of pos, dropping each head as it
		 * matches, so pos must be ascending. Example: length 4 with pos [1,3] keeps indices 0 and
		 * 2. Matched entries are removed from the caller's list.
		 */
		public JSONArray RemoveJSONArray(JSONArray jarray, ArrayList<Integer> pos) {
			JSONArray Njarray = new JSONArray();
			try {
				if (pos != null) {
					if (pos.size() > 0) {
						for (int i = 0; i < jarray.length(); i++) {
							if (pos != null && pos.size() > 0) {
								Logger.e("pos.get(count)", "" + String.valueOf(pos.get(0)));
								if (pos.get(0) != i) {
									Njarray.put(jarray.get(i));
								} else {
									pos.remove(0);
								}
							} else {
								Njarray.put(jarray.get(i));
							}

						}
					} else {
						// With nothing to remove, the same array instance is returned rather than
						// a copy.
						Njarray = jarray;
					}
				} else {
					Njarray = jarray;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.e("Njarray removed " + Njarray.toString());
			return Njarray;
		}
	}
}
