/*
 * Holds the banner data for several screen areas and the popup in a lazily created singleton.
 * getBanners chooses between three lists: the built-in fallback list while
 * PollingSwitch.isVerifyCodeEnabled is on, the server list filled by requestBanners, or the
 * built-in default list while the server list is empty. requestBanners and requestPopupBanner
 * fetch over HttpClient with the login token. Callers pass JSON arrays to the load*Banners
 * methods, which keep only entries whose onoff is true and swap the float, home or dialog list on
 * the main thread through MainHandler. onBannerClick routes a tapped banner by its open_style.
 */
package com.soldetec.business.walk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.JsonUtils;
import com.soldetec.lib.common.utils.MainHandler;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner 管理器，负责拉取接口 + 默认兜底
 */
public class BannerManager {

	/**
	 * volatile with the second null check inside the synchronized block means only the first
	 * caller to reach the lock constructs the instance.
	 */
	private static volatile BannerManager instance;

	public static BannerManager getInstance() {
		if (instance == null) {
			synchronized (BannerManager.class) {
				if (instance == null) {
					instance = new BannerManager();
				}
			}
		}
		return instance;
	}

	private List<Banner> serverBanners = new ArrayList<>(); //服务端获得的 banner 接口数据
	/**
	 * Both default and fallback lists are built once in the constructor with one locally drawn
	 * entry each.
	 */
	private List<Banner> defaultBanners; // 默认 banner，接口没有返回时展示
	private List<Banner> fallbackBanners; //后备 banner

	private List<Banner> floatBanners = new ArrayList<>();
	private List<Banner> homeBanners = new ArrayList<>();
	private List<Banner> listBanners = new ArrayList<>();
	private List<Banner> dialogBanners = new ArrayList<>();
	private Banner popupBanner;

	/**
	 * The verify-code switch takes priority over server data. With it off, an empty server list
	 * falls back to the defaults.
	 */
	public List<Banner> getBanners() {
		if (PollingSwitch.isVerifyCodeEnabled()) {
			return fallbackBanners;
		} else {
			if (serverBanners.size() < 1) {
				return defaultBanners;
			} else {
				return serverBanners;
			}
		}
	}

	/**
	 * Returns the live list, whose contents loadHomeBanners replaces in place on the main thread.
	 */
	public List<Banner> getHomeBannersList() {
		return homeBanners;
	}

	public List<Banner> getListBanners() {
		// Returns a copy, so callers cannot change the stored list through it.
		return new ArrayList<Banner>(listBanners);
	}

	public void setListBanners(List<Banner> listBannerList) {
		// Stores the caller's list itself, so later changes the caller makes show through
		// getListBanners.
		listBanners = listBannerList;
	}

	/**
	 * The activity tab's banner: the polling config's act_channel_onoff, or null before any.
	 */
	public Banner getBanner() {
		// Parses the stored JSON again on every call, so nothing is cached between calls.
		return JsonUtils.fromJson(PreferenceStore.getString("polling_home_tab_channel_config_info", ""), Banner.class);
	}

	public Banner getPopupBanner() {
		return popupBanner;
	}

	private BannerManager() {
		//默认列表
		defaultBanners = new ArrayList<>();
		initDefaultBanners();

		//后备列表
		fallbackBanners = new ArrayList<>();
		initFallbackBanners();
	}

	private void initDefaultBanners() {
		Banner banner1 = new Banner();
		banner1.setLocalImgId(R.drawable.walk_banner_zhuanpan);
		// open_style "1" makes onBannerClick open jump_url through H5Navigator.openH5OrLogin.
		banner1.setOpen_style(String.valueOf(1));
		banner1.setJump_url(ApiUrls.hideNavbarUrl);
		banner1.setMer_id("1");
		defaultBanners.add(banner1);
	}

	/**
	 * Same content as the default entry but kept in a separate list, so getBanners can return
	 * either one.
	 */
	private void initFallbackBanners() {
		Banner banner1 = new Banner();
		banner1.setLocalImgId(R.drawable.walk_banner_zhuanpan);
		banner1.setOpen_style(String.valueOf(1));
		banner1.setJump_url(ApiUrls.hideNavbarUrl);
		banner1.setMer_id("1");
		fallbackBanners.add(banner1);
	}

	/**
	 * The popup is replaced only when the response code is "0" and data is non-empty. Failures and
	 * other codes keep the previous popupBanner.
	 */
	public void requestPopupBanner() {
		Map<String, String> fa = new HashMap<>();
		fa.put("lt", AppConfig.getLoginToken());
		HttpClient.request(ApiUrls.homeFloatUrl, fa, new HttpCallback() {

			@Override
			public void onFailure(String s) {

			}

			@Override
			public void onSuccess(String s) {
				if (TextUtils.isEmpty(s)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					String code = jsonObject.optString("code");
					if ("0".equals(code)) {
						String obj = jsonObject.optString("data");
						if (!TextUtils.isEmpty(obj)) {
							popupBanner = JsonUtils.fromJson(obj, Banner.class);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void requestBanners() {
		Map<String, String> fa = new HashMap<>();
		fa.put("lt", AppConfig.getLoginToken());
		HttpClient.request(ApiUrls.homeBannerUrl, fa, new HttpCallback() {

			@Override
			public void onFailure(String s) {

			}

			@Override
			public void onSuccess(String s) {
				if (TextUtils.isEmpty(s)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					String code = jsonObject.optString("code");
					if ("0".equals(code)) {
						try {
							JSONArray jsonArray = jsonObject.optJSONArray("data");
							// An empty or missing data array returns early and keeps the previous
							// server banners, so getBanners keeps serving them.
							if (jsonArray == null || jsonArray.length() <= 0) {
								return;
							}
							List<Banner> banners = new ArrayList<>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.optJSONObject(i);
								// optBoolean gives false when onoff is missing, so such entries
								// are dropped along with those switched off.
								boolean onoff = jsonObj.optBoolean("onoff");
								if (onoff) {
									Banner item = JsonUtils.fromJson(jsonObj.toString(), Banner.class);
									banners.add(item);
								}
							}
							// Contents are replaced in place, so a list already handed out by
							// getBanners sees the new banners.
							serverBanners.clear();
							serverBanners.addAll(banners);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Parses on the calling thread, then posts only the swap to the main thread. For example,
	 * entries with onoff true, false, true leave two banners in floatBanners. An empty or null
	 * array leaves the old list untouched.
	 */
	public void loadFloatBanners(JSONArray bannerArray) {
		try {
			if (bannerArray == null || bannerArray.length() <= 0) {
				return;
			}
			final List<Banner> banners = new ArrayList<>();
			for (int i = 0; i < bannerArray.length(); i++) {
				// A non-object element gives a null itemObj. The resulting exception is caught
				// below, and the whole array is dropped without touching floatBanners.
				JSONObject itemObj = bannerArray.optJSONObject(i);
				boolean onoff = itemObj.optBoolean("onoff");
				if (onoff) {
					Banner item = JsonUtils.fromJson(itemObj.toString(), Banner.class);
					banners.add(item);
				}
			}
			MainHandler.get().post(new Runnable() {
				@Override
				public void run() {
					floatBanners.clear();
					floatBanners.addAll(banners);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same filtering and main-thread swap as loadFloatBanners, targeting homeBanners.
	 */
	public void loadHomeBanners(JSONArray bannerArray) {
		try {
			if (bannerArray == null || bannerArray.length() <= 0) {
				return;
			}
			final List<Banner> banners = new ArrayList<>();
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject itemObj = bannerArray.optJSONObject(i);
				boolean onoff = itemObj.optBoolean("onoff");
				if (onoff) {
					Banner item = JsonUtils.fromJson(itemObj.toString(), Banner.class);
					banners.add(item);
				}
			}
			MainHandler.get().post(new Runnable() {
				@Override
				public void run() {
					homeBanners.clear();
					homeBanners.addAll(banners);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same filtering and main-thread swap as loadFloatBanners, targeting dialogBanners.
	 */
	public void loadDialogBanners(JSONArray bannerArray) {
		try {
			if (bannerArray == null || bannerArray.length() <= 0) {
				return;
			}
			final List<Banner> banners = new ArrayList<>();
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject itemObj = bannerArray.optJSONObject(i);
				boolean onoff = itemObj.optBoolean("onoff");
				if (onoff) {
					Banner item = JsonUtils.fromJson(itemObj.toString(), Banner.class);
					banners.add(item);
				}
			}
			MainHandler.get().post(new Runnable() {
				@Override
				public void run() {
					dialogBanners.clear();
					dialogBanners.addAll(banners);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBannerClick(Context c, Banner item) {
		if (item == null) {
			return;
		}
		// open_style is a string converted by NumberUtils.toInt. Only 1, 2 and 4 act, and any
		// other value falls through the switch with no effect.
		int openStyle = NumberUtils.toInt(item.getOpen_style());
		switch (openStyle) {
			case 1:
				H5Navigator.openH5OrLogin(c, item.getJump_url());
				break;
			case 2:
				H5Navigator.switchToWalkTab(c);
				break;
			case 4:
				H5Navigator.switchToMineTab(c);
				break;
		}
	}
}
