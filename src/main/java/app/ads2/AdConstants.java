package app.ads2;

/**
 * Constant holder; loading this class also runs the static initializer below.
 */
public abstract class AdConstants {
  public static final int DEFAULT_INDEX;

  static {
    DEFAULT_INDEX = 0;
    // Makes sure the SDK platform is set up when this class is loaded.
    AdUtilsKt.getPlatform();
  }
}
