// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), plain, never fills: the request of one ad.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    float expressWidth, expressHeight;
    int imageWidth, imageHeight, downloadType, adCount = 1, orientation = TTAdConstant.VERTICAL;
    boolean supportDeepLink;

    public static final class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { s.expressWidth = w; s.expressHeight = h; return this; }
        public Builder setImageAcceptedSize(int w, int h) { s.imageWidth = w; s.imageHeight = h; return this; }
        public Builder setDownloadType(int v) { s.downloadType = v; return this; }
        public Builder setSupportDeepLink(boolean v) { s.supportDeepLink = v; return this; }
        public Builder setAdCount(int v) { s.adCount = v; return this; }
        public Builder setOrientation(int v) { s.orientation = v; return this; }
        public AdSlot build() { return s; }
    }
}
