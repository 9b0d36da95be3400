package com.evtaria.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evtaria.sensor.service.SensorSettings;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * Utility class for getting unique Device ID and other things.
 * 
 */
public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    private static JSONObject deviceInfo;

    private DeviceInfo() {
    }

    /**
     * Get random UUID as a String
     * 
     * @return random UUID string
     */
    public static String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Get the device id from the sensor settings. If this not available for
     * whatever reason then we fall back to another implementation.
     * 
     * @param context
     *            Context
     * @return deviceId
     * 
     */
    public static String getDeviceId(Context context) {

        // The stored id is preferred. A null or empty value falls back to the Android id.
        String persistentId = SensorSettings.getDeviceId(context);
        Logger.INSTANCE.logDebug(TAG, "Id : " + persistentId);
        if (TextUtils.isEmpty(persistentId)) {
            persistentId = getFallbackDeviceId(context);
            Logger.INSTANCE.logDebug(TAG, "Persistent Id : " + persistentId);
        }
        return persistentId;
    }

    /**
     * Fallback method when the sensor settings provide no device id
     * 
     * @param context
     * @return String extracted from android system
     */
    public static String getFallbackDeviceId(Context context) {
        String fallbackId = null;
        // Take Android ID
        fallbackId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For this known Android ID value use the telephony device id, or a random UUID
        if ("9774d56d682e549c".equals(fallbackId)) {
            TelephonyManager telemanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String devId = telemanager.getDeviceId();

            // A null telephony id gives a new random UUID on every call, so this fallback is not
            // stable across calls.
            fallbackId = devId == null ? UUID.randomUUID().toString() : devId;
        }
        // If the Android id itself is null, the equals check fails and null is returned.
        return fallbackId;
    }

    /**
     * Function gathering the device information
     * 
     * @param context
     *            Context
     * @return static JSONObject containing some device info
     * 
     */
    public static JSONObject getDeviceInfo(Context context) {
        // One static object is shared by all callers and updated in place on each call. putOpt
        // skips null values, so a field set by an earlier call stays when its new value is null.
        if (null == deviceInfo) {
            deviceInfo = new JSONObject();
        }

        try {
            String osName = "android " + Build.VERSION.RELEASE;
            String model = Build.MODEL;

            String deviceId = SensorSettings.getDeviceId(context);
            String deviceIdType = SensorSettings.getDeviceIdType(context);

            deviceInfo.putOpt("operating_system", osName);
            deviceInfo.putOpt("model", model);
            deviceInfo.putOpt("device_id", deviceId);
            deviceInfo.putOpt("device_id_type", deviceIdType);
            deviceInfo.putOpt("manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            Logger.INSTANCE.logDebug(TAG, e.getMessage());
        }

        return deviceInfo;
    }

    /**
     * Hook for the sdk version.
     * 
     * @return sdk version (i.e.: 1.11.3-b2)
     */
    public static String getSdkVersion() {
        return "1.11.3-b2";
    }

    /**
     * Generates a random password.
     * 
     * The arguments are not used: the length is 7 to 32 characters, with one
     * capital letter, one digit and one special character, the rest lowercase.
     * 
     * @param minimumLength
     * @param numOfCapAlpha
     * @param numOfDigits
     * @param numOfSplChars
     * @param numOfLowerAlpha
     * @return generated password
     */
    public static String generatePassword(int minimumLength, int numOfCapAlpha, int numOfDigits, int numOfSplChars,
            int numOfLowerAlpha) {
        String capAlpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String lowerAlpha = "abcdefghijklmnopqrstuvwxyz";
        String specialChars = "!@#$%^&*_=+-/";
        String numbers = "0123456789";

        SecureRandom rnd = new SecureRandom();
        // nextInt(26) gives 0..25, so len is 7..32.
        int len = rnd.nextInt(26) + 7;

        char[] password = new char[len];
        // Each mandatory character takes a distinct empty slot. With len of at least 7, a free
        // slot always remains, so getNextIndex ends.
        int index = -1;
        // index for mandatory capcase
        for (int i = 0; i < 1; i++) {
            index = getNextIndex(rnd, len, password);
            password[index] = capAlpha.charAt(rnd.nextInt(capAlpha.length()));
        }
        // index for mandatory number
        for (int i = 0; i < 1; i++) {
            index = getNextIndex(rnd, len, password);
            password[index] = numbers.charAt(rnd.nextInt(numbers.length()));
        }
        // index for mandatory special chars
        for (int i = 0; i < 1; i++) {
            index = getNextIndex(rnd, len, password);
            password[index] = specialChars.charAt(rnd.nextInt(specialChars.length()));
        }
        // Unfilled slots still hold the default char 0, which marks them for lowercase.
        for (int i = 0; i < len; i++) {
            if (password[i] == 0) {
                // fill the remaining positions with lowercase chars
                password[i] = lowerAlpha.charAt(rnd.nextInt(lowerAlpha.length()));
            }
        }

        return new String(password);
    }

    /**
     * 
     * 
     * Picks a random index of the password that is still empty
     * 
     * @param rnd
     * @param len
     * @param password
     * @return free index
     */
    private static int getNextIndex(SecureRandom rnd, int len, char[] password) {
        // This loops until it hits a zero slot and would never return on a full array.
        int index;
        for (;;) {
            index = rnd.nextInt(len);
            if (password[index] == 0) {
                break;
            }
        }
        return index;
    }

    /**
     * Check to see that the Class PGSettings exists and can be instantiated.
     * Return true if this feature is supported.
     * 
     * @param context
     * @return true if the class was loaded and instantiated
     */
    public static boolean hasPgSettingsClass(Context context) {
        boolean rtn = false;
        String className = "com.evtaria.api.debug.PGSettings";
        ClassLoader loader = context.getClassLoader();
        try {
            Logger.INSTANCE.logDebug("PGUtils", "Loading class: " + className);
            // newInstance needs an accessible no-argument constructor. Anything the constructor
            // itself throws is not caught here.
            loader.loadClass(className).newInstance();
            rtn = true;
        } catch (ClassNotFoundException e) {
            Logger.INSTANCE.logDebug("PGUtils", "Class not found excpetion loading: " + className);
        } catch (InstantiationException e) {
            Logger.INSTANCE.logDebug("PGUtils", "InstantiationException excpetion loading: " + className);
        } catch (IllegalAccessException e) {
            Logger.INSTANCE.logDebug("PGUtils", "Ill excpetion loading: " + className);
        }
        return rtn;
    }

    /**
     * Get the current timestamp.
     * 
     * @return Timestamp inside a formatted {@link String}
     */
    public static String currentTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default locale and time zone.
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        return outputFormat.format(date);
    }

    /**
     * Fetch device's Advertising ID on a background thread and report it
     * through the AdvertisingIdCallback
     * 
     * @param context
     *            context used to grab the ID
     * @param callback
     *            callback which will provide the response.
     */
    public static void fetchAdvertisingId(final Context context, final AdvertisingIdCallback callback) {
        // The lookup runs on its own thread because getAdvertisingIdInfo must not run on the main
        // thread. The callback is invoked on this background thread.
        new Thread() {

            @Override
            public final void run() {
                AdvertisingIdClient.Info adInfo;
                String advId = null;
                int code = 0;
                boolean limitTracking = false;

                Looper.prepare();
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advId = adInfo.getId();
                    limitTracking = adInfo.isLimitAdTrackingEnabled();
                } catch (IOException e) {
                    // Error connecting to Google Play services
                    code = 1;
                } catch (IllegalStateException e) {
                    code = 3;
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    code = 4;
                } catch (GooglePlayServicesRepairableException e) {
                    // Google Play services needs to be updated or repaired.
                    code = 5;
                } catch (Exception e) {
                    code = 2;
                }

                // The callback is always called. On failure, advId is null and limitTracking is
                // false.
                callback.onAdvertisingIdResult(code, advId, limitTracking);

                // quit() before loop() makes loop() return at once, so the thread ends.
                Looper.myLooper().quit();
                Looper.loop();
                super.run();
            }

        }.start();
    }

    /**
     * Interface for getting the Advertising ID in an asynchronous call.
     * 
     */
    public interface AdvertisingIdCallback {

        /**
         * 
         * @param status
         *            status code: 0 on success, 1 on a connection failure, 2
         *            on an unknown failure, 3 on an illegal state, 4 if Google
         *            Play services is not available, 5 if it needs repair.
         * @param advertisingID
         *            device's advertising Id, null if not available.
         * @param limitTracking
         *            true if limit tracking is turned on.
         */
        public void onAdvertisingIdResult(final int status, final String advertisingID, final boolean limitTracking);
    }
}
