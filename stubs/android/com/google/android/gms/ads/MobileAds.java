// Stand-in for the ads SDK's MobileAds (not served here): records the app id it was started with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;

    /**
     * Only records the id; the real one starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
