package app.ads2;

import android.app.Activity;

import app.core.ApplicationHolder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Finishes ad activities whose class names match configured fragments. activityRefs maps an ad
 * unit id to a weak reference of its impression activity; touch it only under activityLock.
 */
public abstract class ActivityCloser {
   public static final LinkedHashMap activityRefs = new LinkedHashMap<>();
   public static final ReentrantLock activityLock = new ReentrantLock();

   /**
    * Returns early when "soldavan_ctr_close_ad_enabled" holds a value that does not parse as true,
    * such as "yes". An empty value counts as enabled.
    */
   public static final void closeAdActivities(String adUnitId, DelayedPostTask onClosed) {
      LinkedHashMap stateMap = CtrDateGuard.stateMap;
      boolean initialized = AdDeductContext.initialized;
      String enabledValue = AdUtilsKt.getPlatform().storage.getConfigValue("soldavan_ctr_close_ad_enabled");
      int length = enabledValue.length();
      if(length == 0) {
         enabledValue = null;
      }
      if(enabledValue != null && !Boolean.parseBoolean(enabledValue)) {
         return;
      }

      String partialNames = AdUtilsKt.getPlatform().storage.getConfigValue("soldavan_ctr_activity_partial_name");
      List names;
      // With no remote value, three built-in ad activity name fragments are used.
      if(partialNames.length() == 0) {
         names = d7.j_2.T(new String[]{"com.google.android.gms.ads.AdActivity", "com.facebook.ads", "com.mbridge.msdk"});
      } else if(x7.g.Z(partialNames, "|", false)) {
         Iterable parts = (Iterable) x7.g.s0(partialNames, new String[]{"|"});
         ArrayList trimmedNames = new ArrayList<>(d7.k_2.W(parts, 10));
         for (String part : (Iterable<String>) parts) {
            trimmedNames.add(x7.g.B0(part).toString());
         }
         names = trimmedNames;
      } else {
         names = ApplicationHolder.listOf(partialNames);
      }

      AppLifecycleTracker.instance.getClass();
      // Both the resumed activity and the one recorded at impression are checked. Either may be
      // null, for example once the weak reference has been cleared.
      Activity resumedActivity = AppLifecycleTracker.getTopActivity();
      ReentrantLock lock = ActivityCloser.activityLock;
      lock.lock();

      Reference reference;
      // The lock covers only the map lookup; the weak reference is read outside it.
      try {
         reference = (WeakReference) ActivityCloser.activityRefs.get(adUnitId);
      } finally {
         lock.unlock();
      }

      Activity impressionActivity;
      if(reference != null) {
         impressionActivity = (Activity) reference.get();
      } else {
         impressionActivity = null;
      }

      Set matchedActivities = new LinkedHashSet<>();
      Iterable nameList = (Iterable) names;
      boolean forceClose;
      // forceClose becomes true at the first name that matches either activity. Earlier names
      // matched nothing, so matchedActivities holds only what that name matched.
      search: {
         if(!(nameList instanceof Collection) || !((Collection) nameList).isEmpty()) {
            for (String name : (Iterable<String>) nameList) {
               boolean resumedMatches;
               if(resumedActivity != null) {
                  resumedMatches = x7.g.Z(resumedActivity.getClass().getName(), name, false);
                  if(resumedMatches) {
                     matchedActivities.add(resumedActivity);
                  }
               } else {
                  resumedMatches = false;
               }

               boolean impressionMatches;
               if(impressionActivity != null) {
                  impressionMatches = x7.g.Z(impressionActivity.getClass().getName(), name, false);
                  if(impressionMatches) {
                     matchedActivities.add(impressionActivity);
                  }
               } else {
                  impressionMatches = false;
               }

               if(!resumedMatches && !impressionMatches) {
                  continue;
               }
               forceClose = true;
               break search;
            }
         }
         forceClose = false;
      }

      String resumedActivityName;
      if(resumedActivity != null) {
         resumedActivityName = resumedActivity.getClass().getName();
      } else {
         resumedActivityName = null;
      }

      String impressionActivityName;
      if(impressionActivity != null) {
         impressionActivityName = impressionActivity.getClass().getName();
      } else {
         impressionActivityName = null;
      }

      // The event is tracked whether or not anything closes. partialNames is the raw config value
      // and may be empty.
      String matchedNames = d7.i_2.m0(matchedActivities, "|", null, null, new ActivityNameFormatter(0), 30);
      (new CtrLimitAnalyzerEvent(forceClose, resumedActivityName, impressionActivityName, matchedNames, partialNames)).track();
      // Finishes at most two activities, or one when resumed and impression are the same instance.
      // onClosed runs only after all are finished and never when nothing matched.
      if(forceClose) {
         Iterator iterator = matchedActivities.iterator();

         while(iterator.hasNext()) {
            ((Activity)iterator.next()).finish();
            iterator.remove();
         }

         onClosed.invoke();
      }
   }
}
