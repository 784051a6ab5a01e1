package app.ads2;

/**
 * 설정을 얻지 못했을 때 예외
 */
public final class ConfigNotObtainedException extends RuntimeException {
   /**
    * Thrown when the remote value is empty. The loader tracks it only behind a flow-control flag.
    */
   public ConfigNotObtainedException(String message) {
      super(message);
   }
}
