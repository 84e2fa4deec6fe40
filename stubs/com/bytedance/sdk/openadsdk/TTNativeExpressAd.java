// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setSlideIntervalTime(int ms) {
        slideIntervalTime = ms;
    }

    /**
     * Fixed at 0 in this stub; a real ad reports its own interaction type.
     */
    public int getInteractionType() {
        return 0;
    }

    /** Reports a fresh placeholder view through onRenderSuccess, then onAdShow. */
    public void render() {
        // Unlike the real SDK, whose rendering can fail, this stub never calls onRenderFail.
        TTAdSdk.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null) return;
            View view = placeholder(context);
            l.onRenderSuccess(view, width, height);
            l.onAdShow(view, getInteractionType());
        }, 0);
    }

    /** The stand-in ad view: a grey box with the word 广告 centred on it. */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
