/*
 * Function0 that sets the integer stored under a supplied key to 0 through AdHandler.setInt; both
 * variants do the same thing. AdLoadCompletion builds it with an ad unit's preference key
 * supplier.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedEventRunner implements Function0 {
   public final int variant;
   public final AdHandler scheduler;
   public final Function0 action;

   public DelayedEventRunner(AdHandler scheduler, Function0 action, int variant) {
      this.variant = variant;
      this.scheduler = scheduler;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0: {
            // The action is not run here; it is wrapped as the source of the key.
            StringSupplierAdapter key = new StringSupplierAdapter(this.action);
            this.scheduler.setInt(key, 0);
            return Unit.INSTANCE;
         }
         default: {
            StringSupplierAdapter key = new StringSupplierAdapter(this.action);
            this.scheduler.setInt(key, 0);
            return Unit.INSTANCE;
         }
      }
   }
}
