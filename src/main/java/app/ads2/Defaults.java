/*
 * Holds one shared SceneAdManager, built with argument 7 when the class loads.
 */
package app.ads2;

public final class Defaults {
    public static final SceneAdManager defaultInstance = new SceneAdManager(7);
}
