/*
 * Binds one list row to a rotating pager of Banner entries. bind fills the title and subtitle from
 * the first banner, sizes the pager and sends a show report through ReportDeduper. It then hands
 * the list to InitRecycleViewpager with a binder that loads each page's image and handles its
 * clicks, starts auto-scroll and sets a BannerPageListener that swaps the texts and reports each
 * newly selected page. After that, the host drives scrolling through pauseBanner, startBanner and
 * releaseBanner.
 */
package com.soldetec.business.mine.view.holder;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.soldetec.business.mine.dedup.ReportDeduper;
import com.soldetec.business.mine.model.MineItem;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DimensionUtils;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.util.DrawableUtils;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.List;

public class ActivityBannerViewHolder extends MineViewHolder {

    /**
     * The row is inflated against the parent to get its layout params but not attached, since
     * RecyclerView attaches it itself.
     */
    public static ActivityBannerViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.minepage_item_huodong, parent, false);
        return new ActivityBannerViewHolder(view);
    }

    private InitRecycleViewpager bannerPager;
    private TextView titleText;
    private TextView subTitleText;
    private RelativeLayout containerLayout;

    private ActivityBannerViewHolder(View itemView) {
        super(itemView);
        bannerPager = (InitRecycleViewpager) itemView.findViewById(R.id.initRecycleView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        subTitleText = (TextView) itemView.findViewById(R.id.tv_sub_title);
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        initBackground();
    }

    /**
     * The white rounded background is built once in the constructor, so rebinding never creates it
     * again.
     */
    private void initBackground() {
        int cornerRadius = DimensionUtils.dpToPx(8);
        int color = itemView.getResources().getColor(com.soldetec.business.R.color.white);

        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(color,
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                0xff);
        containerLayout.setBackgroundDrawable(drawable);
    }

    @Override
    public void bind(final MineItem item) {
        super.bind(item);

        // With a null or empty list nothing here runs, so a recycled holder keeps the texts, pager
        // data and scrolling of the item it showed before.
        if (item.getBanners() != null && !item.getBanners().isEmpty()) {
            // List elements are cast to Banner, so a list holding anything else fails here with
            // ClassCastException.
            final Banner first = (Banner) item.getBanners().get(0);
            titleText.setText(first.getTitle());
            subTitleText.setText(first.getSub_title());

            // The pager is resized on every bind, before the first banner's show report goes out
            // with its jump URL as the fifth field.
            updateBannerHeight();
            //上报
            ReportDeduper.reportOnce("2200003",
                    "entry", "", "",
                    first.getJump_url(), "show");

            //填充数据
            bannerPager.setData(R.layout.item_mine_bigimage_huodong,
                    item.getBanners(), new InitRecycleViewpager.ItemViewBinder() {
                        @Override
                        public void bindView(View convertView, int position) {
                            // Each page looks up its banner by position in the item captured at
                            // bind time, and the click handler captures that banner. A click
                            // therefore sends the banner shown on that page to BannerManager
                            // before the click report.
                            final Banner banner = (Banner) item.getBanners().get(position);
                            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_banner);
                            ImageLoader2.loadImage(context, imageView, banner.getImg_url());
                            //点击页面
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BannerManager.getInstance().onBannerClick(context, banner);
                                    //点击上报
                                    ActivityReporter.reportActivity("2200003",
                                            "entry", "", "",
                                            banner.getJump_url(), "click");
                                }
                            });
                        }
                    });

            // Auto-scroll starts again on each bind that has banners, and a new BannerPageListener
            // is set over this bind's list.
            bannerPager.startAutoScroll();
            bannerPager.setPageChangeListener(new BannerPageListener(item.getBanners()));
        }
    }

    /**
     * Width is the screen width minus 24dp, and height is 0.5625 of that width truncated to int;
     * for example, a 1080px screen where 24dp is 72px gives 1008 by 567.
     */
    private void updateBannerHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int bannerWidth = screenWidth -
                DensityUtils.dpToPx(context, 24);
        ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
        lp.width = bannerWidth;
        lp.height = (int) (bannerWidth * 0.5625f);
        bannerPager.setLayoutParams(lp);
    }

    //暂停滚动任务时
    public void pauseBanner() {
        bannerPager.stopAutoScroll();
    }

    /**
     * These three methods are the only outside controls of the pager: pause and start toggle
     * auto-scroll, and release goes through InitRecycleViewpager.release().
     */
    public void releaseBanner() {
        bannerPager.release();
    }

    //启动前台轮播
    public void startBanner() {
        bannerPager.startAutoScroll();
    }

    private class BannerPageListener implements InitRecycleViewpager.OnPageChangeListener {
        private List<Banner> banners;

        public BannerPageListener(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public void onPageSelected(int position) {
            // A null or empty list is ignored, and so is any position at or beyond the list size.
            // Shows go through ReportDeduper.reportOnce, while clicks in the binder go straight to
            // ActivityReporter.
            if (banners == null || banners.isEmpty()) {
                return;
            }

            if (position < banners.size()) {
                Banner banner = banners.get(position);
                titleText.setText(banner.getTitle());
                subTitleText.setText(banner.getSub_title());
                //上报
                ReportDeduper.reportOnce("2200003",
                        "entry", "", "",
                        banner.getJump_url(), "show");
            }
        }
    }
}
