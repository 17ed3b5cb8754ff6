/*
 * On startup, initializes ads with an app id from a string resource, then sets up b1 with a
 * builder and two values read from the app's manifest meta-data.
 */
package com.gardera.bdixtv;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import c.e.b1;

public class ApplicationClass extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, getString(R.string.appid));
        final b1.n notiOpened = b1.n.Notification;
        b1.f_2 builder = b1.d(this);

        b1.k().i = false;
        builder.j = notiOpened;
            builder.g = true;
        if (b1.k().i)
            builder.j = b1.k().j;

        b1.B = builder;
        b1.f_2 currentBuilder = b1.B;
        // The builder's context is taken before currentBuilder.a is cleared; swapping these two
        // lines would leave context null for the lookups below.
        Context context = currentBuilder.a;
        Bundle metaData = null;
        currentBuilder.a = null;

        try {
            // Without GET_META_DATA, metaData would be null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // Drops the first four characters when there are more than four, so "abcdXYZ" gives
            // "XYZ"; a null or shorter value goes through as is.
            String senderId = projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber;

            final String appId = metaData.getString("onesignal_app_id");

            b1.a(context, senderId, appId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
