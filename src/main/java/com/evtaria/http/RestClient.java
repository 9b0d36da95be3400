/*
 * Static gateway between the SDK and its REST service. Each public method builds form parameters
 * or a JSON body, points it at a path expanded by SensorSettings.buildUrl, and sends it either
 * through one lazily created shared AsyncClient with a callback or through one lazily created
 * DefaultClient that blocks and returns a Response. Device id and type stored by setDeviceInfo go
 * into every agent-creation and login request, so that call has to come first. loginForToken,
 * postEventsSync and JsonCallback all pass responses through parseResponse. parseResponse turns
 * error statuses into PGException or IOException and otherwise returns a JSONObject.
 */
package com.evtaria.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.evtaria.api.PGAgent;
import com.evtaria.api.PGEventListener;
import com.evtaria.api.PGException;
import com.evtaria.core.Logger;
import com.evtaria.sensor.service.SensorSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.NoHttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestClient {
	
	/**
	 * Created on the first getClient call and reused by every asynchronous request and by
	 * createAgentSync.
	 */
	private static AsyncClient sharedClient;
    private static DefaultClient syncClient;
    /**
     * The pa_id and pa_type values sent with agent and login requests; both are null until
     * setDeviceInfo runs.
     */
    private static String paId;
    private static String paType;

	
	private RestClient() {
	}

	public static void setDeviceInfo( String pa_id, String pa_type) {
        System.out.println( "Devic ID: " + pa_id);
        paType = pa_type;
        paId = pa_id;
    }
	
	private static AsyncClient getClient() {
        if (sharedClient == null)
        {
            sharedClient = new AsyncClient();
            sharedClient.resetRetryCount();
        }
        return sharedClient;
    }
	
    private static DefaultClient getSyncClient()
        throws PGException
    {
        if (syncClient == null)
        {
            syncClient = new DefaultClient();
            // The blocking client gets its fixed 2000 timeout once, at creation, and later calls
            // reuse it unchanged.
            syncClient.setTimeout(2000);
        }
        return syncClient;
    }
	
	/**
	 * Turns a Response into JSON or an exception. A null response raises NoHttpResponseException,
	 * and any status of 400 or more always throws. Below 400, the body is parsed according to its
	 * first non-blank character. A PGException thrown inside the try is not caught by the
	 * JSONException handler, so it reaches the caller as it is.
	 */
	private static JSONObject parseResponse(Response response)
	        throws PGException, IOException {
	    try {
	        if (response == null)
	        {
	            throw new NoHttpResponseException("No response from server");
	        }

	        String responseString = response.getBody();

	        if (response.getStatusCode() >= 400)
	        {
	            if (responseString == null)
	            {
	                throw new IOException("Server Error");
	            } else {
	                // An error body must itself be JSON; if it is not, the JSONException becomes
	                // an IOException in the handler below.
	                JSONObject responseJson = new JSONObject(responseString);

	                // Two error layouts are accepted. With both "error" and "code", the code comes
	                // from "code" and the text from "error". With only "error", the code is
	                // "error" itself and the text is "error_description". A body without "error"
	                // counts as a plain server error. Example:
	                // {"error":"1403","error_description":"x"} throws PGException("x", 1403).
	                if (!responseJson.has("error") || !responseJson.has("code"))
	                {
	                    if (!responseJson.has("error"))
	                    {
	                        throw new IOException("Server Error");
	                    }

	                    Logger.INSTANCE.logDebug( "BOO", responseJson.toString() );

	                    Integer codeInt = Integer.parseInt( responseJson.optString("error") );

                        // Code 1402 makes PGAgent re-register before the exception is thrown, so
                        // the caller still sees the failure.
                        if( codeInt == 1402 )
                        {
                            Logger.INSTANCE.logError( "RESTClient", "Invalid access token...");
                            PGAgent.reRegister();

                        }

                        throw new PGException( responseJson.optString( "error_description" ), codeInt);
	                } else {
	                    Logger.INSTANCE.logDebug( "BOO", responseJson.toString() );

	                    Integer codeInt = Integer.parseInt( responseJson.optString("code") );

                        if( codeInt == 1402 )
                        {
                            Logger.INSTANCE.logError( "RESTClient", "Invalid access token...");
                            PGAgent.reRegister();

                        }

                        throw new PGException( responseJson.optString( "error" ), codeInt);
	                }

	            }

	        }

	            // Success
	            if (responseString == null || responseString.length() == 0)
	            {
	                // Reached only for statuses below 400. An empty or null body yields an empty
	                // object rather than an error.
	                return new JSONObject();
	            }
	            else if (responseString.trim().startsWith("{"))
	            {
	                return new JSONObject(responseString);
	            }
	            else if (responseString.trim().startsWith("["))
	            {
	                // a top-level array is wrapped under the key "array"
	                return new JSONObject("{array: " + responseString + "}");
	            }
	            else
	            {
	                // Any other text, such as a bare string or number, is dropped and also yields
	                // an empty object.
	                return new JSONObject();
	            }

	    }
	    catch (JSONException e)
	    {
	        int statusCode = response.getStatusCode();

	        String msg = "Response Status1: " + statusCode;

	        msg = e.getMessage();

	        // Malformed JSON in either an error body or a success body surfaces as an IOException
	        // wrapping the JSONException.
	        throw new IOException(e);
	        
	    }


	}
	
    /**
     * Registers a personal agent by posting form fields to /personalagent. clientId is split at
     * its first colon into client_id and client_secret, and partnerId and key go out as username
     * and password.
     */
    public static void createAgentAsync(String clientId, String partnerId, String key,
                                        JsonCallback callback)
    {
        Pair<String, String> clientCreds = splitClientCredentials(clientId);

        Params params = new Params()
            .add("client_id", clientCreds.first)
            .add("client_secret", clientCreds.second)
            .add("pa_id", paId).add("pa_type", paType)
            .add("username", partnerId)
            .add("password", key);
        getClient().post(SensorSettings.buildUrl("/personalagent"), params, callback);
    }
	
	/**
	 * Blocking login that sends the same fields as loginAsync through the sync client.
	 * parseResponse throws on any error status. The method returns the "access_token" value, or an
	 * empty string when the success body lacks it.
	 */
	public static String loginForToken( String client_id, String username, String password )
	        throws PGException, IOException {

	    Pair<String, String> keyPair = splitClientCredentials(client_id);

        Params params = new Params().add("client_id", keyPair.first)
            .add("client_secret", keyPair.second)
            .add("pa_id", paId).add("pa_type", paType)
            .add("username", username)
            .add("password", password)
            .add("grant_type", "password");

	    DefaultClient client = getSyncClient();
        String url = SensorSettings.buildUrl("/userlogin");
        Response response = client.fetch(url, params);
        JSONObject result = parseResponse(response);

        return result.optString("access_token");
		
	}

    /**
     * Sends the same request as loginForToken but returns the raw Response without parseResponse,
     * so status checks and error codes are left to the caller and a 1402 code does not trigger
     * reRegister here.
     */
    public static Response loginResponse(String client_id, String username, String password) throws PGException, IOException {

        Pair<String, String> keyPair = splitClientCredentials(client_id);

        Params params = new Params().add("client_id", keyPair.first)
                .add("client_secret", keyPair.second)
                .add("pa_id", paId).add("pa_type", paType)
                .add("username", username)
                .add("password", password)
                .add("grant_type", "password");

        DefaultClient client = getSyncClient();
        String url = SensorSettings.buildUrl("/userlogin");
        return client.fetch(url, params);
    }

	/**
	 * Sends the createAgentAsync fields through the shared asynchronous client's fetch and
	 * discards whatever it returns, so no outcome reaches the caller.
	 */
	public static void createAgentSync( String client_id, String username, String password )
	{
		Pair<String, String> keyPair = splitClientCredentials(client_id);
		
		Params params = new Params()
        .add("client_id", keyPair.first)
        .add("client_secret", keyPair.second)
        .add("pa_id", paId)
        .add("pa_type", paType)
        .add("username", username)
        .add("password", password);
	    getClient().fetch(SensorSettings.buildUrl("/personalagent"), params);
	}
	
    public static void loginAsync( String client_id, String username,
                                   String password, JsonCallback callback)
    {
        Pair<String, String> keyPair = splitClientCredentials(client_id);

        Params params = new Params()
            .add("client_id", keyPair.first)
            .add("client_secret", keyPair.second)
            .add("pa_id", paId).add("pa_type", paType)
            .add("username", username)
            .add("password", password)
            .add("grant_type", "password");
        getClient().post(SensorSettings.buildUrl("/userlogin"), params, callback);
    }
	
	/**
	 * Posts the events array as JSON text, and a null array sends an empty body. The token is
	 * appended to the query string without encoding.
	 */
	public static void postEvents(String access_token, JSONArray events, JsonCallback callback) {
		byte[] body = new byte[0];
		if (events != null) {
			body = events.toString().getBytes();
		}

        getClient().postBytes(SensorSettings.buildUrl("/events?access_token=" + access_token), "application/json", body, callback);
    }

    /**
     * Blocking variant that takes JSON text already serialized. parseResponse is used only for its
     * exceptions, so an error status throws PGException or IOException and success returns
     * nothing.
     */
    public static void postEventsSync(String accessToken, String events)
        throws PGException, IOException
    {
        byte[] body = new byte[0];
        if (events != null) {
            body = events.getBytes();
        }

        HttpClient client = getSyncClient();
        String url = SensorSettings.buildUrl("/events?access_token=" + accessToken);
        Response response = client.execute(new PostRequest(url, "application/json", body));

        parseResponse(response);
    }
	
	/**
	 * Requests /optout/ followed by the stored pa_id, with no query parameters.
	 */
	public static void optOut(ResponseCallback callback) {
        getClient().get(SensorSettings.buildUrl("/optout/" + paId), null, callback);
    }
	
	/**
	 * Saves facebook_sensor=on to the server only when the Facebook sensor is enabled locally.
	 * Otherwise nothing is sent and the listener is never called. On success,
	 * FacebookSettingsCallback reads the settings back to tell the listener the outcome.
	 */
	public static void enableFacebookSensor( String access_token, Context context, boolean launchActivity, PGEventListener listener)
	{
		JSONArray settings = new JSONArray();
		if(SensorSettings.isFacebookSensorEnabled(context)) 
		{
			try {
                JSONObject setting = new JSONObject();
                setting.put("name", "facebook_sensor");
                setting.put("value", "on");
                settings.put(setting);
            } catch (JSONException e) {
            	
                e.printStackTrace();
            }
		}

		if (settings.length() > 0) {
            try {
                // The body is a one-element array:
                // [{"operation":"save","data":[{"name":"facebook_sensor","value":"on"}]}].
                JSONObject datum = new JSONObject();
                datum.put("operation", "save");
                datum.put("data", settings);

                JSONArray data = new JSONArray();
                data.put(datum);

                byte[] body = data.toString().getBytes();
                getClient().postBytes(
                    SensorSettings.buildUrl("/settings?access_token=" + access_token),
                    "application/json", body,
                    new FacebookSettingsCallback(listener, context, access_token));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
	}

    public static void getSettings(String access_token, JsonCallback callback) {
        // The token travels as a query parameter built by Params rather than being concatenated
        // into the path string.
        Params params = new Params()
            .add("access_token", access_token);
        getClient().get(SensorSettings.buildUrl("/settings"), params, callback);
    }
	
	/**
	 * Pushes the local on/off state of each available sensor to /settings. Example: location
	 * enabled and on, app sensor unavailable, Facebook enabled but off gives data
	 * [{location_sensor,on},{facebook_sensor,off}]. An empty token, or no sensor qualifying, sends
	 * nothing.
	 */
	public static void syncSensorSettings(String access_token, Context context) {
        if (TextUtils.isEmpty( access_token )) {
            return;
        }

        JSONArray settings = new JSONArray();
        // Location
        if (SensorSettings.isLocationSensorEnabled(context)) {
            try {
                JSONObject setting = new JSONObject();
                setting.put("name", "location_sensor");
                setting.put("value", SensorSettings.isLocationSensorOn(context) ? "on" : "off");
                settings.put(setting);
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
        }

        // Application
        if (SensorSettings.isAppSensorAvailable(context)) {
            try {
                JSONObject setting = new JSONObject();
                setting.put("name", "application_sensor");
                setting.put("value", SensorSettings.isAppSensorEnabled(context) ? "on" : "off");
                settings.put(setting);
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
        }

        // Facebook
        if (SensorSettings.isFacebookSensorEnabled(context)) {
            try {
                JSONObject setting = new JSONObject();
                setting.put("name", "facebook_sensor");
                setting.put("value", SensorSettings.isFacebookSensorOn(context) ? "on" : "off");
                settings.put(setting);
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
        }

        if (settings.length() > 0) {
            try {
                JSONObject datum = new JSONObject();
                datum.put("operation", "save");
                datum.put("data", settings);

                JSONArray data = new JSONArray();
                data.put(datum);

                byte[] body = data.toString().getBytes();
                // A plain JsonCallback only logs the outcome, so failures here are not reported to
                // the caller.
                getClient().postBytes(SensorSettings.buildUrl("/settings?access_token=" + access_token), "application/json", body, new JsonCallback());
            } catch (JSONException e) {
                
                e.printStackTrace();
            }
        }
    }
	
	public static void sendDeviceInfo( String access_token, String jsonDeviceInfo, StringCallback callback )
	{
		Logger.INSTANCE.logDebug( "RESTClient", "sending device info" );

		// jsonDeviceInfo is sent verbatim as the JSON body and must be non-null, since getBytes is
		// called on it directly.
		byte[] body = jsonDeviceInfo.getBytes();

        getClient().postBytes(SensorSettings.buildUrl("/device?access_token=" + access_token), "application/json", body, callback);

    }
	
	public static void createUserAdvertiser( String app_key, String access_token, String partner_user_id,
                                             String advertiser_id, JsonCallback callback)
    {
        // The body has the shape
        // {"app_key":...,"data":{"partner_user_id":...,"advertiser_id":...}}. If a put throws, the
        // exception is printed and whatever keys were already set are still posted.
        JSONObject advertiserData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            advertiserData.put("app_key", app_key);
            data.put("partner_user_id", partner_user_id);
            data.put("advertiser_id", advertiser_id);
            advertiserData.put("data", data);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }

        getClient().postBytes(SensorSettings.buildUrl("/user/1.0?access_token=" + access_token),
                              "application/json", advertiserData.toString().getBytes(), callback);
        
   	}
	
	public static void sendExternalUserId(String access_token, String externalUserId, StringCallback callback) {
        Logger.INSTANCE.logDebug("RESTClient", "sending external user id");

        String url;
        try {
            // The id goes into a path segment, so the "+" that URLEncoder produces for spaces is
            // replaced with %20; for example "a b" becomes "a%20b".
            url = SensorSettings.buildUrl(
                "/personalagent/partner/" + URLEncoder.encode(externalUserId, "utf-8").replace("+", "%20")
                + "?access_token=" + access_token);
            getClient().getWithContentType(url, "application/string", callback);
        } catch (UnsupportedEncodingException e) {
            
            e.printStackTrace();
        }
	}
	
    /**
     * Sends the same body as createUserAdvertiser, with size=0 added to the query string.
     */
    public static void createUserAdvertiserSized(String app_key, String access_token, String partner_user_id,
                                                 String advertiser_id, JsonCallback callback)
    {
        JSONObject advertiserData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            advertiserData.put("app_key", app_key);
            data.put("partner_user_id", partner_user_id);
            data.put("advertiser_id", advertiser_id);
            advertiserData.put("data", data);
        } catch (JSONException e) {
            
            e.printStackTrace();
        }

        getClient().postBytes(
            SensorSettings.buildUrl("/user/1.0?access_token=" + access_token + "&size=0"),
            "application/json", advertiserData.toString().getBytes(), callback);
        
    }

    /**
     * Split the clientId that has been passed in into a clientId and a client secret.
     *
     * @param clientId a String in the form of "clientId:clientSecret"
     * @return Pair of clientId and client secret
     */
    private static Pair<String,String> splitClientCredentials(String clientId) {
        // Splits at the first colon only, so "id:a:b" gives ("id","a:b"). Without a colon the
        // secret is an empty string.
        int index = clientId.indexOf(':');
        Pair<String, String> keyPair;
        if (index >= 0) {
            keyPair = Pair.create(clientId.substring(0, index), clientId.substring(index + 1));
        } else {
            keyPair = Pair.create(clientId, "");
        }
        return keyPair;
    }

    /**
     * onError is final and routes transport failures through logFailure. onResponse runs every
     * response through parseResponse, and any failure there, including PGException, also goes to
     * logFailure. Subclasses customize onSuccess and logFailure, and logFailure sees both kinds of
     * error.
     */
    public static class JsonCallback extends ResponseCallback {
        @Override
        public final void onError(Exception e) {
            logFailure(e);
            Logger.INSTANCE.logDebug("RESTClient", "Error: " + e.getMessage());
        }

        @Override
        public void onResponse(Response response) {
            try {
                JSONObject json = parseResponse(response);
                onSuccess(json);
            } catch (Exception e) {
                logFailure(e);
            }
        }

        public void logFailure(Exception e) {
            Logger.INSTANCE.logDebug("RESTClient", "Fail: " + e.getMessage());
        }

        public void onSuccess(JSONObject response) {
            Logger.INSTANCE.logDebug("RESTClient", "Success: " + response.toString() );
        }
    }

    /**
     * Repeats parseResponse's error handling for the "error"/"error_description" layout only, then
     * passes the raw body string, unparsed, to onSuccess. A body with "code" but no "error" counts
     * as a plain server error here.
     */
    public static class StringCallback extends ResponseCallback {
        @Override
        public final void onError(Exception e) {
            onFailure(e);
            Logger.INSTANCE.logDebug("RESTClient", "Error: " + e.getMessage());
        }

        @Override
        public void onResponse(Response response) {
            try {
                String responseString = response.getBody();
                if (response.getStatusCode() >= 400) {
                    if (responseString == null) {
                        throw new IOException("Server Error");
                    } else {
                        JSONObject responseJson = new JSONObject(responseString);

                        if (!responseJson.has("error")) {
                            throw new IOException("Server Error");
                        } else {
                            responseJson.toString();

                            Integer codeInt = Integer.parseInt(responseJson.optString("error"));

                            if (codeInt == 1402) {
                                Logger.INSTANCE.logError("RESTClient", "Invalid access token...");
                                PGAgent.reRegister();

                            }

                            throw new PGException(responseJson.optString("error_description"), codeInt);
                        }

                    }

                }
                // Any status below 400 lands here with the body as returned, which may be null.
                onSuccess(responseString);
            } catch (Exception e) {
                // Exceptions thrown inside onSuccess are also caught here and reported as
                // failures.
                onFailure(e);
            }
        }

        public void onFailure(Exception e) {
            Logger.INSTANCE.logDebug("RESTClient", "Fail: " + e.getMessage());
        }

        public void onSuccess(String responseData) {
            Logger.INSTANCE.logDebug("RESTClient", "Success: " + responseData.toString());
        }
    }

    /**
     * Chained after the settings save in enableFacebookSensor; it keeps the listener, context and
     * token for the follow-up read.
     */
    static final class FacebookSettingsCallback extends JsonCallback {
        final PGEventListener listener;
        final Context context;
        private String accessToken;

        FacebookSettingsCallback(PGEventListener listener, Context context, String access_token) {
            this.listener = listener;
            this.context = context;
            this.accessToken = access_token;
        }

        @Override
        public final void onSuccess(JSONObject parsedResponse) {
            super.onSuccess(parsedResponse);
            // Without a listener, the change is announced by broadcasting SETTINGS_CHANGED_ACTION
            // on the context instead.
            if (listener == null) {
                context.sendBroadcast(new Intent(SensorSettings.SETTINGS_CHANGED_ACTION));
            }
            else
            {
                getSettings(accessToken, new FacebookSensorCallback(this));
            }
        }

        /**
         * Interprets the settings read that follows the save and reports the result through the
         * parent's listener.
         */
        static final class FacebookSensorCallback extends JsonCallback {
            private FacebookSettingsCallback parent;

            FacebookSensorCallback(FacebookSettingsCallback parent) {
                this.parent = parent;
            }

            @Override
            public synchronized final void onSuccess(JSONObject parsedResponse) {
                super.onSuccess(parsedResponse);
                // An "error" key in the body ends processing without notifying the listener.
                if (parsedResponse.has("error")) {
                    return;
                }
                // A top-level JSON array from the server arrives wrapped under "array" by
                // parseResponse, so the list is read from that key. An object reply leaves it null
                // and is reported as a failure.
                JSONArray settings = parsedResponse.optJSONArray("array");
                if (settings != null) {
                    for (int i = 0; i < settings.length(); i++) {
                        JSONObject setting = settings.optJSONObject(i);
                        String name = setting.optString("name");
                        String value = setting.optString("value");

                        // The first facebook_sensor entry with value "on" enables the sensor,
                        // reports success and stops. An entry with any other value disables the
                        // sensor and reports failure, but the loop keeps going. If no entry has
                        // that name, the listener hears nothing.
                        if (name.equals("facebook_sensor")) {
                            if (value.equals("on") == true) {
                                SensorSettings.setFacebookSensorEnabled(parent.context, true);
                                parent.listener.onFacebookAuthenticationSuccess();
                                Logger.INSTANCE.logDebug("", "FACEBOOK_SENSOR_ON");
                                return;
                            } else {
                                SensorSettings.setFacebookSensorEnabled(parent.context, false);
                                Logger.INSTANCE.logDebug("", "FACEBOOK_SENSOR_OFF");
                                parent.listener.onFacebookAuthenticationFailure(new PGException(""));
                            }
                        }
                    }
                } else {
                    parent.listener.onFacebookAuthenticationFailure(new PGException(""));
                }
            }
        }
    }
}
