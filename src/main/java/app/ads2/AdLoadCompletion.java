/*
 * Completion handler for one ad unit's load. It reports a lazily built log line to the AdQueue and
 * keeps a consecutive-failure count for the unit in SharedPreferences. It then bumps the success
 * or failure counter and hands both counters, maxFailures and the callback to
 * AdQueue.invokeWhenComplete.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.AtomicIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdLoadCompletion implements Function1 {
   public final AdQueue loader;
   public final AdUnit adUnit;
   public final AtomicIntState onSuccess;
   public final AtomicIntState onFailure;
   public final int maxFailures;
   public final Function1 callback;

   public AdLoadCompletion(AdQueue loader, AdUnit adUnit, AtomicIntState onSuccess, AtomicIntState onFailure, int maxFailures, Function1 callback) {
      this.loader = loader;
      this.adUnit = adUnit;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
      this.maxFailures = maxFailures;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object loaded) {
      boolean isSuccessful = (Boolean) loaded;
      AdUnit adUnit = this.adUnit;
      AdLoadResultLog log = new AdLoadResultLog(adUnit, isSuccessful);
      this.loader.reportEvent(log);
      AtomicIntState onSuccess = this.onSuccess;
      AtomicIntState onFailure = this.onFailure;
      if (isSuccessful) {
         // a successful load resets the consecutive failure counter
         String adUnitId = adUnit.id;
         boolean initialized = AdDeductContext.initialized;
         AdHandler cache = AdUtilsKt.getPlatform().cache;
         SharedPreferences preferences = SceneAdManager.getPrefs((Context) cache.context);
         // Preference writes take cache.lock. apply() updates the in-memory values at once and
         // writes to disk in the background.
         synchronized (cache.lock) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("AutomationAdConsecutiveLoadFailuresCountByAdUnitId_" + adUnitId, 0);
            editor.apply();
         }

         onSuccess.increment();
      } else {
         String adUnitId = adUnit.id;
         boolean initialized = AdDeductContext.initialized;
         AdDeductContext context = AdUtilsKt.getPlatform();
         // Supplies the preference key for this unit. The same supplier feeds the AdHandler step
         // and the read and write below, so all three use one key.
         Function0 keySupplier = new PrefKeySupplier(adUnitId, 3);
         AdHandler cache;
         new AdHandler(6, new StringSupplierAdapter(keySupplier), new DelayedEventRunner(cache = context.cache, keySupplier, 1)).execute();
         SharedPreferences preferences = SceneAdManager.getPrefs((Context) cache.context);
         int failures;
         synchronized (cache.lock) {
            failures = preferences.getInt((String) keySupplier.invoke(), 0);
         }

         // Example: a stored count of 2 is written back as 3; a missing key reads as 0 and becomes
         // 1.
         int updatedFailures = failures + 1;
         SharedPreferences updatedPreferences = SceneAdManager.getPrefs((Context) cache.context);
         synchronized (cache.lock) {
            SharedPreferences.Editor editor = updatedPreferences.edit();
            editor.putInt((String) keySupplier.invoke(), updatedFailures);
            editor.apply();
         }

         onFailure.increment();
      }

      // Runs after either branch, so the completion check sees the counter just incremented.
      AdQueue.invokeWhenComplete(onFailure, onSuccess, this.maxFailures, this.callback);
      return Unit.INSTANCE;
   }
}
