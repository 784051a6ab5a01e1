/*
 * Single-method contract: implementers provide a no-argument destroy() with no result.
 */
package app.ads2;

public interface Destroyable {
   void destroy();
}
