// Stand-in for an androidx scroll listener (obfuscated y_2): told of the scroll progress and of reaching a scroll limit.
package androidx.core.view;

public interface y_2 {
    void onScrollProgress(int restoredStart, int visibleCount, int itemCount, int anchorTop);

    void onScrollLimit(int totalHeight, int clampedScroll, int viewportHeight, boolean measuredDirectly);
}
