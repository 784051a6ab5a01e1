/*
 * Supplies the fixed text NewUserTracker from a single shared, stateless Function0 instance.
 */
package app.base;

import kotlin.jvm.functions.Function0;

public final class TrackerTagSupplier implements Function0 {
   public static final TrackerTagSupplier INSTANCE = new TrackerTagSupplier();

   public final Object invoke() {
      return "NewUserTracker";
   }
}
