package app.ads3;

import app.ads2.AdSourceInfo;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Java entry to the response-info helpers of AdResponseUtils.kt.
 */
public final class AdResponseUtils {
    private AdResponseUtils() {
    }

    public static AdSourceInfo getAdSourceInfo(ResponseInfo responseInfo) {
        return AdResponseUtilsKt.resolveAdapterInfo(responseInfo);
    }
}
