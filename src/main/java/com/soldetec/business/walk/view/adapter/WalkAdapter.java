/*
 * Drives a RecyclerView of walk-screen sections from a list of WalkItem entries, choosing each
 * section by the item's name. RecyclerView's callbacks are forwarded to public methods that work
 * on BaseHolder: getItemViewType turns a name into a type code, createHolder builds the matching
 * holder, and bindHolder hands the item to it. The adapter keeps the most recently created step,
 * banner and task holders so that resume, pause, refresh and setVisible can pass screen lifecycle
 * events on to them. The today-data holder is not kept, so it receives none of these calls.
 */
package com.soldetec.business.walk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.business.walk.view.step.BannerHolder;
import com.soldetec.business.walk.view.step.BaseHolder;
import com.soldetec.business.walk.view.step.DefaultHolder;
import com.soldetec.business.walk.view.step.StepViewHolder;
import com.soldetec.business.walk.view.step.TaskListViewHolder;
import com.soldetec.business.walk.view.step.TodayDataHolder;

import java.util.List;

public class WalkAdapter extends PrefaceAdapter
{
    private Context context;

    private List<WalkItem> items;

    /**
     * Holds the last step holder made by createHolder. If RecyclerView creates another one, this
     * is overwritten, so lifecycle calls reach only the newest.
     */
    private BaseHolder stepHolder;

    private BaseHolder bannerHolder;

    private BaseHolder taskHolder;

    private LayoutInflater inflater;

    /**
     * Marks an item with an empty or unrecognised name; createHolder gives such items a
     * DefaultHolder.
     */
    private final int TYPE_INVALID = -1;

    private final int TYPE_STEP = 0;

    private final int TYPE_BANNER = 1;

    private final int TYPE_TODAY = 2;

    private final int TYPE_TASK = 3;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because createHolder only returns BaseHolder subclasses.
        bindHolder((BaseHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        onHolderAttached((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        onHolderDetached((BaseHolder) holder);
    }

    public WalkAdapter(final Context context, final List<WalkItem> items)
    {
        this.context = context;
        this.items = items;
        // Created once here and reused for every holder that createHolder inflates.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(final int position)
    {
        // For example, the name "walk_task" gives 3, while "foo", an empty string or null gives
        // -1.
        final String name = items.get(position).getName();
        if (!TextUtils.isEmpty(name))
        {
            int typeId = TYPE_INVALID;
            switch (name)
            {
                case "step":
                    typeId = TYPE_STEP;
                    break;
                case "today_data":
                    typeId = TYPE_TODAY;
                    break;
                case "walk_bottom_banner":
                    typeId = TYPE_BANNER;
                    break;
                case "walk_task":
                    typeId = TYPE_TASK;
                    break;
            }
            if (typeId == TYPE_STEP)
            {
                return TYPE_STEP;
            }
            else if (typeId == TYPE_TODAY)
            {
                return TYPE_TODAY;
            }
            else if (typeId == TYPE_BANNER)
            {
                return TYPE_BANNER;
            }
            else if (typeId == TYPE_TASK)
            {
                return TYPE_TASK;
            }
            else
            {
                return TYPE_INVALID;
            }
        }
        return TYPE_INVALID;
    }


    public BaseHolder createHolder(final ViewGroup parent, final int viewType)
    {
        BaseHolder result = null;
        // Caches the step, banner and task holders as they are created so the lifecycle methods
        // below can reach them.
        switch (viewType)
        {
            case TYPE_STEP:
                stepHolder = StepViewHolder.create(inflater, parent);
                result = stepHolder;
                break;
            case TYPE_BANNER:
                bannerHolder = BannerHolder.create(inflater, parent);
                result = bannerHolder;
                break;
            case TYPE_TODAY:
                result = TodayDataHolder.create(inflater, parent);
                break;
            case TYPE_TASK:
                taskHolder = TaskListViewHolder.create(inflater, parent);
                result = taskHolder;
                break;
        }
        // Reached for TYPE_INVALID or any other unmatched type, so every position gets a holder
        // and the cast in onBindViewHolder never sees null.
        if (result == null)
        {
            result = DefaultHolder.create(inflater, parent);
        }

        return result;
    }

    public void bindHolder(final BaseHolder holder, final int position)
    {
        // Lets PrefaceAdapter do its own binding for this position before the holder receives its
        // WalkItem.
        super.onBindViewHolder(holder, position);
        WalkItem item = items.get(position);
        holder.bind(context, item);
    }


    @Override
    public int getItemCount()
    {
        // A null list yields zero rows, so getItemViewType and bindHolder, which index items
        // directly, are not called.
        return items == null ? 0 : items.size();
    }

    public void resume()
    {
        // Each null check covers a holder that was never created because the list had no item of
        // that type.
        if (stepHolder != null)
        {
            stepHolder.onResume();
        }
        if (bannerHolder != null)
        {
            bannerHolder.onResume();
        }
        if (taskHolder != null)
        {
            taskHolder.onResume();
        }
    }

    public void setVisible(boolean visible)
    {
        if (stepHolder != null)
        {
            stepHolder.onVisibilityChanged2(visible);
        }
        if (bannerHolder != null)
        {
            bannerHolder.onVisibilityChanged2(visible);
        }
        if (taskHolder != null)
        {
            taskHolder.onVisibilityChanged2(visible);
        }
    }

    public void pause()
    {
        if (stepHolder != null)
        {
            stepHolder.onPause();
        }
        if (bannerHolder != null)
        {
            bannerHolder.onPause();
        }
        if (taskHolder != null)
        {
            taskHolder.onPause();
        }
    }

    public void refresh()
    {
        if (stepHolder != null)
        {
            stepHolder.refresh();
        }
        if (bannerHolder != null)
        {
            bannerHolder.refresh();
        }
        if (taskHolder != null)
        {
            taskHolder.refresh();
        }
    }

    /**
     * Reached from onViewAttachedToWindow; a null holder is ignored.
     */
    public void onHolderAttached(final BaseHolder holder)
    {
        if (holder != null)
        {
            holder.onAttached();
        }
    }

    public void onHolderDetached(BaseHolder holder)
    {
        if (holder != null)
        {
            holder.onDetached();
        }
    }

}
