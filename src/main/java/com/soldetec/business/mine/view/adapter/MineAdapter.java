/*
 * Builds the mine page list from MineItem rows by mapping each item's type string to a view type
 * and creating the matching holder, with a default holder for rows it cannot place. It keeps the
 * last created user, content and banner holders, so the hosting screen can forward lifecycle
 * events through the resume, pause, reset and release methods. Attach and detach callbacks refresh
 * holders and start or pause the banner carousel as rows enter and leave the window.
 */
package com.soldetec.business.mine.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soldetec.business.mine.model.MineItem;
import com.soldetec.business.mine.view.holder.ActivityBannerViewHolder;
import com.soldetec.business.mine.view.holder.DefaultViewHolder;
import com.soldetec.business.mine.view.holder.EmbeddedMaterialViewHolder;
import com.soldetec.business.mine.view.holder.MineContentViewHolder;
import com.soldetec.business.mine.view.holder.MineViewHolder;
import com.soldetec.business.mine.view.holder.UserViewHolder;
import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.walk.view.bean.Banner;

import java.util.List;

public class MineAdapter extends PrefaceAdapter {
    /**
     * -1 has no case in createHolder, so such rows get a DefaultViewHolder.
     */
    private final int unknownType = -1;
    private final int userType = 0;
    private final int contentType = 1;
    private final int advType = 2;
    private final int extraType = 3;
    private Context context;
    private List<MineItem> items;
    /**
     * Only the most recently created holder of each kind is kept, so if RecyclerView creates a
     * second one, lifecycle calls reach only the newer holder.
     */
    private UserViewHolder userHolder;
    private MineContentViewHolder contentHolder;
    private ActivityBannerViewHolder advHolder;

    private LayoutInflater inflater;

    public MineAdapter(Context context, List<MineItem> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((MineViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((MineViewHolder) holder);
    }

    @Override
    public int getItemViewType(int position) {
        MineItem mineItem = items.get(position);

        String type = mineItem.getType();
        // A switch on a null String throws NullPointerException, so every item must carry a type.
        switch (type){
            case "user":
                return userType;
            case "content":
                return contentType;
            // An adv_and_act item becomes the banner row when it has banners. Otherwise a non-null
            // data makes it the embedded material row, and with neither it gets the default row;
            // e.g. empty banners with data set gives 3.
            case "adv_and_act":{
                List<Banner> banners = mineItem.getBanners();
                if(null != banners && !banners.isEmpty()){
                    return advType;
                }else{//营销图片
                    Object data = mineItem.getData();
                    if (data != null){
                        return extraType;
                    }else {
                        return unknownType;
                    }
                }
            }
        }

        // Any type string without a case ends here.
        return unknownType;
    }

    public MineViewHolder createHolder(ViewGroup parent, int viewType) {
        MineViewHolder holder = null;
        switch (viewType){
            case userType:{
                userHolder = UserViewHolder.create(inflater,parent);
                holder = userHolder;
                break;
            }
            case contentType:{
                contentHolder = MineContentViewHolder.create(inflater,parent);
                holder = contentHolder;
                break;
            }
            case advType:{
                advHolder = ActivityBannerViewHolder.create(inflater,parent);
                holder = advHolder;
                break;
            }

            // The embedded material holder is not kept in a field, so the lifecycle methods below
            // never reach it.
            case extraType:
                holder = EmbeddedMaterialViewHolder.create(inflater, parent);
                break;
        }

        // Covers unknownType and any other view type the switch has no case for.
        if(null == holder){
            holder = DefaultViewHolder.create(inflater,parent);
        }
        return holder;
    }

    public void bindHolder(MineViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MineItem mineItem = items.get(position);
        holder.bind(mineItem);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Besides resuming the user and content holders, this also restarts the banner, just as
     * resumeAdv does.
     */
    public void resumeContent(){
        if(null != userHolder){
            userHolder.onResume();
        }

        if(null != advHolder){
            advHolder.startBanner();
        }

        if(null != contentHolder){
            contentHolder.onResume();
        }
    }

    /**
     * Touches only the content holder, refreshing its red point.
     */
    public void resetContent(){
        if(null != contentHolder){
            contentHolder.updateRedPoint();
        }
    }

    public void pauseAdv(){
        if(null != advHolder){
            advHolder.pauseBanner();
        }
    }

    public void pauseContent() {
        if(null != contentHolder){
            contentHolder.onPause();
        }
    }

    /**
     * Only the banner holder is released; the user and content holders have no release step here.
     */
    public void release() {
        if(null != advHolder){
            advHolder.releaseBanner();
        }
    }

    public void resumeAdv() {
        if(null != advHolder){
            advHolder.startBanner();
        }
    }

    /**
     * 当 holder 被添加到 RecyclerView 上
     * @param holder
     */
    public void attachHolder(MineViewHolder holder) {
        // Every attached holder is refreshed whatever its type, and only the banner row also has
        // its carousel started.
        if (holder == null)return;
        holder.refresh();
        if (holder instanceof ActivityBannerViewHolder){
            ((ActivityBannerViewHolder) holder).startBanner();
        }
    }

    /**
     * 当 holder 从 RecyclerView 上移除
     * @param holder
     */
    public void detachHolder(MineViewHolder holder) {
        // Only the banner row reacts to detach; a null holder fails instanceof and nothing
        // happens.
        if (holder instanceof ActivityBannerViewHolder){
            ((ActivityBannerViewHolder) holder).pauseBanner();
        }
    }
}
