package com.soldetec.business.welcome.launch;

import android.content.Context;

import com.soldetec.business.ijk.player.IjkPlayerInitializer;
import com.soldetec.business.login.init.LoginInitializer;
import com.soldetec.business.walk.api.DiaStyleHelper;
import com.soldetec.business.walk.api.FullScreenStyleManager;
import com.soldetec.common.calendar.CalendarReminders;

/**
 * 应用模块初始化
 * 负责初始化各个业务模块
 */
public class AppInitializer {

    /**
     * 初始化所有应用模块
     */
    public static void initModules(Context context) {
        // 播放器初始化
        IjkPlayerInitializer.init(context);
        
        // 登录模块初始化
        LoginInitializer.init(context);
        
        // 样式同步
        DiaStyleHelper.syncDiaStyle();
        
        // 全屏样式管理
        FullScreenStyleManager.fetchStyles();
        
        // 日历提醒初始化
        CalendarReminders.init(context);
    }
}
