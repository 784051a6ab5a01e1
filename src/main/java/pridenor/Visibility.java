/*
 * Four visibility levels, in ordinal order: public, protected, internal, private.
 */
package pridenor;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;
}
