/*
 * Stand-in for Audience Network's AdView (Meta's ad service is not served): a plain placeholder
 * box that, after loadAd, reports on the main thread that its ad loaded. A test may set failLoads
 * to make every load report a no-fill error.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public static boolean failLoads = false;

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setText("Test Ad (Audience Network)");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(66, 103, 178));
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean failed = failLoads;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (failed) {
                    adListener.onError(AdView.this, new AdError("No fill"));
                } else {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
