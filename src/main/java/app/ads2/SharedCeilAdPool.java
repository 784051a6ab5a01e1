/*
 * Ad queue for the shared ceil pool, with priority 3. Its config is read directly from the loaded
 * config instead of through the automation lookup.
 */
package app.ads2;

import kotlin.Pair;

public final class SharedCeilAdPool extends AdQueue {
  public static final SharedCeilAdPool INSTANCE = new SharedCeilAdPool(1);

  public static final String POOL_NAME;

  public static final int PRIORITY;

  static {
    POOL_NAME = "SharedCeilAdPool";
    PRIORITY = 3;
  }

  public SharedCeilAdPool(int flags) {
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
    // Returns null when no config has loaded; otherwise pairs the config version with its
    // shared-ceil entry.
    Config var1 = SoldavanConfigLoader.getConfig();
    Pair var2;
    if (var1 != null) {
      Version version = var1.getLazyValue();
      var2 = new Pair(version, var1.getSharedCeil());
    } else {
      var2 = null;
    }

    return var2;
  }
}
