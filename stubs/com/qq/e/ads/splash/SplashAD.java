// Stand-in for the ylh ad SDK (not served anywhere reachable): only the members YouLiangHuiAD calls; see README.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qq.e.comm.util.AdError;

/**
 * Unlike the real SDK, which fetches the ad over the network, fetchAdOnly here loads nothing and
 * reports a load at once; fetchDelay is never read.
 */
public final class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) { listener.onNoAD(new AdError(1, "empty code id")); return; }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    /** Adds a placeholder (grey box with 广告) to the container, reports it shown, dismisses after 1 s. */
    public void showAd(ViewGroup container) {
        if (container != null) {
            TextView view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        main.postDelayed(listener::onADDismissed, 1000);
    }
}
