/*
 * Ad queue for the ceil scene. It starts from AdQueue's automation config and keeps only its ceil
 * item. It sets a 30-second timeout, priority 3 and a failure cap read from config.
 */
package app.ads2;

import kotlin.Pair;
import kotlin.Result;
import kotlin.text.StringsKt;

import java.io.Serializable;

public final class CeilAdPool extends AdQueue {
  public static final CeilAdPool INSTANCE = new CeilAdPool(0);

  public CeilAdPool(int flags) {
    super(flags);
  }

  @Override
  public final long getTimeoutMillis() {
    return 30000L;
  }

  @Override
  public final Serializable resolveSceneConfig() {
    Serializable result = (Serializable) AdQueue.resolveAutomationConfig();
    // A failure from the shared lookup passes through unchanged; any throw while unpacking,
    // including a null or switched-off ceil item, becomes a Result failure instead of escaping.
    if (!(result instanceof Result.Failure)) {
      try {
        Pair pair = (Pair) result;
        Version version = (Version) pair.getFirst();
        AutomationItemConfiguration ceil = ((AutomationConfiguration) pair.getSecond()).getCeil();
        if (ceil == null) {
          throw new IllegalStateException("ceil is null".toString());
        }
        if (ceil.getSwitch() == -1) {
          throw new IllegalStateException("ceil switch is off".toString());
        }
        result = new Pair(version, ceil);
      } catch (Throwable error) {
        result = (Serializable) kotlin.ResultKt.createFailure(error);
      }
    }
    return result;
  }

  @Override
  public final Integer getFrequencyCap() {
    Integer var2 = StringsKt.toIntOrNull(AdUtilsKt.getPlatform().getStorage().getConfigValue
        ("soldavan_ceil_automation_max_consecutive_load_failures_count"));
    // The cap falls back to 6 when the key is missing or not an integer, so "4" gives 4 and "abc"
    // gives 6.
    return var2 != null ? var2.intValue() : 6;
  }

  @Override
  public final String getSceneName() {
    return "ceil";
  }

  @Override
  public final int getPriority() {
    return 3;
  }
}
