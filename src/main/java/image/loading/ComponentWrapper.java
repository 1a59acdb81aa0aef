package image.loading;

/**
 * The component that stands for the whole set of loader components.
 */
public final class ComponentWrapper {
    /**
     * Set once in the constructor; the components object is held, not copied.
     */
    public final LoaderComponents owner;

    public ComponentWrapper(LoaderComponents owner) {
        this.owner = owner;
    }
}
