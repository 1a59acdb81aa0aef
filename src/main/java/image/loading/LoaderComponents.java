package image.loading;

/**
 * The parts a loader builds its components from: a supplier and the two sources it can draw on.
 */
public final class LoaderComponents {
    /** Builds a component from a source. */
    public interface Supplier {
        /**
         * It takes the source as a plain Object, so no type is enforced.
         */
        Object obtain(Object source);
    }

    public final Supplier supplier;
    public final Object primarySource;
    public final Object secondarySource;

    /**
     * All three are stored as given, with no null checks.
     */
    public LoaderComponents(Supplier supplier, Object primarySource, Object secondarySource) {
        this.supplier = supplier;
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
    }
}
