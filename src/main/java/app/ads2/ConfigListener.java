/*
 * Callback that receives the set of config keys that changed.
 */
package app.ads2;

import java.util.Set;

public interface ConfigListener {
  void onConfigChanged(Set<String> keys);
}
