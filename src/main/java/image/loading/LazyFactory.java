/*
 * Deferred builder for loader parts. Based on kind, invoke either creates a ComponentWrapper
 * around the owner or asks the owner's supplier for the object tied to its primary or secondary
 * source.
 */
package image.loading;

public final class LazyFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final LoaderComponents owner;

    public LazyFactory(LoaderComponents owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind selects which component is built from the owner
    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 falls through to the secondary source.
        switch (this.kind) {
            case 0:
                return new ComponentWrapper(this.owner);
            case 1:
                LoaderComponents components = this.owner;
                return components.supplier.obtain(components.primarySource);
            default:
                LoaderComponents fallback = this.owner;
                return fallback.supplier.obtain(fallback.secondarySource);
        }
    }
}
