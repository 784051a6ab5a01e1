/*
 * Callbacks for an ad's click, show, close and failed show, the last with a type code and a
 * message.
 */
package app.ads2;

public interface AdEventListener2 {
  void onAdClicked();

  void onAdShown();

  void onAdClosed();

  void onAdFailedToShow(int type, String message);
}
