package com.soldetec.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An endless banner pager: pages of one layout, bound per position, turning every 3 s while auto
 * scroll is on.
 */
public class InitRecycleViewpager extends ViewPager {
    private static final long INTERVAL = 3000;

    public interface ItemViewBinder {
        void bindView(View convertView, int position);
    }

    public interface ItemBinder {
        void bind(View contentView, int curIndex);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public interface PageChangeListener extends OnPageChangeListener {
    }

    private int size;
    private boolean autoScroll;
    private OnPageChangeListener pageListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && size > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public InitRecycleViewpager(Context context) {
        this(context, null);
    }

    public InitRecycleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageListener != null && size > 0) {
                    pageListener.onPageSelected(position % size);
                }
            }
        });
    }

    public void setData(int layoutRes, List<?> data, final ItemBinder binder) {
        setData(layoutRes, data, new ItemViewBinder() {
            @Override
            public void bindView(View convertView, int position) {
                binder.bind(convertView, position);
            }
        });
    }

    public void setData(final int layoutRes, List<?> data, final ItemViewBinder binder) {
        size = data == null ? 0 : data.size();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size > 1 ? Integer.MAX_VALUE : size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
                binder.bindView(view, position % size);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (size > 1) {
            setCurrentItem(size * 1000, false);
        }
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    public boolean isAutoScrollEnabled() {
        return autoScroll;
    }

    public void release() {
        stopAutoScroll();
        setAdapter(null);
    }
}
