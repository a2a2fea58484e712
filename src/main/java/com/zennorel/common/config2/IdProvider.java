/*
 * Returns a URL from the log config when it is an HTTP URL, otherwise the matching UrlConfig
 * address, which is null before UrlConfig.init.
 */
package com.zennorel.common.config2;

import com.zennorel.common.business.config.LogConfig;
import com.zennorel.common.util.StringUtil;

public class IdProvider {

    public static String getPrimaryId() {
        String id = LogConfig.getInstance().getExtraLog();
        return StringUtil.isHttpUrl(id) ? id : UrlConfig.getGeoUrl();
    }

    public static String getSecondaryId() {
        String id = LogConfig.getInstance().getSourceLog();
        return StringUtil.isHttpUrl(id) ? id : UrlConfig.getUserDataUrl();
    }
}
