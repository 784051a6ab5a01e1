/*
 * Loads the ad load traffic control configuration. It takes JSON from an encrypted remote config
 * value, or in debug mode possibly from a local file, and decodes it with kotlinx.serialization.
 * On any failure it reports the error and returns null. As a ConfigListener it replaces the shared
 * AdLoadTrafficControlConfiguration.instance, while holding that class's lock, when the config key
 * changes.
 */
package app.ads2;

import android.os.Environment;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlin.Result;
import soldavan.multiplatform.Cryptor;

import java.io.File;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class AdLoadTrafficControlLoader implements ConfigListener {
   public static final String getConfigFromRemote(AdDeductContext context, AdLoadTrafficControlLoader loader) {
      String encrypted = context.storage.getConfigValue("soldavan_ad_load_traffic_control_config");
      // An empty value means the key was not obtained. The dedicated exception lets loadConfig
      // treat this case apart from parse errors.
      if(encrypted.length() == 0) {
         throw new ConfigNotObtainedException("The AdLoadTrafficControl configuration was not obtained from the Remote");
      }
      loader.getClass();
      // The Cryptor comes from a lazy holder, so it is created on the first decryption.
      return ((Cryptor)AdLoadTrafficControlConfiguration.lazyInstance.getValue()).decrypt(encrypted);
   }

   @Override
   public final void onConfigChanged(Set changedKeys) {
      if(changedKeys.contains("soldavan_ad_load_traffic_control_config")) {
         // Changes to other keys are ignored. The shared instance is replaced only while this lock
         // is held.
         ReentrantLock lock = AdLoadTrafficControlConfiguration.lock;
         lock.lock();

         try {
            AdLoadTrafficControlConfiguration.instance = AdLoadTrafficControlConfiguration.Companion.loadConfig();
         } finally {
            lock.unlock();
         }
      }

   }

   public final AdLoadTrafficControlConfiguration loadConfig() {
      boolean initialized = AdDeductContext.initialized;
      AdDeductContext context = AdUtilsKt.getPlatform();

      Object result;
      try {
         String json;
         // In debug mode, a non-empty file soldavan_ad_load_traffic_control_config.json at the
         // external storage root wins over the remote value. Without storage access, or with a
         // missing or empty file, the remote value is used.
         if(context.debug) {
            boolean initializedForFile = AdDeductContext.initialized;
            // a local file on external storage may override the remote configuration
            if(AdUtilsKt.hasExternalStorageAccess(AdUtilsKt.getPlatformChecked().application)) {
               File file = new File(Environment.getExternalStorageDirectory(), "soldavan_ad_load_traffic_control_config.json");
               if(!file.exists() || !file.isFile()) {
                  file = null;
               }
               if(file != null) {
                  json = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
               } else {
                  json = null;
               }
            } else {
               json = null;
            }
            if(json == null || json.length() == 0) {
               json = null;
            }
            if(json == null) {
               json = getConfigFromRemote(context, this);
            }
         } else {
            json = getConfigFromRemote(context, this);
         }
         Json parser = SessionIdGenerator.getTracker();
         parser.getClass();
         result = (AdLoadTrafficControlConfiguration) parser.decodeFromString(AdLoadTrafficControlConfiguration.Companion.serializer(), json);
      } catch (Throwable error) {
         // Any Throwable from fetching, decrypting or decoding lands here and becomes a Result
         // failure instead of propagating.
         result = kotlin.ResultKt.createFailure(error);
      }

      Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if(error != null) {
         // A missing remote value is tracked only if the flow-control check passes. Every other
         // error is always tracked, with an empty message when getMessage() is null.
         boolean notObtained = error instanceof ConfigNotObtainedException;
         String empty = "";
         if(notObtained) {
            if(FlowControlChecker.isFlowControlPassed("AdLoadTrafficControlConfigParseError_error_detection")) {
               String message;
               new AttributionNetworkAnalyzer("AdLoadTrafficControlConfigParseError", (message = error.getMessage()) != null ? message : empty, 2).track();
            }
         } else {
            String message;
            new AttributionNetworkAnalyzer("AdLoadTrafficControlConfigParseError", (message = error.getMessage()) != null ? message : empty, 2).track();
         }
      }

      boolean failed = result instanceof Result.Failure;
      // On failure this returns null, so callers get no configuration rather than an exception.
      return (AdLoadTrafficControlConfiguration) (!failed ? result : null);
   }

   public final KSerializer serializer() {
      return AdLoadTrafficControlSerializer.INSTANCE;
   }
}
