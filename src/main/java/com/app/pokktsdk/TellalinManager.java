/*
 * Runs an offerwall and a rewarded-video flow from one Activity subclass that is also used as a
 * plain object through a static singleton, with shared static context, request package and
 * listeners. For video, getInstance or cacheVideoCampaign leads to startVideoCaching, which either
 * registers the user through SendUserInfoTask to get an access key or goes straight to
 * GetVideoListTask; the parsed list then goes through checkVideoCached, downloadVideo or
 * downloadCompleted, and finally playVideo or the download listener. For the offerwall, getCoins
 * starts this Activity, and onResume rebuilds the request package on a worker thread before
 * showing GetCoinScreen. Stored transactions are replayed one at a time by myRunner,
 * CheckTransactionOperation and clearData, each of which schedules the next step. The bIsInProcess
 * flag keeps a second video-list request from starting while one is running.
 */
package com.app.pokktsdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.app.network.HttpProcess;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.util.Comman;
import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are created either by the system when getCoins starts this Activity or by initInstance
 * with new; both share the static context, package and listeners below.
 */
public class TellalinManager extends Activity implements OnSuccessListener{
	/**
	 * Overwritten by getInstance, getCoins, getPendingCoins and onCreate, so every Settings lookup
	 * and task uses whichever context was stored last.
	 */
	static Context mContext;
	public static final String TRANSACTION_ID = "transaction_id";
	public static final String COINS = "coins";
	public static final String COINS_STATUS = "coin_status";
	public static final String MESSAGES = "message";
	public static final String ACTION = "tellalin_receiver";
	static final int CAMPAIGN_DETAIL = 0; 
	/**
	 * Created on the UI thread at the end of callCampaignList; onKeyUp, onResume and
	 * isFinishNeeded all read it and must handle it still being null.
	 */
	GetCoinScreen adscreen;
	static TellalinManager tellalinManager = null;
	/**
	 * Holds every request parameter; registerUser, createGetVdoRequestUrl and playVideo read it,
	 * and several methods recreate it when it is null.
	 */
	static TellalinPackage tellalinPackage = null;
	/**
	 * Both listeners are static, so they outlive the instance that set them and are shared by
	 * every instance.
	 */
	static VideoPlayedListener mVideoPlayedListener;
	static DownloadCompleteListener mDownloadListener;
	
	boolean isDownloadingInProgress = false;
	/**
	 * Set to true by cacheVideoCampaign; it sets preroll to 1 in the list URL, and
	 * checkVideoCached does nothing while it is false.
	 */
	boolean bIsCached = true;
	boolean bIsIncentivised = true;
	static boolean bIsSkipEnabled = true;
	/**
	 * When true, downloadCompleted reports the coin value to mDownloadListener instead of starting
	 * playback.
	 */
	boolean bIsDownloadInstance = false;
	boolean bIsBannerAvailable = false;
	/**
	 * Set by the constructors of SendUserInfoTask and GetVideoListTask and cleared when the flow
	 * ends; while it is true, startVideoCaching does not issue another list request.
	 */
	boolean bIsInProcess = false;
	/**
	 * Set to true only in checkVideoCached, once the expected file is found in the video folder.
	 */
	boolean bIsVideoAvailable = false;
	/**
	 * Static, so every instance shares the value; it defaults to all and is reset from the
	 * manifest on each initInstance call.
	 */
	static int integrationTypeCode = 0;
	final static int INTEGRATION_TYPE_ALL = 0;
	final static int INTEGRATION_TYPE_OFFERWALL = 1;
	final static int INTEGRATION_TYPE_VIDEO= 2;
	
	/**
	 * Replaced in callCampaignList by the versionName of the package that hosts this code.
	 */
	String sdk_version = "2.0.3";
	/**
	 * Goes into the list URL as the screen segment; createGetVdoRequestUrl replaces an empty value
	 * with "TellalinManager".
	 */
	String mScreeName = "";
	String mFullFileName = "";
	List<VideoCampaign> videoList;

	/**
	 * downloadVideo downloads only URLs ending in one of these two suffixes, and the match is
	 * case-sensitive.
	 */
	final String EXTENSION_MP4 = ".mp4";
	final String EXTENSION_3GP = ".3gp";
	
	/**
	 * myRunner keeps this cursor and database open between runs so it can walk the pending
	 * transactions one row per run; null means the next run starts a new query.
	 */
	Cursor c = null;
	DataBase d; 
	
	/**
	 * Broadcast when the video list cannot be used; parseVideoListResponse replaces it with the
	 * server's message once one has been read.
	 */
	String getVideoListMsg = "Server not available. Please try again.";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 // Keeps the application context rather than the Activity, so the shared static field does not
	 // hold this screen.
	 mContext=getApplicationContext();
		
	// Replays stored transactions three seconds after the screen is created, through the same
	// myRunner chain that getPendingCoins uses.
	myHandler.postDelayed(myRunner, 3000);	
		Logger.e("onCreate");
		
	}
	
	/**Use this method to enable Debug mode in SDK
	 * 
	 * @param mode(true/false)
	 */
	public static void setDebug(boolean mode){
		Logger.setDebug(mode);
	}
	
	
	/**Use this method to get the instance of this class
	 * 
	 * @param context
	 * @return this class instance
	 */
	public static TellalinManager getInstance(Context context){
		// Must be set before initInstance, because that method reads every value through the
		// static context.
		mContext = context;
		
		//Init the instance of TellalinManager
		tellalinManager = initInstance();
		
		// Video caching starts only for the video or all integration types, and only when this
		// app's task is on top.
		if ((integrationTypeCode == INTEGRATION_TYPE_VIDEO || integrationTypeCode == INTEGRATION_TYPE_ALL) && isAppRunning(context)){	
			
			//Set true, if the app is in the foreground
			tellalinManager.bIsDownloadInstance = true;		
			
			//Call method to fetch the video campaign 
			try {
				// Caches an incentivised campaign with an empty screen name, which
				// createGetVdoRequestUrl turns into "TellalinManager".
				tellalinManager.cacheVideoCampaign(context,true,"");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("TellalinManager getInstance()() :: "+e.toString());
			}
			
		}	
		Logger.e("TellalinManager getInstance()()");
		return tellalinManager;
	}
	
	/**
	 * @param context
	 * @return true if the top running task belongs to this app
	 */
	static boolean isAppRunning(final Context context){

	    // getRunningTasks(1) asks for at most the top task, and its top Activity's package is
	    // compared with this app's package, ignoring case.
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
	    boolean isActivityFound = false;
	    
	    if (services.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
	        isActivityFound = true;
	    }
	        
	    Logger.e("TellalinManager getInstance()() isActivityFound :: "+isActivityFound);
	    return isActivityFound;
	}
	
	/**
	 * The singleton is built only once per process, but the integration type, the permission check
	 * and the Play services check are repeated on every call.
	 */
	private static  TellalinManager initInstance() {
		if ( tellalinManager == null )
		{
			tellalinManager = new TellalinManager();
			
			//clear old data
			Settings setting = Settings.getInstance(mContext);
			// On first creation the stored mobile number, email, maturity rating and asset value
			// are cleared, so values saved in an earlier run are not sent again.
			setting.setMobile_number("");
			setting.setEmail_address("");
			setting.setMaturity_rating("");
			setting.setPRE_ASSET_VALUE("");
		}

		if ( tellalinPackage == null )
		{
			tellalinPackage = new TellalinPackage();
		}
		
		/**
		 *Fetching value for integration type  
		*/	
		String integrationType = String.valueOf(ManifestData.get(mContext, "integration_type"));		

		/**
		 *Setting value in integrationTypeCode 
		 */
		tellalinManager.setIntegrationType(integrationType);

		/**
		 *Check required permissions and network availability   
		 */
		tellalinManager.checkPermission(mContext);
		
		//Check if Google Play services are available on user's device
		final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

        // The error dialog needs an Activity to attach to, so it is shown only when the stored
        // context is one; 99 is the request code passed with it.
        if (errorCode != ConnectionResult.SUCCESS && mContext instanceof Activity) {
            GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity) mContext, 99).show();
        }
		return tellalinManager;
	}
	
	void setVideoAvailable(boolean val){
		bIsVideoAvailable = val;
	}
	
	public boolean isVideoAvailable(){
		return bIsVideoAvailable;
	}
	
	/**
	 * Persists the coin value; downloadVideo sets it to 0 before a download and downloadCompleted
	 * sets it from VideoPrefs afterwards.
	 */
	void setVideoVc(int val){
		Settings setting = Settings.getInstance(mContext);
		setting.setVideo_Vc(val);
	}
	
	/**
	 * This method gets the coin value(single coin value per campaign)
	 * @return int
	 */
	public int getVideoVc(){
		Settings setting = Settings.getInstance(mContext);
		return setting.getVideo_Vc();		
	}
	
	/** This method sets interface of DownloadCompleteListener
	 * @param l
	 */
	public void setDownloadCompletionlListener(DownloadCompleteListener l){
		mDownloadListener = l;
	}
	
	/** This method sets interface of VideoPlayedListener
	 * @param l
	 */
	public void setVideoPlayedListener(VideoPlayedListener l){
		mVideoPlayedListener = l;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	/**
	 * @param type
	 */
	private void setIntegrationType(String type){
		// Reset first, so any value other than "1" or "2" (for example "3", or an empty string)
		// leaves the type at all.
		integrationTypeCode = INTEGRATION_TYPE_ALL;
		try {
			
			if(Constant.hasValue(type)){
				if(Integer.toString(INTEGRATION_TYPE_OFFERWALL).equalsIgnoreCase(type)){
					integrationTypeCode = INTEGRATION_TYPE_OFFERWALL ; 
				}
				else if(Integer.toString(INTEGRATION_TYPE_VIDEO).equalsIgnoreCase(type)){
					integrationTypeCode = INTEGRATION_TYPE_VIDEO; 
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("TellalinManager setIntegrationType() :: "+e.toString());
		}
	}
		
	/**Use this method to set the flag whether video can be skipped
	 * @param isSkipEnabled
	 */
	public void setSkipVideo(boolean isSkipEnabled){
		bIsSkipEnabled = isSkipEnabled;		
	}
	
	/**This  method gets the bIsSkipEnabled value
	 * @return
	 */
	static boolean getSkipVideo(){
		return bIsSkipEnabled;		
	}
	
	/**
	 * call url to get campaign detail
	 */
	private  void callCampaignList() {

		// Rebuilds the whole request package from the manifest, the stored settings and the device
		// before the coin screen is shown.
		String application_id = String.valueOf(ManifestData.get(mContext, "application_id"));
		String security_key = String.valueOf(ManifestData.get(mContext, "security_key"));
		String U_ID = String.valueOf(ManifestData.get(mContext, "U_ID"));

		Settings setting = Settings.getInstance(this);

		Logger.e("app id " + application_id);

		if(tellalinPackage == null){
			tellalinPackage = new TellalinPackage();
		}
		// Set asset value
		tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());

		// Set close on success flag
		tellalinPackage.setClose_on_success_slag(setting.getPRE_CLOSE_ON_SUCCESS_FLAG());
		String email;
		// If the email lookup throws SecurityException, an empty email is used and the request
		// continues.
		try {
			email = UserEmailFetcher.getEmail(this);

		} catch (SecurityException e) {
			email = "";
			e.printStackTrace();
			Logger.e(e.toString());
		}
		Logger.e("email " + email);
		// The looked-up email is used only when both the package and the stored settings have
		// none; otherwise the stored email replaces the package value, so package "x" with stored
		// "" becomes "".
		if("".equals(tellalinPackage.getEmail_address()) && "".equals(setting.getEmail_address())){
			setEmail_address(email);
		}else{
			setEmail_address(setting.getEmail_address());
		}

		tellalinPackage.setUid(U_ID);		
		tellalinPackage.setAppid(application_id);
		tellalinPackage.setSecurity_key(security_key);
		// Taken once and reused, so the timestamp sent and the timestamp inside the token below
		// are the same.
		final String timeStamp = Comman.getTimestamp()+"";

		tellalinPackage.setOs_version(Comman.getOsVersion(this));		 	
		tellalinPackage.setTimestamp(timeStamp);
		tellalinPackage.setAndroidID(Comman.getAndroidId(this));
		tellalinPackage.setMac_address(Comman.getMacAddress(this));
		tellalinPackage.setDevice_type(Comman.getTablet(this));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(this));
		tellalinPackage.setScreen_density_x(Comman.screen_density_x(this));
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(this));
		tellalinPackage.setScreen_height(Comman.screen_height(this));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(this));
		tellalinPackage.setMobile_no(setting.getMobile_number());		    
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());    

		/** Advertising ID */
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				tellalinPackage.setAdvertisingID(getAdvertisingIdThread(mContext));
				Logger.e("Inside run of Thread after gettng getAdvertisingIdThread 2 :: "+getAdvertisingIdThread(mContext));
				TellalinManager.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tellalinPackage.setApp_bundle_name(Comman.getPackageName(TellalinManager.this));
						Logger.e("bundle publisher "+Comman.getPackageName(TellalinManager.this));
						Logger.e("bundle current "+Comman.getPackageName(TellalinManager.this));

						tellalinPackage.setScreen_density_category(Comman.screenDensityCategory(TellalinManager.this));
						tellalinPackage.setCarrier_name(Comman.getcarrier_name(TellalinManager.this));

						/**
						 *Set app version    
						 */
						tellalinPackage.setApp_version(Comman.appVerstion(TellalinManager.this));

						//Set SDK version
						try {
							// getPackageName gives the package that hosts this code, so the
							// version recorded is that package's versionName; if the lookup fails,
							// the earlier value is kept.
							sdk_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {					
							e.printStackTrace();
						}
						tellalinPackage.setSdk_version(sdk_version);


						tellalinPackage.setDevice_id(Comman.getIMEINo(TellalinManager.this));
						tellalinPackage.setDevice_model(Comman.getDeviceName());
						tellalinPackage.setLanguage(Comman.language());
						tellalinPackage.setPage(Comman.page());	

						//set Pub Meta value
						setPub_meta();

						String hashkey;
						String md5_token = "";
						try {
							// The token is Comman.MD5 applied to Android ID + timestamp + security
							// key joined as text; for example "ab", "100" and "k" are hashed as
							// "ab100k".
							hashkey    = tellalinPackage.getAndroidID() + timeStamp + tellalinPackage.getSecurity_key();
							md5_token = Comman.MD5(hashkey);
							Logger.e("md5_token id "+md5_token);
						} catch (NoSuchAlgorithmException e) {				
							e.printStackTrace();
							Logger.e(e.toString());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							Logger.e(e.toString());
						}
						// Stays empty if hashing threw either exception above.
						tellalinPackage.setToken(md5_token);

						/**
						 * get coin screen
						 */
						adscreen = new GetCoinScreen(TellalinManager.this, tellalinPackage);				
						adscreen.show();

					}
				});

			}
		};

		thread.start();

	}

	/**Use this method to get the Advertising ID
	 * @param context
	 * @return Advertising id
	 */
	private String getAdvertisingIdThread(Context context ) {
		// Each of the four exception types is only logged, so any failure returns an empty ID; the
		// caller must be off the main thread.
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e(e.toString());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
			Logger.e(e.toString());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Logger.e(e.toString());
		}catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
			Logger.e(e.toString());
		}

		String id = "";
		if (adInfo != null) {
			id = adInfo.getId();
		}
		Logger.e("getAdvertisingIdThread() :: "+id);
		return id;
	}

	/**To get all pending coins, if any
	 * @param context
	 */
	public void getPendingCoins(Context context){
		// Asset value and close-on-success flag are cleared so that replaying pending transactions
		// does not reuse options from an earlier getCoins call.
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(false);
		DataBase d = new DataBase(mContext);
		d.open();
		Cursor c;
		Logger.e("when null", "when null");
		c = d.fetchAllAlerts("tbl_transaction", 0);
		// An empty table gives a status "0" broadcast saying there are no pending coins, and
		// nothing is replayed.
		if(c != null && c.getCount() == 0){

			Constant.sendBroadCast(context, "0", "", "", "No pending coins available");

			if(c != null){
				c.close();
			}
			d.close();
		}else{
			if(c != null){
				c.close();
			}
			d.close();
			// A new Handler binds to the calling thread's Looper, so this must be called from a
			// thread that has one, normally the main thread; myRunner then starts after 100 ms.
			myHandler = new Handler();
			myHandler.postDelayed(myRunner, 100);		
		}		
	}

	/** This method shows the offerwall
	 * @param context
	 * @param asset_value
	 * @param close_on_success_flag
	 */
	public void getCoins(Context context, String asset_value, boolean close_on_success_flag) {	

		mContext = context;
		Settings setting = Settings.getInstance(context);
		// These options are read by callCampaignList in the started Activity, so they must be
		// stored before startActivity.
		setting.setPRE_ASSET_VALUE(asset_value);
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_flag);

		Intent intent_TELLALIN = new Intent(context, TellalinManager.class);
		// CLEAR_TOP brings back an existing instance of this Activity, and NEW_TASK is needed
		// because the context passed in may not be an Activity.
		intent_TELLALIN.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent_TELLALIN.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent_TELLALIN);        

	}
	
	/** This method shows the offerwall	
	 * @param context
	 * @param close_on_success_flag
	 */
	public void getCoins(Context context, boolean close_on_success_flag) {
		mContext = context;
		Settings setting = Settings.getInstance(context);
		// This overload clears any earlier asset value instead of keeping it.
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_flag);

		Intent intent_TELLALIN = new Intent(context, TellalinManager.class);
		intent_TELLALIN.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent_TELLALIN.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent_TELLALIN);        

	}

	/**
	 * This is used to cache video campaign
	 * @param aIsIncentivisied (Weather the campaign is Incentivised 1 or 0)
	 * @param aScreeName 
	 */
	public void cacheVideoCampaign(Context context, boolean aIsIncentivisied, String	aScreeName){		
		// Always true here, so the list URL asks for preroll and checkVideoCached goes on to check
		// for the file.
		this.bIsCached = true;
		this.bIsIncentivised = aIsIncentivisied;
		this.mScreeName = aScreeName;

		startVideoCaching(context,"getVideoCampaigns()");
	}	

	/**
	 * Registers the user if no access key is stored, otherwise requests the video list
	 */
	private void startVideoCaching(Context context,String callingMethod){
		try 
		{
			
			Settings setting = Settings.getInstance(context);
			// Fills the package synchronously, apart from the fields set by the worker thread
			// inside setUserInfoParams.
			setUserInfoParams(setting,context);

			//Setting control Key
			String accessKeyText = null;
			// A null access key counts as empty, so the user is registered first.
			if( setting.getAccess_Key() != null) {
				accessKeyText  = setting.getAccess_Key().trim();	
			}else{
				accessKeyText ="";
			}
			
			if(accessKeyText.length() > 0)
			{			
				// Only the registered branch checks bIsInProcess; registration is started again
				// whenever no key is stored.
				if(!bIsInProcess)
				{
					/** Send previous successful completion feedback, if any*/
					Logger.e("Start GetVideoListTask in startVideoCaching()");
					
					Settings settings = Settings.getInstance(mContext); 
					String success_param  = settings.getPending_Success_Param();
					
					// Before a new list is requested, a stored success parameter from an earlier
					// completion is sent again.
					if(Constant.hasValue(success_param)){
						new SuccessfulCompletionTask(mContext,settings).execute("http://vdo.adnetwork.example/index.php/api/videoStatus/campaign",settings.getPending_Success_Param());
					}
					
					new GetVideoListTask(context).execute(createGetVdoRequestUrl(context,setting,""));
				}				

			}
			else
			{
				Logger.e("Start registerUser() in startVideoCaching()");
				registerUser(context);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();		
			Logger.e("startVideoCaching() :: "+e.toString());
		}
	}


	/**SendUserInfoTask
	 * @param params
	 */
	class SendUserInfoTask extends AsyncTask<String, Void, String> {
		Context context;		

		SendUserInfoTask(Context ctx){
			this.context = ctx;
			// Set at construction, so the flag is already up before the request runs.
			bIsInProcess = true;			
		}

		@Override
		protected String doInBackground(String... params) 
		{ 
			String responseString = null;			
			try { 				
				// params[0] is the URL and params[1] the form body built by registerUser; on
				// IOException the result is null, which goes down the empty-response branch.
				responseString = Constant.reqPostORPut(params[0], params[1], 1);
			} catch (IOException e) {	
				e.printStackTrace();
				Logger.e("SuccessfulCompletionTask doInBackground() :: "+e.toString());				
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String results) {
			// the video list task, started on success, marks the run in process again
			bIsInProcess = false;
			Logger.e("SendUserInfo results :: "+results);
			if(Constant.hasValue(results)){							
				try 
				{
					JSONObject mainJson = new JSONObject(results);
					// getString throws if status, message or others is missing, which sends
					// control to the catch block with nothing stored.
					String status = mainJson.getString("status").trim();
					mainJson.getString("message").trim();
					String others = mainJson.getString("others").trim();					

					// Only status "1" stores the key; for any other status nothing further happens
					// and bIsInProcess stays false.
					if (Constant.hasValue(status) && status.equalsIgnoreCase("1"))
					{	
						// The others field is itself a JSON text, so it is parsed a second time to
						// read accesskey.
						String accessKey = new JSONObject(others).getString("accesskey").trim();							

						Settings setting = Settings.getInstance(context);
						setting.setAccess_Key(accessKey);				
			

						Logger.e("after complition of parsing data of SendUserInfo response, calling GetVideoListTask task");
						// With the key stored, the next startVideoCaching call takes the
						// registered branch instead of registering again.
						new GetVideoListTask(context).execute(createGetVdoRequestUrl(context,setting,""));	


					}						

				} catch (Exception e) {				
					e.printStackTrace();
					Logger.e(e.toString());
				}

			}
			else
			{ 
				Logger.e(" SendUserInfo response is empty:: ");
				// An empty or failed response closes this Activity without requesting a list.
				finish();
			}

		}			
	}


	/**
	 * @param context
	 */
	private void registerUser(Context context){
		// The required fields are joined in a fixed order; the token is the only one that is not
		// trimmed.
		String reqString =  "app_bundle_name="+tellalinPackage.getApp_bundle_name().trim() + "&appid="+tellalinPackage.getAppid().trim() +"&uid="+tellalinPackage.getUid().trim() +"&device_id="+tellalinPackage.getDevice_id().trim() +
				      "&os_version="+tellalinPackage.getOs_version().trim() +"&app_version="+tellalinPackage.getApp_version().trim() +"&timestamp="+tellalinPackage.getTimestamp().trim() +
				      "&token="+tellalinPackage.getToken();
		
		String email_address = tellalinPackage.getEmail_address().trim();

		// Each optional field is appended only when Constant.hasValue accepts it; for example a
		// mobile number "123" adds "&mobile_no=123" and an empty one adds nothing.
		if(Constant.hasValue(email_address))
		{
			reqString = reqString +"&email_address=" +email_address;
		}
		
		String mobile_no = tellalinPackage.getMobile_no().trim();
		if(Constant.hasValue(mobile_no))
		{
			reqString = reqString +"&mobile_no="+mobile_no ;
		}
		
		
		String source  = tellalinPackage.getSource().trim();	
		if(Constant.hasValue(source))
		{
			reqString = reqString +"&source="+source ;
		}	

		String mac_address = tellalinPackage.getMac_address().trim(); 
		if(Constant.hasValue(mac_address))
		{
			reqString = reqString +"&mac_address="+mac_address;
		}
		
		String device_type = tellalinPackage.getDevice_type().trim();
		if(Constant.hasValue(device_type))
		{
			reqString = reqString +"&device_type="+device_type ;
		}
		
		
		String connection_type = tellalinPackage.getConnection_type().trim();
		if(Constant.hasValue(connection_type))
		{
			reqString = reqString +"&connection_type="+connection_type ;
		}
		
		String screen_density_x = tellalinPackage.getScreen_density_x().trim();
		if(Constant.hasValue(screen_density_x))
		{
			reqString = reqString +"&screen_density_x="+screen_density_x ;
		}
		
		
		String screen_density_y = tellalinPackage.getScreen_density_y().trim();
		if(Constant.hasValue(screen_density_y))
		{
			reqString = reqString +"&screen_density_y="+screen_density_y ;
		}
		
		
		String screen_height = tellalinPackage.getScreen_height().trim();
		if(Constant.hasValue(screen_height))
		{
			reqString = reqString +"&screen_height="+screen_height ;
		}
		
		
		String carrier_name  = tellalinPackage.getCarrier_name().trim();
		if(Constant.hasValue(carrier_name)){
			reqString = reqString +"&carrier_name="+carrier_name;						
		}
		
		String screen_density_category = tellalinPackage.getScreen_density_category().trim();
		if(Constant.hasValue(screen_density_category))
		{
			reqString = reqString +"&screen_density_category="+screen_density_category ;
		}
		
		
		String device_model = tellalinPackage.getDevice_model().trim();
		if(Constant.hasValue(device_model))
		{
			reqString = reqString +"&device_model="+device_model ;
		}
		
		
		String language = tellalinPackage.getLanguage().trim();
		if(Constant.hasValue(language))
		{
			reqString = reqString +"&language="+language ;
		}


		// The asset value comes from getCoins or setAsset_value, through the stored settings.
		String asset_value = tellalinPackage.getAsset_value().trim();
		if(Constant.hasValue(asset_value))
		{
			reqString = reqString +"&asset_value="+asset_value ;
		}

		// These profile fields are read from the package and are appended only when they have a
		// value.
		String name = tellalinPackage.getName().trim();
		if(Constant.hasValue(name))
		{
			reqString = reqString +"&name="+name ;
		}

		String age = tellalinPackage.getAge().trim();
		if(Constant.hasValue(age))
		{
			reqString = reqString +"&age="+age ;
		}
		
		String sex = tellalinPackage.getSex().trim();
		if(Constant.hasValue(sex))
		{
			reqString = reqString +"&sex="+sex ;
		}
		String location = tellalinPackage.getLocation().trim();
		if(Constant.hasValue(location))
		{
			reqString = reqString +"&location="+location ;
		}

		String marital_status = tellalinPackage.getMarital_status().trim();
		if(Constant.hasValue(marital_status))
		{
			reqString = reqString +"&marital_status="+marital_status ;
		}
		String birthday = tellalinPackage.getBirthday().trim();
		if(Constant.hasValue(birthday))
		{
			reqString = reqString +"&birthday="+birthday ;
		}
		String facebook_id = tellalinPackage.getFacebook_id().trim();
		if(Constant.hasValue(facebook_id))
		{
			reqString = reqString +"&facebook_id="+facebook_id ; 
		}
		String twitter_handle = tellalinPackage.getTwitter_handle().trim();
		if(Constant.hasValue(twitter_handle))
		{
			reqString = reqString +"&twitter_handle="+twitter_handle ;
		}
		String education = tellalinPackage.getEducation().trim();
		if(Constant.hasValue(education))
		{
			reqString = reqString +"&education="+education ;
		}
		String nationality = tellalinPackage.getNationality().trim();
		if(Constant.hasValue(nationality))
		{
			reqString = reqString +"&nationality="+nationality ;
		}
		String employment = tellalinPackage.getEmployment().trim();
		if(Constant.hasValue(employment))
		{
			reqString = reqString +"&employment="+employment ;
		}

		// The reply, handled in SendUserInfoTask, holds the access key that later list requests
		// put in their URL.
		new SendUserInfoTask(context).execute("http://vdo.adnetwork.example/index.php/api/userInfo/register",reqString);	
				
	}

	
	/** 
	 * This method is called on video play completion
	 */
	void onVideoCompletion(){
		// The listener is told first; then a new list is requested with offer id "0" so that the
		// next video is prepared without waiting for another call.
		if(mVideoPlayedListener != null){
			mVideoPlayedListener.onVideoPlayed();
		}
		//get new video
		Settings settings = Settings.getInstance(mContext);
		new GetVideoListTask(mContext).execute(createGetVdoRequestUrl(mContext,settings,"0"));
	}


	/**
	 * @param context
	 * @param setting
	 * @return
	 */
	private String createGetVdoRequestUrl(Context context,Settings setting,String offer_id){
		// resolution becomes 1 only on a "Wifi" connection class and preroll 1 only when
		// bIsCached; any exception leaves them at 0.
		int resolution = 0,preroll = 0;
		VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
		try {
			if (Comman.getNetworkClass(context).equalsIgnoreCase("Wifi")){
				resolution = 1;
			}
			if(bIsCached){
				preroll = 1;
			}		
		} catch (Exception e) {		
			e.printStackTrace();
			Logger.e(e.toString());
		}
		String offerId;

		// An explicit offer id wins; otherwise the last id stored by parseVideoListResponse is
		// used, and "0" if none is stored.
		if(Constant.hasValue(offer_id)){
			offerId = offer_id;
		}else{

			offerId = videoPrefs.getOffer_Id();
			if(!Constant.hasValue(offerId)){
				offerId = "0";
			}
		}		

		if(!Constant.hasValue(mScreeName)){
			mScreeName = "TellalinManager";
		}

		// For example key "K", app id "7", bundle "p", Wifi, cached, empty screen and no stored
		// offer give the path
		// getVideoList/user/key/K/appId/7/app_bundle_name/p/resolution/1/preroll/1/screen/TellalinManager/offerid/0.
		String requestUrl = "http://vdo.adnetwork.example/index.php/api/getVideoList" + "/user/key/"+setting.getAccess_Key().trim()+"/appId/"+tellalinPackage.getAppid().trim()+"/app_bundle_name/"+tellalinPackage.getApp_bundle_name().trim()+"/resolution/"+resolution+"/preroll/"+preroll+"/screen/"+mScreeName+"/offerid/"+offerId;
		return requestUrl;

	}


	/**
	 * @param context
	 * @param setting
	 */
	private void setUserInfoParams(Settings setting,Context context){
		String application_id = String.valueOf(ManifestData.get(context, "application_id"));
		tellalinPackage.setAppid (application_id);
		tellalinPackage.setApp_bundle_name(Comman.getPackageName(context));

		String security_key = String.valueOf(ManifestData.get(context, "security_key"));
		String U_ID = String.valueOf(ManifestData.get(context, "U_ID"));

		if(tellalinPackage == null){
			tellalinPackage = new TellalinPackage();
		}

		// The asset value is copied from settings only when the package has none, so a value given
		// through setAsset_value is kept.
		if("".equals(tellalinPackage.getAsset_value())){
			tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());		
		}		
		// The close flag is always refreshed from settings, because getCoins and getPendingCoins
		// change it before each run.
		tellalinPackage.setClose_on_success_slag(setting.getPRE_CLOSE_ON_SUCCESS_FLAG());		

		String email;
		try {
			email = UserEmailFetcher.getEmail(context);

		} catch (SecurityException e) {
			email = "";
			e.printStackTrace();
			Logger.e(e.toString());
		}

		// Same email rule as in callCampaignList: the looked-up address is used only when both the
		// package and the stored settings are empty.
		if("".equals(tellalinPackage.getEmail_address()) && "".equals(setting.getEmail_address())){
			setEmail_address(email);
		}else{
			setEmail_address(setting.getEmail_address());
		}

		tellalinPackage.setUid(U_ID);			
		tellalinPackage.setSecurity_key(security_key);

		final String timeStamp = Comman.getTimestamp()+"";

		tellalinPackage.setOs_version(Comman.getOsVersion(context));			 	
		tellalinPackage.setTimestamp(timeStamp);	
		tellalinPackage.setAndroidID(Comman.getAndroidId(context));
		tellalinPackage.setMac_address(Comman.getMacAddress(context));
		tellalinPackage.setDevice_type(Comman.getTablet(context));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(context));
		tellalinPackage.setScreen_density_x(Comman.screen_density_x(context));
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(context));
		tellalinPackage.setScreen_height(Comman.screen_height(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));

		tellalinPackage.setMobile_no(setting.getMobile_number());		    
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());
		tellalinPackage.setApp_version(Comman.appVerstion(context));
		String hashkey;
		String md5_token = "" ;

		String device_id =  Comman.getIMEINo(context);
		tellalinPackage.setDevice_id(device_id );

		// fall back to the MAC address for the token when no device id is available
		if(device_id == null || device_id.length()== 0){
			device_id =  Comman.getMacAddress(context);
		}			
		try {			

			// This token hashes device ID (or MAC address) + timestamp + security key, while
			// callCampaignList hashes the Android ID instead; the timestamp set above is the one
			// inside it.
			hashkey    = device_id + timeStamp + tellalinPackage.getSecurity_key();
			md5_token = Comman.MD5(hashkey);
			Logger.e("md5_token id "+md5_token);

		} catch (NoSuchAlgorithmException e) {				
			e.printStackTrace();
			Logger.e(e.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.e(e.toString());
		}

		tellalinPackage.setToken(md5_token);		


		// startVideoCaching carries on without waiting for this thread, so the advertising ID and
		// the fields set inside it are filled in whenever the thread gets to them.
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				
				tellalinPackage.setAdvertisingID(getAdvertisingIdThread(context));
				Logger.e("Inside run of Thread after gettng getAdvertisingIdThread :: "+getAdvertisingIdThread(context));
				TellalinManager.this.runOnUiThread(new Runnable() 
				{

					@Override
					public void run() {
						tellalinPackage.setScreen_density_category(Comman.screenDensityCategory(context));
						tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
						tellalinPackage.setSdk_version(sdk_version);
						tellalinPackage.setDevice_model(Comman.getDeviceName());							
						tellalinPackage.setLanguage(Comman.language());
						tellalinPackage.setPage(Comman.page());	
						//set Pub Meta value
						setPub_meta();

						Logger.e("Inside run of runOnUiThread(new Runnable()");
					}
				});
			}
		};

		thread.start();
	}


	/**Use this method to set the maturity value
	 * @param maturity_rating
	 */
	protected void setMaturity_rating(String maturity_rating) {
		// Each of these protected setters writes both the stored setting, so that it survives
		// rebuilds, and the current package, so that the next request uses it.
		Settings setting = Settings.getInstance(mContext);
		setting.setMaturity_rating(maturity_rating);
		tellalinPackage.setMaturity_rating(maturity_rating);
	}

	/**Pass dynamic value of Asset's name
	 * @param asset_value
	 */
	protected void setAsset_value(String asset_value) {
		Settings setting = Settings.getInstance(mContext);
		setting.setPRE_ASSET_VALUE(asset_value);
		tellalinPackage.setAsset_value(asset_value);
	}


	/**
	 * Builds the pub-meta JSON from the profile values stored by the public setters below; if
	 * every value is empty, the package's pub meta is left unchanged.
	 */
	private void setPub_meta(){
		Settings setting = Settings.getInstance(mContext);

		// retrieving all pub meta value 
		String Name = setting.getName();
		String Age = setting.getAge();
		String Sex = setting.getSex();
		String Location = setting.getLocation();
		String Martial_Status = setting.getMartial_Status();
		String Birthday = setting.getBirthday();
		String Facebook_ID = setting.getFacebook_ID();
		String Twitter_Handle = setting.getTwitter_Handle();
		String Education_Information = setting.getEducation_Information();
		String Nationality = setting.getNationality();
		String Employment_Status = setting.getEmployment_Status();
		String Content_type = setting.getContent_type();
		String pubs = setting.getPubs();
		String[] pubs_array = null;
		try {
			// Splits the "#" string made by setPubs back into items; an empty string splits into
			// one empty item.
			pubs_array = pubs.split("#");
		} catch (Exception e) {			
			e.printStackTrace();
		}

		boolean isNeedToPub = false;

		// Any single non-empty value is enough to build the JSON, and empty values are then passed
		// along with the rest.
		if (!Name.equals("") || !Age.equals("") || !Sex.equals("") || !Location.equals("") || !Martial_Status.equals("") || !Birthday.equals("")
				|| !Facebook_ID.equals("") || !Twitter_Handle.equals("") || !Education_Information.equals("") || !Nationality.equals("") || !Employment_Status.equals("") || !Content_type.equals("") || !pubs.equals(""))
		{
			isNeedToPub = true;
		}

		if(isNeedToPub){
			String json = Comman.pub_meta_json(Name,Age,Sex,Location,Martial_Status,Birthday,Facebook_ID,Twitter_Handle,Education_Information,Nationality,Employment_Status,Content_type,pubs_array);
			tellalinPackage.setPub_meta(json);
		}

	}

	/** Pass dynamic value of Mobile number
	 * @param mobile_no
	 */
	protected void setMobile_no(String mobile_no) {
		Settings setting = Settings.getInstance(mContext);
		setting.setMobile_number(mobile_no);
		tellalinPackage.setMobile_no(mobile_no);
	}

	/**Pass dynamic value of email address
	 * @param email_address
	 */
	protected void setEmail_address(String email_address) {
		Settings setting = Settings.getInstance(mContext);
		setting.setEmail_address(email_address);
		tellalinPackage.setEmail_address(email_address);
	}

	/**
	 * These setters only store the value; setPub_meta reads it the next time the request package
	 * is built.
	 */
	public void setName(String name){			
		Settings setting = Settings.getInstance(mContext);
		setting.setName(name);
	}

	public void setAge(String age){			
		Settings setting = Settings.getInstance(mContext);
		setting.setAge(age);
	}

	public void setSex(String sex){			
		Settings setting = Settings.getInstance(mContext);
		setting.setSex(sex);
	}

	public void setLocation(String location){			
		Settings setting = Settings.getInstance(mContext);
		setting.setLocation(location);
	}

	public void setMarital_Status(String martial_Status){			
		Settings setting = Settings.getInstance(mContext);
		setting.setMartial_Status(martial_Status);
	}

	public void setBirthday(String birthday){			
		Settings setting = Settings.getInstance(mContext);
		setting.setBirthday(birthday);
	}

	public void setFacebook_ID(String facebook_ID){			
		Settings setting = Settings.getInstance(mContext);
		setting.setFacebook_ID(facebook_ID);
	}

	public void setTwitter_Handle(String twitter_Handle){			
		Settings setting = Settings.getInstance(mContext);
		setting.setTwitter_Handle(twitter_Handle);
	}

	public void setEducation_Information(String education_Information){			
		Settings setting = Settings.getInstance(mContext);
		setting.setEducation_Information(education_Information);
	}

	public void setNationality(String nationality){			
		Settings setting = Settings.getInstance(mContext);
		setting.setNationality(nationality);
	}

	public void setEmployment_Status(String employment_Status){			
		Settings setting = Settings.getInstance(mContext);
		setting.setEmployment_Status(employment_Status);
	}

	public void setContent_type(String content_type){			
		Settings setting = Settings.getInstance(mContext);
		setting.setContent_type(content_type);
	}


	public void setPubs(String[] pubs){			
		Settings setting = Settings.getInstance(mContext);

		String pubs_temp = "";
		// Joins the items with "#" and drops the trailing separator, so {"a","b"} becomes "a#b"
		// and an empty array becomes an empty string.
		for (String pub : pubs) {			
			pubs_temp = pubs_temp + pub + "#";	
		}
		if(pubs_temp.length() > 0){
			pubs_temp = pubs_temp.substring(0, pubs_temp.length()-1);
		}

		setting.setPubs(pubs_temp);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back first navigates inside the coin screen's web view if it has history and consumes
		// the key; otherwise it drops the screen, cancels any pending myRunner run and finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{			
			if(adscreen != null)
			{
				if(adscreen.adview != null && adscreen.adview.canGoBack() ){
					Logger.e("onKeyUp go back", "yes ");
					adscreen.adview.goBack();
					return true;
				}else{
					adscreen = null;
				}

			}

			Logger.e("onKeyUp in reciever", "yes ");
			myHandler.removeCallbacks(myRunner);
			finish();					
		}

		return super.onKeyUp(keyCode, event);
	}
	
	
	/**
	 * myRunner runs on the thread this Handler was created on; getPendingCoins replaces the
	 * Handler with a new one.
	 */
	Handler myHandler = new Handler();
	/**
	 * Handles one stored transaction per run: the first run opens the database and moves to the
	 * first row, and each later run moves to the next row; clearData reposts it after each answer,
	 * so rows are checked one after another.
	 */
	Runnable myRunner = new Runnable() {

		@Override
		public void run() {
			Logger.e("myRunner called");
			if(d == null){
				d = new DataBase(mContext);
				d.open();
			}

			boolean isNext = true;
			if(c == null){
				Logger.e("when c null" , "when c null");
				c = d.fetchAllAlerts("tbl_transaction", 0);	
				// An empty result is not moved; isAfterLast reports true for a cursor with no
				// rows, so the run closes everything below.
				if(c != null && c.getCount() > 0){
					c.moveToFirst();
					Logger.e("when null" , "c"+ c.getCount());
				}				
			}else{
				Logger.e("when moveToNext" , "when moveToNext");
				c.moveToNext();			
			}
			// For example, with two rows the first run sends row 0, the second sends row 1 and the
			// third finds the cursor past the end and stops the chain.
			if (c!= null && c.isAfterLast() ){
				Logger.e("when isAfterLast" , "when isAfterLast");
				isNext = false;
			}

			if(c!= null && c.getCount() > 0 && isNext){	
				Logger.e("call pending transaction" , "pending transaction");
				String t_id = c.getString(1);// column 1 is t_id				
				// Columns 2 to 6 hold points, type, install type, package name and status, in the
				// order the constructor below takes them.
				String points = c.getString(2);
				String type = c.getString(3);
				String app_install_type = c.getString(4);
				String pkg_name = c.getString(5);
				String status = c.getString(6);
				Logger.e("call pending t_id" , "pending t_id "+ t_id);
				// Sent as a pending (not live) check, so a success broadcast carries the
				// transaction ID and clearData schedules the next row.
				new CheckTransactionOperation(t_id,type,app_install_type,points,false,true,pkg_name,status).execute();
			}			

			// Clearing both fields makes the next run, for example one from getPendingCoins, query
			// the table again from the start.
			if(!isNext){
				if(c != null){
					c.close();
				}			
				if(d != null){
					d.close();
				}
				
					c = null;
					d = null;
				
			}
		}
	};

	
	@Override
	public void onCompletion() {
		
	}

	
/**
 * Reports one transaction to the server and acts on the status in the reply; isLiveCall marks a
 * check started from onResume, and isPendingCallback marks one started from the myRunner chain.
 */
public class CheckTransactionOperation extends AsyncTask<String, Void, String>{
		
		Settings setting;
		String t_id;
		String type;
		String points;
		boolean isLiveCall;
		String app_install_type;
		boolean isPendingCallback;
		String pkg_name;
		String status;
		
		public CheckTransactionOperation(String t_id, String type, String app_install_type, String points,boolean isLiveCall, boolean isPendingCallback,String pkg_name,String status) {		
			this.t_id = t_id;
			this.type = type;	
			this.points = points;
			this.isLiveCall = isLiveCall;
			this.app_install_type = app_install_type;
			this.isPendingCallback = isPendingCallback;
			this.pkg_name = pkg_name;
			this.status = status;
			
			setting = Settings.getInstance(mContext);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			//SERVER CALL
			try {
				JSONObject request = new JSONObject();
				// Type "0" adds an install or open flag: install type "appinstall" (any case)
				// sends is_installed, and any other value sends is_opened.
				if(type.equals("0")){
					if(app_install_type.equalsIgnoreCase("appinstall"))
						request.put("is_installed", "yes");
					else
						request.put("is_opened", "yes");
				}
				request.put("t_id", t_id);
				// A status is included only when it has non-blank text.
				if(status != null && status.trim().length() >0 ){
					request.put("status", status);
				}
				
				Logger.e("request "+request.toString());
				// The JSON is passed through Comman.getEncodedValue and posted as the single form
				// field fields.
				String param = Comman.getEncodedValue(request.toString());

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("fields",param));
				String response = HttpProcess.postDataOnServerPOST("http://www.adnetwork.example/mobile/checkTransaction?fields=", nameValuePairs);
				
				return response;
			} catch(Exception e){
				e.printStackTrace();				
				Logger.e(e.toString());
				// Any failure, including a null type, returns an empty string, which onPostExecute
				// treats as no answer.
				return "";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A live check clears the web and install flags first, so a later onResume does not
			// check the same transaction again.
			if(isLiveCall){
				setting.setWebdirect(false);	
				setting.setAppInstall(false);
			}
			Logger.e("result", ""+result);
			if(result != null && !result.equals("")){
				// The reply is passed through Comman.getDecodedValue and then parsed; if it is not
				// JSON, status stays empty and is handled by the last branch below.
				String response = Comman.getDecodedValue(result);
				
				String status = "";
				try {
					JSONObject json = new JSONObject(response);
					if(json.has("status")){
						try {
							status = json.getString("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(json.has("message")){
						try {
							json.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();				
				}
				
				// Status "-1" deletes the stored row without a reward, "0" keeps it, "1"
				// broadcasts the points and deletes it, and any other value keeps it.
				if(status.equals("-1")){
					clearData(true,t_id,isPendingCallback);
				}else if(status.equals("0")){
					
					clearData(false,t_id,isPendingCallback);
										
				}				
				else if(status.equals("1") ){
				
					if(isPendingCallback){
						// A pending check includes the transaction ID in the broadcast, while a
						// live check sends an empty one.
						Constant.sendBroadCast(mContext, "1", points, t_id, "");
						// The stored current transaction is cleared only if it is this one.
						if(setting.getT_id().equals(t_id)){
							setting.setT_id("");
						}
					}else{
						Constant.sendBroadCast(mContext, "1", points, "", "");
						if(setting.getT_id().equals(t_id)){
							setting.setT_id("");
						}				}
					
					clearData(true,t_id,isPendingCallback);
							
					isFinishNeeded();												
				}else{
					// unknown status: keep the transaction stored
					clearData(false,t_id,isPendingCallback);
				}
				
			}else{
				
				// With no answer, clearData is not called, so the myRunner chain is not
				// rescheduled and the row stays stored.
				isFinishNeeded();
				
			}			
		}					
	}

	private void isFinishNeeded() {
		Logger.e("isFinishNeeded()");
		try
		{
			// Closes when the close-on-success flag is set; otherwise the coin screen is shown
			// again, and if it is null the exception sends control to finish.
			if(tellalinPackage.getClose_on_success_flag()){
				finish();
			}else{
				adscreen.show();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}	

	private  void checkPermission(Context context) {
		// Checks stop at the first missing permission, broadcasting status "0" with its name; the
		// network check below runs only when all six are present.
		if (!ManifestData.checkPermission(context, Manifest.permission.INTERNET)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.INTERNET");
			return;
		} else if (!ManifestData.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.READ_PHONE_STATE");
			return;
		} else if (!ManifestData.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.ACCESS_NETWORK_STATE");
			return;
		} else if (!ManifestData.checkPermission(context, Manifest.permission.WAKE_LOCK)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.WAKE_LOCK");
			return;
		} else if (!ManifestData.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE");
			return;
		} else if (!ManifestData.checkPermission(context, Manifest.permission.GET_ACCOUNTS)) {
			Constant.sendBroadCast(context, "0", "" , "" , "Undefined permission: android.permission.GET_ACCOUNTS permission: android.permission.INTERNET");
			return;
		}

		if(context == null){
			try {
				Constant.sendBroadCast(context, "0", "" , "" , "Context is null.");
				return;
			} catch (Exception e) {		
				e.printStackTrace();
			}
		}

		// No network is only broadcast; the caller goes on regardless.
		boolean isNetAvailable = Comman.isNetworkAvailable(context);
		if(!isNetAvailable){
			Constant.sendBroadCast(context, "0", "" , "" , "Problem connecting to the internet. Please Check your Internet connection.");
		}
	}

	@Override
	protected void onResume() {		
		Logger.e("TellalinManager onResume()");
		
		
		// Runs on every resume for the offerwall or all types, so the package is rebuilt and a new
		// coin screen is shown each time.
		if(integrationTypeCode == INTEGRATION_TYPE_OFFERWALL || integrationTypeCode == INTEGRATION_TYPE_ALL ){
			
			try{
				Settings setting = Settings.getInstance(this);
				
				/**
				 *Call the campaign list
				 */
				callCampaignList();

				// A check is made only if a coin screen already exists, a transaction ID is
				// stored, and the user left through a web link or an app install.
				if(adscreen != null && !"".equals(setting.getT_id()) && (setting.getWebdirect() || setting.getAppInstall())){
					// App install maps to type "0", which adds the install or open flag to the
					// request; a web link maps to "1".
					String con = (setting.getAppInstall()) ? "0" : "1";	
					adscreen.show();
					Logger.e("onResume inner", "points = " + setting.getPoints());
					String t_id = setting.getT_id();
					DataBase d = new DataBase(this);
					// Reads column 6, the stored status, of the row with this transaction ID, so
					// the server receives it with the check.
					String status = d.getRecord(d, "tbl_transaction", 0, "t_id="+t_id,this, 6);
					// Marked live and not pending, so a success broadcast has an empty transaction
					// ID and clearData resets the stored transaction settings.
					new CheckTransactionOperation(t_id, con,setting.getAPPINSTALLED_TYPE(), setting.getPoints(), true,false,setting.getPakcage_install(),status).execute();						
				}	

			}catch(Exception e){
			      e.printStackTrace();
			      Logger.e("TellalinManager onResume() :: "+e.toString());
			}
		}
		super.onResume();
	}

	private  void clearData(boolean isSuccess,String tid ,boolean isPendingTransaction)
	{

		try
		{
			Settings setting = Settings.getInstance(mContext);
		
			Logger.e("clearData", "1");
			DataBase d = new DataBase(mContext);
			Logger.e("clearData", "2");
			d.open();
			Cursor c = null;
			// Only a success deletes the row, looked up by transaction ID and removed by the ID in
			// column 0; a failure keeps it for a later replay.
			if(isSuccess){
				Logger.e("clearData", "data deleted");
				c = d.fetchAlert("tbl_transaction", 0, "t_id="+tid);
				if (c != null && c.getCount() > 0)
				{
					c.moveToFirst();
					d.deleteAlert("tbl_transaction", 0, c.getInt(0));
				}				
				Logger.e("clearData", "3");
			}
			
			if(c != null){
				c.close();
			}
			
			d.close();
			
			// A pending check schedules the next myRunner run after one second; a live check
			// instead resets every stored value of the current transaction.
			if(isPendingTransaction){
				
				myHandler.postDelayed(myRunner, 1000);
			} else{
				setting.setAPPINSTALLED_TYPE("");				
				setting.setPoints("");
				setting.setT_id("");
				setting.setWebdirect(false);
				setting.setAppInstall(false);
			}
			
		}
		catch(Exception e){
			 e.printStackTrace();
			Logger.e(e.toString());
		}
	}

	
	/**
	 * Returns true if at least one entry is usable; a missing status, message or others key throws
	 * before the loop, so the result is false.
	 */
	private boolean parseVideoListResponse(Context context, String results) {
		boolean resStatus = false;
		try {
			
			VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
			
			JSONObject mainJson = new JSONObject(results);
			String status = mainJson.getString("status");
			String message = mainJson.getString("message");
			// Kept so that GetVideoListTask can broadcast the server's own text when no entry is
			// usable.
			getVideoListMsg = message; // error message from GetVdo Response
			JSONArray othersArray = mainJson.getJSONArray("others");
			videoList = new ArrayList<VideoCampaign>();
		
			for(int i = 0; i < othersArray.length(); i++)
			{										
				JSONObject jsonObj = (JSONObject)othersArray.get(i);
				VideoCampaign videoCampaign = new VideoCampaign();
				String active = "";
				if(jsonObj.has("active"))
				{
					active = jsonObj.getString("active").trim();
				} 

				// An entry with active "1" counts as a success but is not added to videoList, so
				// the list can stay empty while the result is true.
				if(Constant.hasValue(active) && active.equalsIgnoreCase("1")){

					resStatus = true;

				}
				else if(status.equalsIgnoreCase("1"))
				{					
					String offerId = jsonObj.getString("offer_id").trim();
					videoCampaign.setOffer_id(offerId);
					if(Constant.hasValue(offerId)){
						// VideoPrefs is overwritten for each entry, so the last entry wins there
						// while videoList keeps them in order; with offers "5" then "6", videoList
						// starts with "5" but the stored offer id is "6".
						videoPrefs.setOffer_Id(offerId);
					} 	

					String campaign_id = jsonObj.getString("campaign_id").trim();
					videoCampaign.setCampaign_id(campaign_id);
					if(Constant.hasValue(campaign_id)){
						videoPrefs.setCampaign_Id(campaign_id);
					}

					String offerTitle = Constant.getStringFromJson(jsonObj, "offer_title");
					videoCampaign.setOffer_title(offerTitle);

					String campDesc = jsonObj.getString("campaign_description").trim();
					videoCampaign.setCampaign_description(campDesc);

					String videoUrl = Constant.getStringFromJson(jsonObj, "campaign_form_url");
					videoCampaign.setCampaign_form_url(videoUrl);

					String maxlead = Constant.getStringFromJson(jsonObj, "maxlead");
					videoCampaign.setMaxlead(maxlead);

					String videoTime = Constant.getStringFromJson(jsonObj, "video_time");
					videoCampaign.setVideo_time(videoTime);							

					String camp_success_limit = Constant.getStringFromJson(jsonObj, "camp_success_limit");
					videoCampaign.setCamp_success_limit(camp_success_limit);

					String videoType = Constant.getStringFromJson(jsonObj, "video_type");
					videoCampaign.setVideo_type(videoType);

					String adId = Constant.getStringFromJson(jsonObj, "adid");
					videoCampaign.setAdid(adId);
					if(Constant.hasValue(adId)){
						videoPrefs.setAd_Id(adId);
					}

					String skip = Constant.getStringFromJson(jsonObj, "skip");
					videoCampaign.setSkip(skip);
					if(Constant.hasValue(skip)){
						int skipInt = -1;
						try {
							// A skip value that is not a number is stored as -1.
							skipInt = Integer.parseInt(skip);
						} catch (Exception e) {					
							e.printStackTrace();
						}
						videoPrefs.setSkip(skipInt);
					}

					String trackId = Constant.getStringFromJson(jsonObj, "track_id");
					videoCampaign.setTrack_id(trackId);
					if(Constant.hasValue(trackId)){
						videoPrefs.setTrack_Id(trackId);
					}

					String bannerUrl = Constant.getStringFromJson(jsonObj, "video_banner_src");
					videoCampaign.setBanner_src(bannerUrl);

					String bannerClickUrl = Constant.getStringFromJson(jsonObj, "video_banner_click_thru");
					videoCampaign.setBanner_click_url(bannerClickUrl);
					if(Constant.hasValue(bannerClickUrl)){
						videoPrefs.setBanner_Click_Url(bannerClickUrl);
					}

					//vc
					String vc = Constant.getStringFromJson(jsonObj, "vc");
					videoCampaign.setVc(vc);

					if(Constant.hasValue(vc)){
						int vcInt = -1;
						try {
							// The coin value follows the same rule: text that is not a number is
							// stored as -1.
							vcInt = Integer.parseInt(vc);
						} catch (Exception e) {					
							e.printStackTrace();
						}
						videoPrefs.setVc(vcInt);
					}
					
					Settings settings = Settings.getInstance(context);
					// The raw coin text also becomes the stored points value.
					settings.setPoints(vc);
					
					// If a later entry throws, entries already added stay and a true result is
					// kept.
					videoList.add(videoCampaign);

					resStatus = true;
				}		
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.toString());
		}	

		return resStatus;
	}

	
	private void playVideo() {
		// Cleared first, so that a new list request can start even if playback fails.
		bIsInProcess = false;		
		VideoCampaign videoCampDefault = null;
		
		try 
		{
			// Plays only when the video folder listing exists; otherwise, or on any exception, the
			// stored video record is deleted.
			if(Constant.getAllVideos(mContext, "TellalinVdos") != null)
			{
				if(videoList != null && videoList.size()>0){
					// The first campaign is passed on; with an empty list the extra is null.
					videoCampDefault = videoList.get(0);
				}
				if(tellalinPackage == null){
					tellalinPackage = new TellalinPackage();
				}
				Intent intent = new Intent(mContext, PlayVideoCampaignActivity.class);
				intent.putExtra("isCached", bIsCached);
				intent.putExtra("isIncentivised", bIsIncentivised);
				intent.putExtra("androidID", tellalinPackage.getAndroidID().trim());
				intent.putExtra("timestamp", tellalinPackage.getTimestamp().trim());
				intent.putExtra("pkgname", tellalinPackage.getApp_bundle_name().trim());
				intent.putExtra("token", tellalinPackage.getToken().trim());			
				intent.putExtra("VideoCampaign", videoCampDefault);
							
				startVideoActivity(mContext,intent);	
				
			}	
			else{
				Constant.deleteVideoRecord(mContext);
			}	
		} 
		catch (Exception e) {
			e.printStackTrace();
			Constant.deleteVideoRecord(mContext);
			Logger.e("Inside playVideo :: "+e.toString());
		}
	}

	
	/**
	 * @param context
	 */
	private void checkVideoCached(Context context) {
		Logger.e("Inside isVideoCached ");
		VideoCampaign videoCampDefault = null;
		String videoName = "";

		// Nothing happens when the flow is not cached, so no download is started.
		if(bIsCached)
		{			
			if(videoList != null && videoList.size() > 0){
				videoCampDefault = videoList.get(0);
				Logger.e("Inside isVideoCached: bIsCached = true ");
				videoName = Constant.getFileName(context, videoCampDefault.getCampaign_form_url().trim(), videoCampDefault.getAdid(),"TellalinVdos",false);

			} else {
				// With no campaign, the name is asked for with empty URL and ad ID.
				videoName = Constant.getFileName(context, "", "","TellalinVdos", false);
			}

			Logger.e("Inside isVideoCached: video url: " + videoName);
			// Keeps only the text after the last "/", so a path a/b/c.mp4 is matched as c.mp4.
			videoName = videoName.substring(videoName.lastIndexOf("/") + 1,videoName.length()).trim();
			Logger.e("Inside isVideoCached:  video file name: " + videoName);
			// The folder is listed twice; a match means the video is already downloaded and no
			// download is started.
			if(Constant.getAllVideos(context, "TellalinVdos") != null && Constant.getAllVideos(context, "TellalinVdos").contains(videoName))
			{
				bIsInProcess = false;
				setVideoAvailable(true);
				Logger.e("Inside isVideoCached:  video is cached : " );
				if(Logger.getDebug()){				
					Toast.makeText(mContext, "video is Cached ", Toast.LENGTH_SHORT).show();
				}
				Logger.e("GetVideoListTask results :: Already downloaded");

				downloadCompleted();	

			}
			else {
				//check if an offer available
				if(videoCampDefault != null){
					downloadVideo(videoCampDefault);
				}
			}

		}

	}

	/** This method to send event on completion video download    
	 * 
	 */
	void downloadCompleted(){
		// Reads the coin value saved by parseVideoListResponse and persists it, then either plays
		// the video or reports the value, depending on bIsDownloadInstance.
		try {			
			bIsInProcess = false;
			VideoPrefs videoPrefs = VideoPrefs.getInstance(mContext);
			int vcValue = videoPrefs.getVc();			
			setVideoVc(vcValue);
			if(!bIsDownloadInstance){				
				//Add play call here
				playVideo();
			}else{
				if(mDownloadListener != null){
					mDownloadListener.onDownloadCompletion(vcValue);					
				}
			}
		}catch (Exception e) {
			e.printStackTrace();

		}
		
	}
	/**
	 * @param videoCampDefault
	 */
	private void downloadVideo(VideoCampaign videoCampDefault) {
		Logger.e("GetVideoListTask results :: new DownloadTask :: "+videoCampDefault.getCampaign_form_url().trim());
		isDownloadingInProgress = true;
		String videoUrl = videoCampDefault.getCampaign_form_url().trim();
		String adId = videoCampDefault.getAdid().trim();

		// Only URLs ending in ".mp4" or ".3gp" are downloaded; for any other URL nothing starts
		// and the coin value is left unchanged.
		if(Constant.hasValue(videoUrl) && (videoUrl.endsWith(EXTENSION_MP4) || videoUrl.endsWith(EXTENSION_3GP))){
			// The coin value reads 0 while the download runs, until downloadCompleted stores the
			// real one.
			setVideoVc(0);
			new DownloadTask(mContext,"TellalinVdos").execute(videoUrl,adId);
			
			//download banner, if any
			String bannerSrc = videoCampDefault.getBanner_src();
			if(Constant.hasValue(bannerSrc)){			
				bIsBannerAvailable = true;
				// The banner goes to a separate image folder under the same ad ID.
				new DownloadTask(mContext,"TellalinImage").execute(bannerSrc,adId);
			}
		}
		
	}

	/**
	 * @param context
	 * @param intent
	 */
	private void startVideoActivity(Context context, Intent intent) {	
		Logger.e("Inside startVideoActivity()");
		if (intent != null) {
			try{
				// setFlags replaces any flags already on the intent before NEW_TASK is added,
				// which is needed because mContext may be the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			catch(Exception e){
				e.printStackTrace();
				Logger.e(e.toString());
			}
		} 
	}
	
	/**
	 *AsyncTask for fetching the video campaign detail 
	 */
	class GetVideoListTask extends AsyncTask<String, Void, String>{
		Context context;
		Settings setting;
		GetVideoListTask(Context ctx){
			context = ctx;
			// Raised when the task is built, so startVideoCaching skips new list requests until
			// the flow clears the flag.
			bIsInProcess = true;
			Logger.e("inside constructor of GetVideoListTask");
			if(tellalinPackage == null){
				tellalinPackage = new TellalinPackage();
			}
			setting = Settings.getInstance(ctx);		
		}
		
		
		@Override
		protected String doInBackground(String... params) { 
			String responseString = null;
			try { 				
				// The request is sent only when the access key, app ID and bundle name all have
				// values; otherwise the result is null and the failure message is broadcast.
				if(Constant.hasValue(setting.getAccess_Key().trim()) && Constant.hasValue(tellalinPackage.getAppid().trim()) && Constant.hasValue(tellalinPackage.getApp_bundle_name().trim())){			
					String requestUrl = params[0];
					Logger.e("GetVideoListTask requestUrl :: "+requestUrl); 
					responseString = Constant.reqGet(requestUrl);
				}
			} catch (Exception e) {	
				e.printStackTrace();
				Logger.e(e.toString());
			}
			return responseString;
		}	

		@Override
		protected void onPostExecute(String results) {
			try 
			{
				Logger.e("GetVideoListTask onPostExecute results :: "+results);
		
				if(Constant.hasValue(results))
				{	
					Logger.e("before parseVideoListResponse in onPostExecute of GetVideoListTask :: ");
					boolean resReturn = parseVideoListResponse(context,results);
					if(resReturn){
						Logger.e("before isVideoCached(context) in onPostExecute of GetVideoListTask :: ");
						
						// A new usable list resets the gratified flag before the cache check.
						VideoPrefs.getInstance(mContext).setGratified(false);
						checkVideoCached(context);
					}else{
						// Both failure paths clear the in-process flag and broadcast status "0"
						// with the server message or the default text.
						bIsInProcess = false;
						Constant.sendBroadCast(context, "0", "" , "" ,  getVideoListMsg);
					}

				}
				else
				{
					bIsInProcess = false;
					Constant.sendBroadCast(context, "0", "" , "" ,  getVideoListMsg);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

		
	/**Use this method to play video campaign
	 * @param aIsIncentivisied
	 * @param aScreeName
	 */
	public void playVideoCampaign(boolean aIsIncentivisied, String	aScreeName){
		// Plays whatever is already cached without requesting a new list; the screen name set here
		// is used by the next list URL.
		this.bIsIncentivised = aIsIncentivisied;
		this.mScreeName = aScreeName;
		playVideo();
	}
	
}
