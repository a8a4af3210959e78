/*
 * Builds a ViewPager and a row of dots in code, without inflating a layout. setItems replaces the
 * shared items list, rebuilds one dot per item and installs a new RollAdapter that reads that same
 * field. A page change marks the dot with the same index as selected. setAutoRoll posts rollTask
 * on this view's handler, and the task re-posts itself only while autoRoll is true and there are
 * at least two items; once a run finds otherwise the chain ends until setAutoRoll is called again.
 */
package com.meldalor.yibubu.wiget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.entity.RollItem;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a pager of pictures (URL or resource id) with a row of dots, turning every 3 seconds
 * while auto roll is on. A tap reports the item's index in the list given to setItems.
 */
public class AutoRollLayout extends FrameLayout {

    /**
     * Milliseconds between page turns, and also the wait before the first turn.
     */
    private static final long ROLL_DELAY = 3000;
    private ViewPager viewPager;
    private LinearLayout llPoints;
    /**
     * Starts empty so getCount is 0 before setItems; setItems keeps the caller's list itself
     * rather than a copy.
     */
    private List<RollItem> items = new ArrayList<>();
    private boolean autoRoll;
    private OnItemClickLitener onItemClickLitener;

    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (autoRoll && items.size() > 1) {
                // Wraps after the last page: with 3 items on page 2, (2 + 1) % 3 = 0 goes back to
                // the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
                postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public AutoRollLayout(Context context) {
        this(context, null);
    }

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first so the dots, added next, draw on top of it.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llPoints = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the dot row 8 dp above the bottom edge.
        lp.bottomMargin = (int) CommonUtils.dpToPx(getContext(), 8);
        addView(llPoints, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on dot i matching page i, which setItems ensures by building one dot per
                // item in list order.
                for (int i = 0; i < llPoints.getChildCount(); i++) {
                    llPoints.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public void setItems(List<RollItem> list) {
        // A null list becomes empty, so getCount and the roll task never touch null.
        items = list == null ? new ArrayList<RollItem>() : list;
        // Old dots go first so the dot count always equals the new item count.
        llPoints.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View point = new View(getContext());
            int size = (int) CommonUtils.dpToPx(getContext(), 8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = (int) CommonUtils.dpToPx(getContext(), 4);
            lp.rightMargin = (int) CommonUtils.dpToPx(getContext(), 4);
            point.setBackgroundResource(R.drawable.selector_point);
            // Only the first dot starts selected, matching the first page the new adapter shows.
            point.setSelected(i == 0);
            llPoints.addView(point, lp);
        }
        // A new adapter makes the pager build its pages again from the new list.
        viewPager.setAdapter(new RollAdapter());
    }

    /**
     * Starts or stops the timer; safe to call before any items are set.
     */
    public void setAutoRoll(boolean autoRoll) {
        this.autoRoll = autoRoll;
        // Removing any pending task first keeps repeated calls from running several timers at
        // once.
        removeCallbacks(rollTask);
        if (autoRoll) {
            postDelayed(rollTask, ROLL_DELAY);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    private class RollAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Positions index items directly: one page per item, with no looping beyond the last.
            RollItem item = items.get(position);
            // A picture path takes priority; the resource id is used only when the path is null.
            if (item.getPicPath() != null) {
                GlideUtil.displayImage(item.getPicPath(), imageView);
            } else {
                imageView.setImageResource(item.getPicResId());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickLitener != null) {
                        onItemClickLitener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }
}
