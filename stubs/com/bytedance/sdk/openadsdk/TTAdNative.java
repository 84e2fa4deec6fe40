// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /**
     * A null or empty code id is the only failure these loads give. Any other id succeeds on the
     * next main-looper turn, where the real SDK makes a network request that can fail.
     */
    private static boolean noCode(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    private static final String NO_CODE = "empty code id";

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        TTAdSdk.post(() -> {
            if (noCode(slot)) { l.onError(1, NO_CODE); return; }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        }, 0);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        TTAdSdk.post(() -> {
            if (noCode(slot)) { l.onError(1, NO_CODE); return; }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        }, 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener l) {
        loadExpress(slot, l);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener l) {
        TTAdSdk.post(() -> {
            if (noCode(slot)) { l.onError(1, NO_CODE); return; }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            l.onNativeExpressAdLoad(ads);
        }, 0);
    }

    /**
     * timeoutMs is ignored here, unlike the real SDK, which gives up on a splash load once it
     * passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMs) {
        TTAdSdk.post(() -> {
            if (noCode(slot)) { l.onSplashLoadFail(new CSJAdError(1, NO_CODE)); return; }
            l.onSplashLoadSuccess();
            l.onSplashRenderSuccess(new CSJSplashAd(context));
        }, 0);
    }
}
