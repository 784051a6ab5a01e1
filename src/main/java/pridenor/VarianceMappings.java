/*
 * Builds a static table sized by the number of Variance constants. It maps ordinals 0, 1 and 2 to
 * case numbers 1, 2 and 3, so INVARIANT gives 1, IN gives 2 and OUT gives 3.
 */
package pridenor;

public abstract class VarianceMappings {
    // Lookup table from Variance ordinal to switch case index.
    public static final int[] $SwitchMap$pridenor$Variance;

    static {
        int[] mapping = new int[Variance.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pridenor$Variance = mapping;
    }
}
