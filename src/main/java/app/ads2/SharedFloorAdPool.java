/*
 * Ad queue for the shared floor pool, with priority 1. It takes the config version and
 * shared-floor entry from the loaded config.
 */
package app.ads2;

import kotlin.Pair;

public final class SharedFloorAdPool extends AdQueue {
  public static final SharedFloorAdPool INSTANCE = new SharedFloorAdPool(1);

  public static final String POOL_NAME;

  public static final int PRIORITY;

  static {
    // Because these fields are set in a static block, they are not compile-time constants, so
    // other classes read them at run time.
    POOL_NAME = "SharedFloorAdPool";
    PRIORITY = 1;
  }

  public SharedFloorAdPool(int flags) {
    super(flags);
  }

  @Override
  public final String getSceneName() {
    return POOL_NAME;
  }

  @Override
  public final int getPriority() {
    return PRIORITY;
  }

  @Override
  public final Pair getConfig() {
    // With no loaded config the result is null, which callers must treat as no pool config.
    Config var1 = SoldavanConfigLoader.getConfig();
    Pair var2;
    if (var1 != null) {
      Version version = var1.getLazyValue();
      var2 = new Pair(version, var1.getSharedFloor());
    } else {
      var2 = null;
    }

    return var2;
  }
}
