/*
 * Ad queue for the floor scene, built like the ceil queue but keeping the floor item, with
 * priority 1 and a 20-second timeout.
 */
package app.ads2;

import kotlin.Pair;
import kotlin.Result;
import kotlin.text.StringsKt;

import java.io.Serializable;

public final class FloorLoadStrategy extends AdQueue {
  public static final FloorLoadStrategy INSTANCE = new FloorLoadStrategy(0);

  public FloorLoadStrategy(int flags) {
    super(flags);
  }

  @Override
  public final Serializable resolveSceneConfig() {
    Serializable result = (Serializable) AdQueue.resolveAutomationConfig();
    // A failed lookup is returned as is; otherwise a null floor item, a switch of -1 or any other
    // throw becomes a Result failure, and a usable item is paired with the config version.
    if (!(result instanceof Result.Failure)) {
      try {
        Pair pair = (Pair) result;
        Version version = (Version) pair.getFirst();
        AutomationItemConfiguration floor = ((AutomationConfiguration) pair.getSecond()).getFloor();
        if (floor == null) {
          throw new IllegalStateException("floor is null".toString());
        }

        if (floor.getSwitch() == -1) {
          throw new IllegalStateException("floor switch is off".toString());
        }

        result = new Pair(version, floor);
      } catch (Throwable error) {
        result = (Serializable) kotlin.ResultKt.createFailure(error);
      }
    }
    return result;
  }

  @Override
  public final String getSceneName() {
    return "floor";
  }

  @Override
  public final int getPriority() {
    return 1;
  }

  @Override
  public final long getTimeoutMillis() {
    return 20000L;
  }

  @Override
  public final Integer getFrequencyCap() {
    // Unlike the ceil queue there is no default: a missing or non-integer value returns null.
    return StringsKt.toIntOrNull(AdUtilsKt.getPlatform().getStorage().getConfigValue("soldavan_floor_automation_max_consecutive_load_failures_count"));
  }
}
