/*
 * Load outcome callbacks: success delivers the loaded tracker, and failure delivers an int code
 * and a message.
 */
package app.ads2;

import app.ads.AdTrackerBase;

public interface AdLoadListener2 {
   void onAdLoaded(AdTrackerBase var1);

   void onAdFailedToLoad(int var1, String var2);
}
