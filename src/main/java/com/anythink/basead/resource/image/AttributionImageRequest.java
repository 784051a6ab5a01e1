/*
 * Downloads an image for a URL: the fetched stream is written to the shared disk cache with type
 * value 3, work runs on the shared task pool with value 5, and load failures are recorded against
 * the URL in the attribution state.
 */
package com.anythink.basead.resource.image;

import com.anythink.basead.error.AdErrors;
import com.anythink.basead.resource.ResourceDiskCache;
import com.anythink.core.common.res.image.BaseImageRequest;
import com.anythink.core.common.thread.pool.TaskManager;
import com.anythink.core.common.thread.pool.WorkerTask;
import java.io.InputStream;
import java.util.Map;

public final class AttributionImageRequest extends BaseImageRequest {
    private final String type;

    public AttributionImageRequest(String str) {
        super(str);
        this.type = "a";
    }

    @Override // BaseImageRequest
    public final void onStart() {
    }

    @Override // BaseImageRequest
    public final void onFinish() {
    }

    @Override // BaseImageRequest
    public final Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override // BaseImageRequest
    public final boolean saveStream(InputStream inputStream) {
        ResourceDiskCache.getInstance();
        // The boolean from the cache save is passed straight back as this request's save result.
        return ResourceDiskCache.save(this.url, inputStream, 3);
    }

    @Override // BaseImageRequest
    public final void runTask(WorkerTask task) {
        TaskManager.getInstance().runTask(task, 5);
    }

    @Override // BaseImageRequest
    public final void onLoadFailed(String str, String str2) {
        // The two strings are combined into one error and stored under this request's URL.
        AttributionState.getInstance().update(this.url, AdErrors.build(str, str2));
    }
}
