/*
 * Builds an int table sized to AdState's constant count, with entry 0 set to 1.
 */
package app.ads2;

public abstract class SwitchMapHolder {
  public static final int[] $SwitchMap$app$ads2$AdState;

  static {
    int[] map = new int[AdState.values().length];
    try {
      map[0] = 1;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$ads2$AdState = map;
  }
}
