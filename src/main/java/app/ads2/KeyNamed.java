/*
 * Gives an object a string key name.
 */
package app.ads2;

public interface KeyNamed {
    String keyName();
}
