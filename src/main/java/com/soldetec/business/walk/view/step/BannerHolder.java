/*
 * Shows a carousel of banners in the walk list, fetching the data from BannerManager each time the
 * row is bound or refreshed. The constructor sets the auto-scroll options and sizes the carousel
 * height from the screen width. setBanners then either fills the carousel and starts it, or stops
 * it and hides it when there are no banners. Auto-scroll is started on resume and attach and
 * stopped on detach and visibility change, but each of these calls acts only while the carousel
 * reports auto-scroll enabled.
 */
package com.soldetec.business.walk.view.step;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldetec.business.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.utils.ScreenUtils;
import com.soldetec.lib.common.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseHolder
{

    private InitRecycleViewpager bannerView;

    public static BannerHolder create(final LayoutInflater inflater, final ViewGroup parent)
    {


        final View itemView = inflater.inflate(R.layout.walk_item_banner, parent, false);
        return new BannerHolder(itemView);
    }

    private BannerHolder(final View itemView)
    {
        super(itemView);
        bannerView = (InitRecycleViewpager) itemView.findViewById(R.id.initRecycleView);
        bannerView.setAutoscroollTime(4000);
        bannerView.setNeedReAutoScroll(true);
        bannerView.setNeedJudgeOutSideWindow(true);
        // The height follows from the screen width less 30dp. For example, if the screen is 1080px
        // and dp2px(30) is 90, the width is 990 and the height becomes (int)(990 * 0.3133903) =
        // 310px.
        int width = ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtils
                .dp2px(30);
        bannerView.getLayoutParams().height = (int) (width * 0.3133903F);
    }

    @Override
    public void bind(final Context context, final WalkItem item)
    {
        super.bind(context, item);
        loadBanners();
    }

    private void loadBanners()
    {
        // 获取banners
        List<Banner> banners = new ArrayList<>();
        // Copied into a fresh list so the carousel has its own list. A null or empty result leaves
        // that list empty, which hides the carousel.
        List<Banner> tmeBabners = BannerManager.getInstance().getBanners();
        if (tmeBabners != null && !tmeBabners.isEmpty())
        {
            banners.addAll(tmeBabners);
        }
        setBanners(banners);
    }

    @Override
    public void refresh()
    {
        // Reloads from BannerManager without rebinding, so image loads and clicks keep using the
        // context stored by the last bind.
        loadBanners();
    }

    @Override
    public void onResume()
    {
        resumeScroll();
    }

    @Override
    public void onVisibilityChanged2(boolean visible)
    {
        pauseScroll();
    }

    @Override
    public void onAttached()
    {
        super.onAttached();
        resumeScroll();
    }

    @Override
    public void onDetached()
    {
        super.onDetached();
        pauseScroll();
    }


    private void setBanners(final List<Banner> banners)
    {
        if (banners != null && !banners.isEmpty())
        {
            bannerView.setVisibility(View.VISIBLE);
            // The binder reads from the list passed here, so curIndex must fall within it.
            bannerView.setData(R.layout.banner_item,
                    banners, new InitRecycleViewpager.ItemViewBinder()
                    {
                        @Override
                        public void bindView(final View contentView, final int curIndex)
                        {
                            final Banner banner = banners.get(curIndex);
                            final ImageView imageView = (ImageView) contentView
                                    .findViewById(R.id.iv_icon);
                            // A remote image URL is used when present; otherwise the banner's
                            // local drawable is shown.
                            if(!TextUtils.isEmpty(banner.getImg_url())){
                                ImageLoader2.load(context, imageView, banner.getImg_url());
                            }else{
                                imageView.setImageResource(banner.getLocalImgId());
                            }

                            imageView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(final View v)
                                {
                                    // ClickUtils.canClick gates each tap, so a rejected tap does
                                    // nothing.
                                    if (!ClickUtils.canClick())
                                    {
                                        return;
                                    }
                                    BannerManager.getInstance().onBannerClick(context, banner);
                                }
                            });
                        }
                    });
            bannerView
                    .setPageChangeListener(new InitRecycleViewpager.OnPageChangeListener()
                    {
                        @Override
                        public void onPageSelected(final int index)
                        {

                        }
                    });
            bannerView.startAutoScroll();
        }
        else
        {
            // Scrolling is stopped before hiding so a hidden carousel does not keep cycling.
            bannerView.stopAutoScroll();
            bannerView.setVisibility(View.GONE);
        }
    }

    public void pauseScroll()
    {
        // Because of the enabled check, this call and resumeScroll change nothing while
        // auto-scroll is off.
        if (bannerView.isAutoScrollEnabled())
        {
            bannerView.stopAutoScroll();
        }
    }

    public void resumeScroll()
    {
        if (bannerView.isAutoScrollEnabled())
        {
            bannerView.startAutoScroll();
        }
    }
}
