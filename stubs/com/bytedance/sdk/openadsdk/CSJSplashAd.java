// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public final class CSJSplashAd {
    private final Context context;
    private SplashAdListener listener;
    private View splashView;
    private boolean shown;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }

    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    /**
     * A placeholder view; the first time it is attached to a window the ad reports
     * onSplashAdShow, and one second later onSplashAdClose(ad, 1).
     */
    public View getSplashView() {
        if (splashView == null) {
            splashView = TTNativeExpressAd.placeholder(context);
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    if (shown) return;
                    shown = true;
                    TTAdSdk.post(() -> { if (listener != null) listener.onSplashAdShow(CSJSplashAd.this); }, 0);
                    TTAdSdk.post(() -> { if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, 1); }, 1000);
                }

                @Override public void onViewDetachedFromWindow(View v) {}
            });
        }
        return splashView;
    }
}
