/*
 * Empty marker interface; AdRequestTemplate.createBinding returns this type.
 */
package app.ads2;

public interface AdExtraMarker {
}
