// Stand-in for the ads SDK's banner view (not served here): an empty view that keeps the last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the request; the real AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
