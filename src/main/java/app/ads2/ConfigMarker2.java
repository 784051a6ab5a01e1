/*
 * An empty marker interface with no members.
 */
package app.ads2;

public interface ConfigMarker2 {
}
