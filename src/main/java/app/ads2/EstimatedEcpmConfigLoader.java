/*
 * Chooses where to read the EstimatedEcpm list from. When remoteEnabled is set, a non-empty
 * estimated_ecpm_config.json at the external storage root wins, with the remote value as fallback;
 * otherwise only the remote value is used. The text is decoded as a JSON list, and any failure
 * yields null plus an analytics report instead of an exception. onConfigChanged replaces the
 * shared cache under EstimatedEcpmConfiguration's lock whenever the config key changes.
 */
package app.ads2;

import android.os.Environment;

import soldavan.multiplatform.Cryptor;
import kotlinx.serialization.json.Json;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads the EstimatedEcpm configurations, either from a local file on external storage or from the
 * decrypted remote config, and reloads them when the remote config changes.
 */
public class EstimatedEcpmConfigLoader implements ConfigListener {
   /**
    * Throws ConfigNotObtainedException when the stored value is empty; otherwise returns the value
    * decrypted by the shared cryptor.
    */
   public static final String decryptEstimatedEcpmConfig(AdDeductContext platform, EstimatedEcpmConfigLoader loader) {
      String opt = platform.getStorage().getConfigValue("estimated_ecpm_config");
      if (opt.length() == 0) {
         throw new ConfigNotObtainedException("The EstimatedEcpm configuration was not obtained from the Remote");
      }
      return ((Cryptor) EstimatedEcpmConfiguration.cryptor.getValue()).decrypt(opt);
   }

   @Override
   public final void onConfigChanged(Set changedKeys) {
      // Other keys are ignored, so unrelated config updates keep the current cache.
      if (changedKeys.contains("estimated_ecpm_config")) {
         ReentrantLock lock = EstimatedEcpmConfiguration.lock;
         lock.lock();
         // Holding the lock means two reloads cannot interleave their writes to the cache.
         try {
            EstimatedEcpmConfiguration.cache = EstimatedEcpmConfiguration.Companion.loadEstimatedEcpmConfigs();
         } finally {
            lock.unlock();
         }
      }
   }

   public final List<EstimatedEcpmConfiguration> loadEstimatedEcpmConfigs() {
      AdDeductContext platform = AdUtilsKt.getPlatform();
      Object obj;
      Throwable exception = null;
      try {
         String memoryConfig;
         if (platform.getRemoteEnabled()) {
            // The file is tried only when canReadExternalStorage allows it; an unreadable, missing
            // or non-regular file leaves memoryConfig null.
            if (AdUtilsKt.canReadExternalStorage(AdUtilsKt.getPlatformChecked().getApplication())) {
               File file = new File(Environment.getExternalStorageDirectory(), "estimated_ecpm_config.json");
               if (!file.exists() || !file.isFile()) {
                  file = null;
               }
               if (file != null) {
                  memoryConfig = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
               } else {
                  memoryConfig = null;
               }
            } else {
               memoryConfig = null;
            }
            // An empty file counts as absent, so loading falls through to the remote value.
            if (memoryConfig == null || memoryConfig.length() == 0) {
               memoryConfig = null;
            }
            if (memoryConfig == null) {
               memoryConfig = decryptEstimatedEcpmConfig(platform, this);
            }
         } else {
            memoryConfig = decryptEstimatedEcpmConfig(platform, this);
         }
         Json json = SessionIdGenerator.getTracker();
         // Malformed JSON throws here and lands in the catch like any other error, leaving the
         // result null.
         obj = (List) json.decodeFromString(
             kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(EstimatedEcpmConfiguration.Companion.serializer()),
             memoryConfig
         );
      } catch (Throwable error) {
         obj = null;
         exception = error;
      }

      if (exception != null) {
         String empty = "";
         // A missing remote value is reported only when the flow-control check for its scene
         // passes, while read and parse errors are always reported; a null message is sent as an
         // empty string.
         if (exception instanceof ConfigNotObtainedException) {
            if (FlowControlChecker.isFlowControlPassed("EstimatedEcpmConfigParseError_error_detection")) {
               String message;
               new AttributionNetworkAnalyzer(
                   "EstimatedEcpmConfigParseError",
                   (message = exception.getMessage()) != null ? message : empty,
                   2
               ).trackSoldavanAnalyzer();
            }
         } else {
            String message;
            new AttributionNetworkAnalyzer(
                "EstimatedEcpmConfigParseError",
                (message = exception.getMessage()) != null ? message : empty,
                2
            ).trackSoldavanAnalyzer();
         }
      }

      // Returns null on any failure, so callers must handle a null list.
      return (List<EstimatedEcpmConfiguration>) obj;
   }
}
