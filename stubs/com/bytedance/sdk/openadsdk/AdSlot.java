// Stand-in for the csj ad SDK (not served anywhere reachable): only the members TouTiaoAD calls; see README.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;
    boolean supportDeepLink;
    int orientation;
    int adCount = 1;
    TTAdLoadType adLoadType;
    String userId;

    AdSlot() {}

    public static final class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { s.expressWidth = w; s.expressHeight = h; return this; }
        public Builder setImageAcceptedSize(int w, int h) { s.imageWidth = w; s.imageHeight = h; return this; }
        public Builder setSupportDeepLink(boolean v) { s.supportDeepLink = v; return this; }
        public Builder setOrientation(int v) { s.orientation = v; return this; }
        public Builder setAdCount(int v) { s.adCount = v; return this; }
        public Builder setAdLoadType(TTAdLoadType v) { s.adLoadType = v; return this; }
        public Builder setUserID(String v) { s.userId = v; return this; }
        public AdSlot build() { return s; }
    }
}
