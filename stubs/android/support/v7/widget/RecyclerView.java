/*
 * 替身：Android 支持库 android.support.v7.widget.RecyclerView。
 * 一个普通的 LinearLayout：每个条目由 Adapter 创建并绑定一个 ViewHolder，按 LayoutManager 的方向排开，
 * ItemDecoration 的偏移作为条目的外边距。
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        setOrientation(layout.getOrientation());
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindItems();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        itemDecorations.add(decor);
        bindItems();
    }

    @SuppressWarnings("unchecked")
    void bindItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every position gets a newly created holder with viewType 0; nothing is recycled,
            // whereas the support class asks getItemViewType and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            Rect offsets = new Rect();
            for (ItemDecoration decor : itemDecorations) {
                // All decorations write into one Rect, so a later one can overwrite earlier
                // offsets, while the support class adds up each decoration's offsets.
                decor.getItemOffsets(offsets, holder.itemView, this, new State());
            }
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            LayoutParams lp = params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
            lp.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            addView(holder.itemView, lp);
        }
    }

    /** 把该条目滚进可见范围 */
    public void smoothScrollToPosition(int position) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }
        if (getOrientation() == HORIZONTAL) {
            // Jumps at once with scrollTo instead of the support class's animated scroll.
            int x = Math.max(Math.min(getScrollX(), child.getLeft()), child.getRight() - getWidth());
            scrollTo(x, 0);
        } else {
            int y = Math.max(Math.min(getScrollY(), child.getTop()), child.getBottom() - getHeight());
            scrollTo(0, y);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** 像真的 RecyclerView 一样不当场重绑（它等下一次布局）：当前这条主线程消息处理完才绑定 */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.post(recyclerView::bindItems);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int getOrientation() {
            return VERTICAL;
        }

        public View findViewByPosition(int position) {
            return recyclerView == null ? null : recyclerView.getChildAt(position);
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
