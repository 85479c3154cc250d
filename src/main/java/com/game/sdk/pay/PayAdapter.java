/*
 * Binds payment-method configs to a RecyclerView list and tracks one selected row. The starting
 * selection is the index saved under Constants.PAY_POSITION in the Constants.CONFIG preferences,
 * or 0 if none is saved. A click moves the selection, clears the marks on the other attached rows
 * and forwards the position to the registered listener. Callers read the chosen method's keys and
 * callback URL from getCurrentViewHolder. Layout and view ids are looked up by name at run time,
 * so the host package's resources must define them.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Util;

import java.util.List;

/**
 * 支付方式列表（闪玩、通用版）：默认选中上次用的支付方式
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

    protected Context mContext;
    protected List<GamePayResult.PayConfig> mDataset;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Stays null until the selected row has been bound or a row is clicked.
     */
    private ViewHolder currentViewHolder;
    /**
     * Index into mDataset; it is read once from preferences and never written back here, so an
     * index past the end of the list leaves no row selected.
     */
    private int selectPosition;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public PayAdapter(Context context, List<GamePayResult.PayConfig> dataset) {
        mContext = context;
        mDataset = dataset;
        selectPosition = context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE)
                .getInt(Constants.PAY_POSITION, 0);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    // 优惠开关不改变支付方式的显示
    public void setOpenDiscount(boolean openDiscount) {
    }

    public ViewHolder getCurrentViewHolder() {
        return currentViewHolder;
    }

    /**
     * Picks the item layout by screen orientation; subclasses override this to use a single
     * layout.
     */
    protected String getItemLayoutName() {
        return Util.isScreenPORTRAIT(mContext) ? "item_pay_config_portrait_layout" : "item_pay_config_landscape_layout";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the host package has no layout of that name the id is 0, and inflate throws.
        View view = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier(getItemLayoutName(),
                "layout", mContext.getPackageName()), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GamePayResult.PayConfig config = mDataset.get(position);
        // Copies the config's keys onto the holder so callers of getCurrentViewHolder can read
        // them without going back to the list.
        holder.parent_key = config.getParent_key();
        holder.key = config.getKey();
        holder.clent_flag = config.getClent_flag();
        holder.callbackurl = config.getCallbackurl();
        holder.textView.setText(config.getName());
        // Glide loads the icon asynchronously; when the config has no icon URL the ImageView is
        // left as it is.
        if (!TextUtils.isEmpty(config.getIcon())) {
            Glide.with(mContext).load(config.getIcon()).into(holder.imageView);
        }
        // Binding the saved position makes its holder the current one, which is how the default
        // selection can be read before any click.
        if (position == selectPosition) {
            currentViewHolder = holder;
        }
        showSelected(holder.itemView, position == selectPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only children currently attached to the RecyclerView are cleared; rows bound
                // later are drawn from selectPosition instead.
                selectPosition = position;
                currentViewHolder = holder;
                holder.itemView.setSelected(true);
                ViewGroup parent = (ViewGroup) holder.itemView.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) != holder.itemView) {
                        showSelected(parent.getChildAt(i), false);
                    }
                }
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
                // The clicked row's mark is set after the listener runs, so the row ends up
                // selected whatever the listener did.
                showSelected(holder.itemView, true);
            }
        });
    }

    /**
     * 选中标记：勾选框（7723 还有支付方式名称）
     */
    protected void showSelected(View itemView, boolean selected) {
        itemView.setSelected(selected);
        itemView.findViewById(mContext.getResources().getIdentifier("payItemCB", "id", mContext.getPackageName()))
                .setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataset == null ? 0 : mDataset.size();
    }

    /**
     * An inner, non-static class, so it can use the adapter's mContext to resolve view ids by
     * name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public String parent_key, key, clent_flag, callbackurl;
        public TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("payItemTxt",
                    "id", mContext.getPackageName()));
            imageView = (ImageView) itemView.findViewById(mContext.getResources().getIdentifier("payItemIcon",
                    "id", mContext.getPackageName()));
        }
    }
}
