package app.ads2;

/**
 * Cancellable handle for async operations.
 */
public interface Cancellable {
  /**
   * LoadCanceller acts only on the first call; NoopCancellable ignores every call.
   */
  void cancel();
}
