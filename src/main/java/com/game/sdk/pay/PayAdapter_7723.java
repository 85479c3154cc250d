/*
 * A PayAdapter with a fixed portrait item layout. It hides rows whose config has isShow false, and
 * shows the method name only on the selected row, next to the check mark.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.view.View;

import com.game.sdk.domain.GamePayResult;

import java.util.List;

/**
 * 7723 的支付方式列表：选中时显示名称，不可用的支付方式（如金额已抵扣完时的扫码支付）隐藏
 */
public class PayAdapter_7723 extends PayAdapter {

    public PayAdapter_7723(Context context, List<GamePayResult.PayConfig> dataset) {
        super(context, dataset);
    }

    /**
     * Returns the same list the adapter binds from, not a copy.
     */
    public List<GamePayResult.PayConfig> getmDataset() {
        return mDataset;
    }

    @Override
    protected String getItemLayoutName() {
        return "item_pay_config_portrait_layout_7723";
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Visibility is set on every bind because holders are reused; a hidden row still keeps its
        // adapter position.
        holder.itemView.setVisibility(mDataset.get(position).isShow() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showSelected(View itemView, boolean selected) {
        super.showSelected(itemView, selected);
        itemView.findViewById(mContext.getResources().getIdentifier("payItemTxt", "id", mContext.getPackageName()))
                .setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
