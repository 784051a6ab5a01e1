/*
 * Finishes ad activities on screen for an ad unit when remote config allows it. It records a
 * ctr_limit_analyzer event either way, then runs a callback if anything was finished.
 * closeAdActivities reads two config values and builds a list of class-name fragments. It matches
 * them against the current top activity and against the activity weakly stored in activityRefs
 * under the ad unit id. activityRefs and activityLock are shared statics, and the lookup here
 * holds activityLock while touching the map.
 */
package app.ads2;

import android.app.Activity;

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

public abstract class ActivityCloser {
   /**
    * Maps an ad unit id to the activity recorded for it. Weak references let those activities be
    * garbage collected, so get() on an entry can return null.
    */
   public static final LinkedHashMap<String, WeakReference<Activity>> activityRefs = new LinkedHashMap<>();
   public static final ReentrantLock activityLock = new ReentrantLock();

   /**
    * Returns early when "soldavan_ctr_close_ad_enabled" holds a value that does not parse as true,
    * such as "yes". An empty value counts as enabled.
    */
   public static final void closeAdActivities(String adUnitId, DelayedPostTask onClosed) {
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
      // An empty value falls back to three built-in fragments. A value containing '|' is split and
      // each piece trimmed. Any other value is used as a single fragment, untrimmed.
      if(partialNames.length() == 0) {
         names = java.util.Arrays.asList("com.google.android.gms.ads.AdActivity", "com.facebook.ads", "com.mbridge.msdk");
      } else if(partialNames.contains("|")) {
         // Limit -1 keeps trailing empty pieces, so "a|" yields "a" and "". An empty piece matches
         // every class name because contains("") is true.
         String[] parts = partialNames.split("\\|", -1);
         ArrayList trimmedNames = new ArrayList<>(parts.length);
         for (String part : parts) {
            trimmedNames.add(part.trim());
         }
         names = trimmedNames;
      } else {
         names = java.util.Collections.singletonList(partialNames);
      }

      Activity resumedActivity = AppLifecycleTracker.getTopActivity();
      ReentrantLock lock = ActivityCloser.activityLock;
      // Only the map lookup runs under the lock; the weak reference is dereferenced after the lock
      // is released.
      lock.lock();

      Reference reference;
      try {
         reference = ActivityCloser.activityRefs.get(adUnitId);
      } finally {
         lock.unlock();
      }

      Activity impressionActivity;
      if(reference != null) {
         impressionActivity = (Activity) reference.get();
      } else {
         impressionActivity = null;
      }

      // A LinkedHashSet, so when the top activity and the stored activity are the same object it
      // is finished once.
      Set matchedActivities = new LinkedHashSet<>();
      Iterable nameList = (Iterable) names;
      boolean forceClose;
      // Each fragment is tested against both activities. The first fragment that matches either
      // one sets forceClose and ends the search, so later fragments add nothing. Example:
      // fragments ["AdActivity","mbridge"], top activity com.google.android.gms.ads.AdActivity,
      // stored activity null: the first fragment matches, the set holds that one activity and
      // forceClose is true. With no match, or an empty list, control falls through to forceClose =
      // false.
      search: {
         if(!(nameList instanceof Collection) || !((Collection) nameList).isEmpty()) {
            for (String name : (Iterable<String>) nameList) {
               boolean resumedMatches;
               if(resumedActivity != null) {
                  resumedMatches = resumedActivity.getClass().getName().contains(name);
                  if(resumedMatches) {
                     matchedActivities.add(resumedActivity);
                  }
               } else {
                  resumedMatches = false;
               }

               boolean impressionMatches;
               if(impressionActivity != null) {
                  impressionMatches = impressionActivity.getClass().getName().contains(name);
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

      // Limit -1 means no truncation; an empty set gives an empty string.
      String matchedNames = kotlin.collections.CollectionsKt.joinToString(matchedActivities, "|", "", "", -1, "...", activity -> ((Activity) activity).getClass().getName());
      (new CtrLimitAnalyzerEvent(forceClose, resumedActivityName, impressionActivityName, matchedNames, partialNames)).track();
      // The event is tracked before any activity is finished, and onClosed runs only when
      // something matched.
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
