/*
 * Builds a message from two longs only when invoke runs. For example, published 1000 and
 * durationMillis 500 put a total of 1500 between the markers.
 */
package app.base;

import kotlin.jvm.functions.Function0;

public final class UsageTotalTimeMessage implements Function0 {
   public final long durationMillis;
   public final long published;

   public UsageTotalTimeMessage(long published, long durationMillis) {
      this.published = published;
      this.durationMillis = durationMillis;
   }

   public final Object invoke() {
      return new StringBuilder("=========recordUsage total time: ")
              .append(this.published + this.durationMillis).append("==========").toString();
   }
}
