/*
 * RecyclerView adapter over a list of Banner entries for the mine page. Each row shows a title and
 * an icon, taken from a local drawable when getLocalImgId is positive and otherwise loaded from
 * img_url. A withdraw badge is shown only when the adapter flag is on and the jump URL contains
 * the get-money_v2 index path. Clicking a row reports activity 2200002 with the banner's mer_id
 * and hands the banner to BannerManager.
 */
package com.soldetec.business.mine.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.util.StringUtils;
import com.soldetec.lib.common.image.ImageLoader2;

import java.util.List;

public class BannerAdapter extends PrefaceAdapter {
    private Context context;
    private List<Banner> banners;
    private boolean showWithdraw;

    public BannerAdapter(Context context, List<Banner> banners, boolean showWithdraw) {
        this.context = context;
        // The list is kept by reference, and updateBanners clears and refills it in place, so the
        // caller's list changes too and must support clear and addAll.
        this.banners = banners;
        this.showWithdraw = showWithdraw;
    }

    /**
     * Neither this nor updateBanners notifies the adapter, so rows already on screen keep their
     * old state until the caller notifies it.
     */
    public void setShowWithdraw(boolean showWithdraw) {
        this.showWithdraw = showWithdraw;
    }

    public void updateBanners(List<Banner> banners) {
        // A null argument leaves the current list unchanged, while an empty list clears it.
        if (banners != null) {
            this.banners.clear();
            this.banners.addAll(banners);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_gold_content, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindHolder(BannerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Banner banner = banners.get(position);
        // Reset first because holders are recycled; without it, a row reused for a plain banner
        // would keep the badge of an earlier withdraw banner.
        holder.withdrawLayout.setVisibility(View.GONE);
        String jumpUrl = banner.getJump_url();
        // All three conditions must hold; e.g. a get-money_v2 URL with showWithdraw false keeps
        // the badge hidden.
        if (!StringUtils.isEmpty(jumpUrl) && jumpUrl.contains("get-money_v2/index.html") && showWithdraw) {
            holder.withdrawLayout.setVisibility(View.VISIBLE);
        }

        holder.title.setText(banner.getTitle());
        // For example, a local id of 0 or less falls through to loading img_url.
        if (banner.getLocalImgId() > 0) {
            holder.icon.setImageResource(banner.getLocalImgId());
        } else {
            ImageLoader2.load(context, holder.icon, banner.getImg_url());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.canClick()) {
                    return;
                }
                // The banner is captured as final so the listener reports and opens the entry
                // bound at this position.
                ActivityReporter.reportActivity("2200002", "entry",
                        "", "", banner.getMer_id(), "click");
                BannerManager.getInstance().onBannerClick(context, banner);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        FrameLayout withdrawLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            withdrawLayout = (FrameLayout) itemView.findViewById(R.id.fl_tixian);
        }
    }
}
