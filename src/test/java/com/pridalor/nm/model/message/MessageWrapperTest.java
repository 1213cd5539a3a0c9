/*
 * Pins the JSON that MessageWrapper builds from the Globals, the default locale and
 * CoarseLocationUtil.currentLoc, and how getResponseObj unwraps a reply. The tests share static
 * state: reset clears the extra app pair and the location after each test. The user, session,
 * device and revision ids are left as set.
 */
package com.pridalor.nm.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.os.Build;

import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.util.CoarseLocationUtil;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageWrapperTest {
    @After
    public void reset() {
        // Without this, a later test in the same JVM would find Key/v in its App object and the
        // London fix under User.
        Globals.extraAppKey = Globals.extraAppValue = null;
        CoarseLocationUtil.currentLoc = null;
    }

    @Test
    public void createBuildsAppUserAndDevice() throws Exception {
        Globals.userId = "u1";
        Globals.userSignature = "sig";
        Globals.sessionId = "s1";
        Globals.deviceId = "d1";
        Globals.bannerId = 3;
        Globals.brandingId = 4;
        Location location = new Location("network");
        location.setLatitude(51.507351);
        location.setLongitude(-0.127758);
        // Setting currentLoc is what brings Location into User; the other test leaves it null and
        // checks it is absent.
        CoarseLocationUtil.currentLoc = location;
        // This changes the JVM-wide default locale and is never restored. It shows up as Language
        // "de" and Country "AT".
        Locale.setDefault(new Locale("de", "AT"));

        // Serialised strings are compared, so key order counts too; building the expected text
        // through JSONObject gives it the same form. The coordinates are expected as strings with
        // four decimals, 51.507351 as '51.5074' and -0.127758 as '-0.1278'. The location's time is
        // never set, and the expected DateTime is the epoch.
        assertEquals(new JSONObject("{'App':{'Type':'DISTRIBUTOR','Version':'7.2.18','Package':'com.epic.mobileapp'},"
                + "'User':{'Id':'u1','Signature':'sig','SessionId':'s1','Language':'de','Country':'AT',"
                + "'Location':{'DateTime':'1970-01-01 00:00','Latitude':'51.5074','Longitude':'-0.1278'}},"
                + "'Device':{'Type':'Android','Model':'" + Build.MANUFACTURER + " " + Build.MODEL + "','OSVersion':'"
                + Build.VERSION.RELEASE + "','Id':'d1','AppBannerRevisionNumber':3,'AppBrandingRevisionNumber':4}}").toString(),
                new MessageWrapper().create().toString());
    }

    @Test
    public void optionalPartsComeOnlyWhenSet() throws Exception {
        Globals.extraAppKey = "Key";
        Globals.extraAppValue = "v";
        // The feature list comes out as the SupportedFeatures array, in the order given.
        JSONObject json = new MessageWrapper().createWithOptions(Arrays.asList("a", "b"));
        assertEquals("v", json.getJSONObject("App").getString("Key"));
        assertFalse(json.getJSONObject("User").has("Location"));
        assertEquals("[\"a\",\"b\"]", json.getJSONArray("SupportedFeatures").toString());

        // With only the value cleared, Key is left out even though extraAppKey is still set.
        Globals.extraAppValue = null;
        assertFalse(new MessageWrapper().create().getJSONObject("App").has("Key"));
    }

    @Test
    public void getResponseObjUnwrapsTheResponseOrGivesTheInputBack() throws Exception {
        JSONObject response = new JSONObject();
        // assertSame shows that the inner Response object itself is returned, not a copy.
        assertSame(response, MessageWrapper.getResponseObj(new JSONObject().put("pridaLorApi", new JSONObject().put("Response", response))));
        JSONObject noResponse = new JSONObject("{'pridaLorApi':{}}");
        // A pridaLorApi without Response, and an object with no pridaLorApi at all, both come back
        // as the very input object.
        assertSame(noResponse, MessageWrapper.getResponseObj(noResponse));
        assertSame(response, MessageWrapper.getResponseObj(response));
    }
}
