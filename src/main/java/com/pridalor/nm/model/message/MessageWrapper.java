/*
 * Builds the JSON body that describes the app, the user and the device, and unwraps the "Response"
 * object from replies. createWithOptions reads shared static state from Globals, Lib, BuildConfig
 * and CoarseLocationUtil at call time, so values set elsewhere before the call appear in the
 * output. A JSONException during building is printed, not thrown, and the object is returned as
 * far as it got.
 */
package com.pridalor.nm.model.message;

import android.os.Build;
import android.text.format.DateFormat;

import com.pridalor.nm.BuildConfig;
import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.libs.Lib;
import com.pridalor.nm.util.CoarseLocationUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageWrapper {
    public JSONObject create() {
        return createWithOptions(null);
    }

    /**
     * Produces an object with App, User and Device keys, and adds a SupportedFeatures array only
     * when the list is non-null; create passes null, so its output never has that key.
     */
    JSONObject createWithOptions(List<String> supportedFeatures) {
        JSONObject json = new JSONObject();
        try {
            JSONObject app = new JSONObject();
            app.put("Type", "DISTRIBUTOR");
            app.put("Version", Globals.appVersion);
            app.put("Package", BuildConfig.APPLICATION_ID);

            // The extra App entry is added only when both the key and the value are set, and its
            // key name comes from Lib.getString.
            if (Globals.extraAppKey != null && Globals.extraAppValue != null) {
                app.put(Lib.getString(Globals.extraAppKey), Globals.extraAppValue);
            }

            JSONObject user = new JSONObject();
            user.put("Id", Globals.userId);
            user.put("Signature", Globals.userSignature);
            user.put("SessionId", Globals.sessionId);

            // When Language or Country is null or empty, the key is left out rather than sent
            // empty.
            if (Lib.getLanguage() != null && !Lib.getLanguage().isEmpty()) {
                user.put("Language", Lib.getLanguage());
            }
            if (Lib.getCountry() != null && !Lib.getCountry().isEmpty()) {
                user.put("Country", Lib.getCountry());
            }
            // Location is included only once CoarseLocationUtil holds a fix. The fix time is
            // formatted from a calendar set to UTC, down to minutes. Coordinates use four decimals
            // with Locale.US, so the separator is a dot in any device locale; for example,
            // 52.123456 becomes "52.1235".
            if (CoarseLocationUtil.currentLoc != null) {
                JSONObject location = new JSONObject();
                double lat = CoarseLocationUtil.currentLoc.getLatitude();
                double lng = CoarseLocationUtil.currentLoc.getLongitude();
                long time = CoarseLocationUtil.currentLoc.getTime();

                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(time);

                CharSequence stringCal = DateFormat.format("yyyy-MM-dd HH:mm", cal);
                location.put("DateTime", stringCal.toString());
                location.put("Latitude", String.format(Locale.US, "%.4f", lat));
                location.put("Longitude", String.format(Locale.US, "%.4f", lng));

                user.put("Location", location);
            }

            JSONObject device = new JSONObject();
            device.put("Type", "Android");
            device.put("Model", Build.MANUFACTURER + " " + Build.MODEL);
            device.put("OSVersion", Build.VERSION.RELEASE);
            device.put("Id", Globals.deviceId);
            device.put("AppBannerRevisionNumber", Globals.bannerId);
            device.put("AppBrandingRevisionNumber", Globals.brandingId);

            // The three sections are attached only here, so if any earlier put throws, an empty
            // object is returned.
            json.put("App", app);
            json.put("User", user);
            json.put("Device", device);

            if (supportedFeatures != null) {
                json.put("SupportedFeatures", new JSONArray(supportedFeatures));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns pridaLorApi.Response when both objects exist; otherwise the input comes back
     * unchanged, so callers may get either shape.
     */
    public static JSONObject getResponseObj(JSONObject json) {
        try {
            JSONObject msgContainer = json.getJSONObject("pridaLorApi");
            return msgContainer.getJSONObject("Response");
        } catch (JSONException e) {
            return json;
        }
    }
}
