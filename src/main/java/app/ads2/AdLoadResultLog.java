/*
 * Lazily builds one load-result log line, e.g. "load: adUnit=<unit>, isSuccessful=false.".
 * AdLoadCompletion passes it to AdQueue.reportEvent, so the text is built only when invoked.
 */
package app.ads2;

import kotlin.jvm.functions.Function0;

public final class AdLoadResultLog implements Function0 {
   public final AdUnit adUnit;
   public final boolean isSuccessful;

   public AdLoadResultLog(AdUnit adUnit, boolean isSuccessful) {
      this.adUnit = adUnit;
      this.isSuccessful = isSuccessful;
   }

   @Override
   public final Object invoke() {
      StringBuilder builder = new StringBuilder();
      builder.append("load: adUnit=");
      builder.append(this.adUnit);
      builder.append(", isSuccessful=");
      builder.append(this.isSuccessful);
      builder.append('.');
      return builder.toString();
   }

}
