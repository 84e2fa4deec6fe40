// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {}

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /**
     * Plays no video: show, completion, reward and close fire at once with amount 0, unlike the
     * real SDK.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, 0, null, 0, null);
            l.onRewardArrived(true, 0, null);
            l.onAdClose();
        }, 0);
    }
}
