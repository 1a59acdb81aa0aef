package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;

/** Stand-in for RecyclerView: its children, view cache, layout state and update observer under the obfuscated names used. */
public class RecyclerView extends ViewGroup {
    /** Receives adapter updates; the default ignores them, as a layout manager does. */
    public static class UpdateObserver {
        public void onItemsAdded(int positionStart, int itemCount) {
        }

        public void onItemsRemoved(int positionStart, int itemCount) {
        }

        public void onItemsUpdated(int positionStart, int itemCount) {
        }

        public void onItemsMoved(int from, int to) {
        }
    }

    /** The attached child views, some of which may be hidden (e.g. while animating out). */
    public final class ChildHelper {
        public final List<View> hiddenViews = new ArrayList<>();

        public int getUnfilteredChildCount() {
            return getChildCount();
        }

        public View getUnfilteredChildAt(int index) {
            return getChildAt(index);
        }
    }

    /** Detached holders kept for reuse; recycling moves one from the cache to the pool. */
    public static final class Recycler {
        public final ArrayList<ItemHolder> cachedViews = new ArrayList<>();
        public final ArrayList<ItemHolder> recycledPool = new ArrayList<>();

        public void recycleCachedViewAt(int cachedViewIndex) {
            recycledPool.add(cachedViews.remove(cachedViewIndex));
        }
    }

    public static final class State {
        public boolean structureChanged;
    }

    public UpdateObserver D = new UpdateObserver();
    public final ChildHelper w = new ChildHelper();
    public final Recycler t = new Recycler();
    public final State v0 = new State();
    public boolean y0;
    public boolean z0;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The holder of a child view, read from its layout params. */
    public static ItemHolder I(View child) {
        if (child == null) {
            return null;
        }
        return ((ItemLayoutParams) child.getLayoutParams()).holder;
    }

    /**
     * Nothing is laid out here, where RecyclerView positions its children through its layout
     * manager.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
