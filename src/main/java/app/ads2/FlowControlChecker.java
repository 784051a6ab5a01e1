/*
 * Decides whether this device passes flow control for a scene. It combines a per-scene scale from
 * config with a device id kept in the platform cache.
 */
package app.ads2;

import soldavan.multiplatform.Cryptor;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

public abstract class FlowControlChecker {
   /**
    * Created on first use and then shared; SYNCHRONIZED mode makes concurrent first calls build it
    * only once.
    */
   public static final Lazy cryptor = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AdEventTask(7));

   public static boolean isFlowControlPassed(String scene) {
      // For scene "X" the key is flow_control_scale_X; a missing or non-integer value gives a
      // scale of 30.
      String key = "flow_control_scale_".concat(scene);
      Integer var12 = StringsKt.toIntOrNull(AdUtilsKt.getPlatform().getStorage().getConfigValue(key));
      int var5 = var12 != null ? var12.intValue() : 30;
      Cryptor var18 = (Cryptor) cryptor.getValue();
      AdDeductContext platform = AdUtilsKt.getPlatform();
      AdStorageKey var15 = AdStorageKey.DeviceIdGenerateBySoldavanMultiplatformSdk;
      AdHandler var14 = platform.getCache();
      String uuid = var14.getString(var15);
      // Generates and stores a device id on first use.
      if (uuid == null || uuid.length() == 0) {
         uuid = SessionIdGenerator.newSessionId() + "_by_soldavan";
         var14.setString(var15, uuid);
      }
      return var18.isPassableByFlowControl(uuid, var5);
   }
}
