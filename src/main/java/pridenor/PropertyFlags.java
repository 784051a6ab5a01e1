/*
 * Adds const and lateinit queries to the general callable description.
 */
package pridenor;

public interface PropertyFlags extends CallableInfo {
    boolean isConst();

    boolean isLateinit();
}
