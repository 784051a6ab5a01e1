/*
 * Banner callbacks for a click, a show, a close and a failed show with a type code and a message.
 */
package app.ads2;

public interface BannerEventListener {
  void onAdClicked();

  void onAdShown();

  void onAdClosed();

  void onAdFailedToShow(int type, String message);
}
