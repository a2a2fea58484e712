/*
 * Sets up AwsCommonManager in two steps. preInit builds its config from AppConfig's app ids and
 * registers customParams. init starts its work and runs at most once, through the started flag.
 * Each customParams method reads AppConfig or AccountManager at the moment it is called, so
 * answers follow the current sign-in.
 */
package com.soldetec.business.sdk.init;

import android.app.Application;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.zennorel.common.AwsCommonConfig;
import com.zennorel.common.AwsCommonManager;
import com.zennorel.common.interfaces.outer.ICustomParams;

import java.util.Map;

/**
 * Starts the common SDK (device ids, attribution, install and open logs): preInit hands it the
 * app's ids and the signed-in user's values at start, init starts its work once the user consented.
 */
public class ThirdPartyInit {
    /**
     * Set under the class lock before the SDK's init, so repeated or concurrent calls start it
     * once.
     */
    private static boolean started;

    public static void preInit(Application application) {
        AwsCommonConfig config = new AwsCommonConfig.Builder()
                .setAppTypeId(AppConfig.getAppTypeId())
                .setAppQid(AppConfig.getAppQid())
                .setCustomParams(customParams)
                .build();
        AwsCommonManager.getInstance().preInit(application, config);
    }

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        AwsCommonManager.getInstance().init();
    }

    private static AccountManager account() {
        // Looked up on each call through AppGlobals' context rather than held.
        return AccountManager.getInstance(AppGlobals.getContext());
    }

    /**
     * A static field, so class initialisation sets it before preInit can run, even though it is
     * declared below.
     */
    private static final ICustomParams customParams = new ICustomParams() {
        @Override
        public String getLoginToken() {
            return AppConfig.getLoginToken();
        }

        @Override
        public String getAccid() {
            return AppConfig.getAccountId();
        }

        @Override
        public String getMuid() {
            return AppConfig.getMuid();
        }

        @Override
        public String getMobile() {
            return account().getMobile();
        }

        @Override
        public boolean isVisitor() {
            return AppConfig.isTourist();
        }

        @Override
        public String getSex() {
            // Empty when no account info is loaded; otherwise getSex's value as text.
            return account().getAccountInfo() == null ? "" : String.valueOf(account().getAccountInfo().getSex());
        }

        @Override
        public String getBirthday() {
            // Birthday is always sent empty, and the extra user map below as null.
            return "";
        }

        @Override
        public String getRegisterTime() {
            return account().getRegDate();
        }

        @Override
        public String getUserType() {
            // The current platform value turned into text with String.valueOf.
            return String.valueOf(account().getCurPlatform());
        }

        @Override
        public Map<String, String> getExtraUserInfoMap() {
            return null;
        }
    };
}
