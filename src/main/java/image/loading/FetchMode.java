package image.loading;

/**
 * How images are fetched; AUTO leaves the choice to the loader.
 */
public enum FetchMode {
    /**
     * AUTO is the only value, so every fetch mode is AUTO.
     */
    AUTO
}
