/*
 * Cancellable whose cancel call has no effect at all.
 */
package app.ads2;

public final class NoopCancellable implements Cancellable {
  @Override
  public final void cancel() {}
}
