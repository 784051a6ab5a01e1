/*
 * Interface with no members, usable only as a type marker.
 */
package app.ads2;

public interface ConfigMarker {
}
