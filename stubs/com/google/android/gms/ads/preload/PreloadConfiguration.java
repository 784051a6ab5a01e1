// Stand-in for Google Mobile Ads' preload PreloadConfiguration (play-services-ads): ad unit, format, buffer size.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;

public final class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final int bufferSize;

    PreloadConfiguration(String adUnitId, AdFormat adFormat, int bufferSize) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.bufferSize = bufferSize;
    }

    public String getAdUnitId() { return adUnitId; }
    public AdFormat getAdFormat() { return adFormat; }
    public int getBufferSize() { return bufferSize; }

    /**
     * Unlike the real builder, which has setAdRequest, this one takes no AdRequest.
     */
    public static final class Builder {
        private final String adUnitId;
        private final AdFormat adFormat;
        private int bufferSize;

        public Builder(String adUnitId, AdFormat adFormat) {
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
        }

        public Builder setBufferSize(int bufferSize) { this.bufferSize = bufferSize; return this; }
        public PreloadConfiguration build() { return new PreloadConfiguration(adUnitId, adFormat, bufferSize); }
    }
}
