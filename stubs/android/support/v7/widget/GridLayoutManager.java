/* Stand-in for the support library's GridLayoutManager: a RecyclerView's column count. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {
    final int spanCount;

    /**
     * Unlike the library, a count below 1 is not rejected.
     */
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
