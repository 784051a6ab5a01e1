/*
 * Three variance kinds, in ordinal order: invariant, then in, then out.
 */
package pridenor;

public enum Variance {
    INVARIANT,
    IN,
    OUT;
}
