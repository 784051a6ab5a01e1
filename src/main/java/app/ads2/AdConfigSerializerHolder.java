/*
 * Returns the NotificationSplashAdSerializer singleton as this holder's serializer.
 */
package app.ads2;

import kotlinx.serialization.KSerializer;

public final class AdConfigSerializerHolder {
  public final KSerializer serializer() {
    return NotificationSplashAdSerializer.INSTANCE;
  }
}
