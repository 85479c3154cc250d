/*
 * 替身：Android 支持库 android.support.v7.widget.LinearLayoutManager。
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, so items are never laid out in reverse as the support class
        // would lay them out.
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        // No check here: the support class throws IllegalArgumentException for any value other
        // than HORIZONTAL or VERTICAL.
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }

    @Override
    int getOrientation() {
        return orientation;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            if (completelyVisible(recyclerView.getChildAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int i = recyclerView == null ? -1 : recyclerView.getChildCount() - 1; i >= 0; i--) {
            if (completelyVisible(recyclerView.getChildAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean completelyVisible(View child) {
        if (orientation == HORIZONTAL) {
            int left = recyclerView.getScrollX();
            return child.getLeft() >= left && child.getRight() <= left + recyclerView.getWidth();
        }
        int top = recyclerView.getScrollY();
        return child.getTop() >= top && child.getBottom() <= top + recyclerView.getHeight();
    }
}
