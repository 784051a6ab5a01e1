/*
 * Two-value enum telling a tablet from a phone.
 */
package app.ads2;

public enum DeviceType {
  Tablet, Phone;
}
