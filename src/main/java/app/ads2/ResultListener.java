/*
 * Success or failure callback with untyped values; CallbackDispatcher both implements it and
 * notifies it.
 */
package app.ads2;

/**
 * Result listener.
 */
public interface ResultListener {
  void onSuccess(Object value);

  void onFailure2(Object error);
}
