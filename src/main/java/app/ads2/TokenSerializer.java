package app.ads2;

import O7.KSerializer;

public final class TokenSerializer {
   public final KSerializer serializer() {
      // Hands back the shared SceneSerializer instance rather than building a new one.
      return SceneSerializer.INSTANCE;
   }
}
