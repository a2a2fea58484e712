/*
 * Shows a popup banner entry whose image, click action and visibility come from the banner that
 * BannerManager currently provides. The banner is read once during construction and again on every
 * call to refreshBanner, which shows or hides the whole layout.
 */
package com.soldetec.business.walk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.image.ImageLoader2;

public class FloatWindowView extends RelativeLayout {

	private Context context;
	private ImageView bgImage;

	public FloatWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FloatWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FloatWindowView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(this.context, R.layout.float_window, this);

		bgImage = (ImageView) findViewById(R.id.iv_bg);
		refreshBanner();
	}

	public void refreshBanner() {
		final Banner banner = BannerManager.getInstance().getPopupBanner();
		// The banner needs both to exist and to be switched on; otherwise the layout is hidden and
		// keeps any click listener set by an earlier refresh.
		if (banner != null && banner.isOnoff()) {
			ImageLoader2.loadImage(getContext(), bgImage, banner.getImg_url());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click goes to BannerManager, and a click report is sent, only when
					// ClickUtils.isFastClick returns true.
					if (ClickUtils.isFastClick() && banner != null) {
						BannerManager.getInstance().onBannerClick(context, banner);
						ActivityReporter.reportActivity("1000013",
							"entry",
							"",
							"",
							banner.getMer_id(),
							"click");

					}
				}
			});
			// A show event is reported on every refresh that finds an active banner, including
			// refreshes during construction.
			ActivityReporter.reportActivity("1000013",
				"entry",
				"",
				"",
				banner.getMer_id(),
				"show");
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}
}
