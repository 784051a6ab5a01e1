/*
 * Empty marker interface with no methods; the single-id network class implements it.
 */
package app.ads2;

public interface AdTypeMarker {
}
