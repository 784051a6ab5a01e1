/*
 * Abstract AdLoader2 subclass that only passes a BaseAdRequest to its parent constructor.
 */
package app.ads2;

import app.adloader.AdLoader2;

public abstract class BaseCountedTask extends AdLoader2 {
    public BaseCountedTask(BaseAdRequest baseAdRequest) {
        super(baseAdRequest);
    }
}
