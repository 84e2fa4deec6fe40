// Stand-in for the ylh ad SDK (not served anywhere reachable): only the members YouLiangHuiAD calls; see README.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import com.qq.e.comm.util.AdError;

/** The banner is its own placeholder view: a grey box with the word 广告 centred on it. */
public class UnifiedBannerView extends TextView {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setText("广告");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) { listener.onNoAD(new AdError(1, "empty code id")); return; }
            listener.onADReceive();
        });
    }
}
