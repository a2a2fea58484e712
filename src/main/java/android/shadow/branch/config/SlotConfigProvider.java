/*
 * Maps a placement key to a ClientSlotConfig listing the ad sources to try for it. Most keys get
 * one entry for QAZConstants.PLATFORM_CSJ and one for QAZConstants.PLATFORM_GDT, and the two
 * entries share a slot type. "open" instead gets a long list of CSJ splash entries plus
 * request-count and overtime settings. Keys with no branch of their own, and "banner", get the
 * shared ClientSlotConfig.NONE. The result goes back through IDefaultConfigProvider, and the
 * caller of provide decides how the entries are used.
 */
package android.shadow.branch.config;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.IDefaultConfigProvider;
import com.ads.mediation.config.ClientSlotConfig;

/**
 * Provides the default client-side slot (ad placement) configuration.
 * Defines which ad platforms to try for each placement key.
 */
public class SlotConfigProvider implements IDefaultConfigProvider {

    /**
     * Each key is compared as "literal".equals(slot), so a null slot matches no branch and yields
     * ClientSlotConfig.NONE instead of throwing. Every branch that adds entries builds a new
     * ClientSlotConfig on each call, so those results are never shared between callers.
     */
    @Override
    public ClientSlotConfig provide(String slot, String appKey) {
        if ("bignormal".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            // Each add call takes a platform constant, a slot type, a category, an app id string,
            // a platform slot id string and two trailing numbers. Here both feed entries use the
            // same category and the same trailing values, 1 and 5000.
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED, "YOUR_CSJ_APP_ID", "946536723", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED, "YOUR_GDT_APP_ID", "7022424066378758", 1, 5000);
            return config;
        } else if ("rewardvideonormal".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            // The two reward-video entries differ in category: CATEGORY_REWARD_VIDEO2 for CSJ and
            // CATEGORY_REWARD_VIDEO for GDT. The "rewardvideoxrfl" branch repeats this pairing
            // with other slot ids.
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO2, "YOUR_CSJ_APP_ID", "946536733", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO, "YOUR_GDT_APP_ID", "6052523006074804", 1, 5000);
            return config;
        } else if ("open".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            // The splash placement uses only CSJ entries, twenty of them. They are added in
            // strictly descending order of the last argument, from 100000 down to 500, while the
            // other arguments stay the same except the slot id.
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567056", 1, 100000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567057", 1, 80000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567059", 1, 60000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567060", 1, 50000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567061", 1, 40000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567064", 1, 35000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567065", 1, 30000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567070", 1, 25000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567072", 1, 20000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541489", 1, 15000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541491", 1, 10000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567073", 1, 8000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541493", 1, 6000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567076", 1, 5000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567079", 1, 4000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541506", 1, 3000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567080", 1, 2000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541507", 1, 1500);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887567082", 1, 1000);
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_SPLASH, QAZConstants.CATEGORY_SPLASH, "YOUR_CSJ_APP_ID", "887541508", 1, 500);
            // Only the "open" branch sets these two values, a request count of 2 and an overtime
            // of 2000L. Every other placement keeps whatever ClientSlotConfig holds by default.
            config.setNumOfReq(2);
            config.setOverTime(2000L);
            return config;
        } else if ("rewardvideoxrfl".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO2, "YOUR_CSJ_APP_ID", "946536739", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_REWARD_VIDEO, QAZConstants.CATEGORY_REWARD_VIDEO, "YOUR_GDT_APP_ID", "1052021006981200", 1, 5000);
            return config;
        } else if ("bigxrfl".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED, "YOUR_CSJ_APP_ID", "946536749", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_FEED, QAZConstants.CATEGORY_FEED, "YOUR_GDT_APP_ID", "2042727086970935", 1, 5000);
            return config;
        } else if ("insertnormal".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_INTERSTITIAL, QAZConstants.CATEGORY_INTERSTITIAL, "YOUR_CSJ_APP_ID", "946536745", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_INTERSTITIAL, QAZConstants.CATEGORY_INTERSTITIAL, "YOUR_GDT_APP_ID", "7042921086281335", 1, 5000);
            return config;
        } else if ("videonormal".equals(slot)) {
            ClientSlotConfig config = new ClientSlotConfig();
            // This entry shares SLOT_TYPE_INTERSTITIAL with "insertnormal" and differs only by
            // CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO, so a change to the slot type affects both
            // placements.
            config.add(QAZConstants.PLATFORM_CSJ, QAZConstants.SLOT_TYPE_INTERSTITIAL, QAZConstants.CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO, "YOUR_CSJ_APP_ID", "946536750", 1, 5000);
            config.add(QAZConstants.PLATFORM_GDT, QAZConstants.SLOT_TYPE_INTERSTITIAL, QAZConstants.CATEGORY_INTERSTITIAL_FULLSCREEN_VIDEO, "YOUR_GDT_APP_ID", "5042220046389586", 1, 5000);
            return config;
        } else if ("banner".equals(slot)) {
            // "banner" has its own branch but returns the same ClientSlotConfig.NONE as unknown
            // keys. Giving banner any sources means building a config here.
            return ClientSlotConfig.NONE;
        } else {
            return ClientSlotConfig.NONE;
        }
    }

}
