/*
 * Prioritized ad item that wraps a CacheAd with a payload whose type depends on kind: a
 * NotificationSplashAd for 0, and a SceneConfig otherwise. markDone adds the parent to
 * AdCacheStore, getState returns it, and compareTo delegates to AdUtilsKt.compareWith, the same
 * for both kinds. isCancelled and isExpired read the payload's preload flags for a dismissed ad
 * and for a failed show.
 */
package app.ads2;

public final class ScopedTask implements PrioritizedAdItem {
    public final int kind;
    public final CacheAd parent;
    public final Object payload;

    public ScopedTask(CacheAd cacheAd, Object obj, int i) {
        // The payload must match kind, because isCancelled and isExpired cast it. A mismatch
        // throws ClassCastException.
        this.kind = i;
        this.parent = cacheAd;
        this.payload = obj;
    }

    @Override
    public final void markDone() {
        switch (this.kind) {
            case 0:
                AdCacheStore.addToCache(this.parent);
                break;
            default:
                AdCacheStore.addToCache(this.parent);
                break;
        }
    }

    @Override
    public final boolean isCancelled() {
        switch (this.kind) {
            case 0:
                // Kind 0 reads the fallback-dismissed flag, and other kinds read the
                // fullscreen-dismissed flag.
                return ((NotificationSplashAd) this.payload).allowPreloadWhenFallbackAdDismissed;
            default:
                return ((SceneConfig) this.payload).allowPreloadWhenFullscreenAdDismissed;
        }
    }

    @Override
    public final CacheAd getState() {
        switch (this.kind) {
            case 0:
                return this.parent;
            default:
                return this.parent;
        }
    }

    @Override
    public final int compareTo(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cast to PrioritizedAdItem, so comparing with any other type
                // throws.
                return AdUtilsKt.compareWith(this, (PrioritizedAdItem) obj);
            default:
                return AdUtilsKt.compareWith(this, (PrioritizedAdItem) obj);
        }
    }

    @Override
    public final boolean isExpired() {
        switch (this.kind) {
            case 0:
                // Kind 0 reads the fallback-failed-to-show flag, and other kinds read the general
                // failed-to-show flag.
                return ((NotificationSplashAd) this.payload).allowPreloadWhenFallbackAdFailedToShow;
            default:
                return ((SceneConfig) this.payload).allowPreloadWhenAdFailedToShow;
        }
    }
}
