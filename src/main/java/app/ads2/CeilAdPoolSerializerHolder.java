/*
 * Returns the serializer that AutomationItemConfiguration's Companion provides, not a fixed
 * singleton.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class CeilAdPoolSerializerHolder {
  public final KSerializer serializer() {
    return AutomationItemConfiguration.Companion.serializer();
  }
}
