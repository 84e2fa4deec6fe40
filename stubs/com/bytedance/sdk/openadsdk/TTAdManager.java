// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
