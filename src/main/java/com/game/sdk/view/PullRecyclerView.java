/*
 * Tells an enclosing pull container whether this list sits at its start or end edge; the left and
 * right edge tests mean the list scrolls horizontally. setLayout stores a fixed size in pixels
 * that onMeasure then applies.
 */
package com.game.sdk.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.pay.PayAdapter;

public class PullRecyclerView extends RecyclerView implements Pullable{

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Filled lazily on the first pull check; the layout manager must be a LinearLayoutManager and
     * the adapter a PayAdapter, or the casts fail.
     */
    LinearLayoutManager mLayoutManager;


    @Override
    public boolean canPullDown() {
        PayAdapter adapter = (PayAdapter) getAdapter();
        if(adapter==null){
            return false;
        }
        if(mLayoutManager==null){
            mLayoutManager = (LinearLayoutManager) getLayoutManager();
        }
        // An empty list allows pulling either way; with no adapter at all, pulling is refused.
        if(adapter.getItemCount()==0){//没有item
            return true;
        }
        // The first attached child must be item 0, fully visible and not shifted past the left
        // edge.
        if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0&&this.getChildAt(0).getLeft()>=0) {
            return true;
        }  else {
            return false;
        }
    }
    /**
     * 可以上拉的条件：没有item，或最后一项完全可见且其右边缘不超出本控件宽度
     */
    @Override
    public boolean canPullUp() {
        PayAdapter adapter = (PayAdapter) getAdapter();
        if(adapter==null){
            return false;
        }
        if(mLayoutManager==null){
            mLayoutManager = (LinearLayoutManager) getLayoutManager();
        }
        if(adapter.getItemCount()==0){//没有item
            return true;
        }
         if(mLayoutManager.findLastCompletelyVisibleItemPosition()==adapter.getItemCount()-1){
           // The child index is derived as last minus first completely visible position. For
           // example, positions 3 to 7 give child 4.
           View localview = this.getChildAt(mLayoutManager.findLastCompletelyVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition());
             if(localview!=null){
                 if(localview.getLeft()+localview.getMeasuredWidth()<=this.getMeasuredWidth()){
                     return true;

                 }
             }
        }

         return false;
    }
    int ViewHeight ;
    int ViewWidth ;
    /**
     * 设置当前组件的Layout
     */
    public void setLayout(int wdp,int hdp){
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //获取当前的屏幕密度
        float density = metrics.density;
        ViewHeight =(int) (hdp*density);
        ViewWidth =(int) (wdp*density);
        requestLayout();//重新绘制
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Two nonzero sizes fix both dimensions, and one zero takes the spec size for that side.
        // When both are zero, RecyclerView's own measuring is used.
        if(ViewWidth!=0&&ViewHeight!=0){
            setMeasuredDimension(ViewWidth,ViewHeight);
        }else if(ViewWidth==0&&ViewHeight!=0){
            setMeasuredDimension(wSpecSize,ViewHeight);
        }else if(ViewWidth!=0&&ViewHeight==0){
            setMeasuredDimension(ViewWidth,hSpecSize);
        }else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }


    }
}
