/*
 * Checks what the application's onCreate passes on: the ads app id from string resources, and the
 * sender and app ids from manifest meta-data into b1. It also checks that onCreate still completes
 * when that meta-data is missing.
 */
package com.gardera.bdixtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import c.e.b1;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start: the ads and push stand-ins are started with the manifest's values. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationClassTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startInitialisesAdsAndPushWithManifestValues() {
        // Robolectric has already run onCreate before the test body, so these values come from app
        // start.
        assertEquals(app.getString(R.string.appid), MobileAds.appId);
        assertEquals("123456789012", b1.senderId);
        assertEquals("00000000-0000-0000-0000-000000000000", b1.appId);
        assertEquals(app, b1.context);
    }

    @Test
    public void shortSenderIdPassesUnchangedAndMissingMetaDataIsSurvived() {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("onesignal_google_project_number", "1234");
        // onCreate is called again by hand after the meta-data changes; a four-digit sender id
        // comes through as given.
        app.onCreate();
        assertEquals("1234", b1.senderId);

        info.metaData = null;
        // Fields are cleared first so the checks below see only what this onCreate call wrote: the
        // ads id is set again, while the sender id stays null.
        b1.senderId = null;
        MobileAds.appId = null;
        app.onCreate();
        assertEquals(app.getString(R.string.appid), MobileAds.appId);
        assertNull(b1.senderId);
    }
}
