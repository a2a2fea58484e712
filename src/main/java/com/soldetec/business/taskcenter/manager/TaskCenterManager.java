/*
 * Process-wide singleton that supplies the task center's data. It loads tasks through
 * TaskListLoader, drops or adjusts some of them, and groups them by status behind a head
 * placeholder. It also builds offline default tasks and a seven-day default sign list from fixed
 * arrays. checkAppUpdateReward reports a version upgrade per user, and reportTaskShown sends a
 * show event for each task row with a materiel id.
 */
package com.soldetec.business.taskcenter.manager;

import android.text.TextUtils;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.bean.TaskCenterSignInfo;
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.bean.TaskRewardResultInfo;
import com.soldetec.business.taskcenter.callback.TaskListCallback;
import com.soldetec.business.taskcenter.callback.TaskRewardCallback;
import com.soldetec.business.taskcenter.request.TaskListLoader;
import com.soldetec.business.taskcenter.report.TaskReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterManager {

    private static volatile TaskCenterManager instance;

    /**
     * One reward per day of the default sign list, so it has seven days.
     */
    private final String[] signRewards = new String[]{
            "18", "28", "38", "48", "58", "68", "100"
    };

    /**
     * coinPrices, titles, descriptions and icons are read by the same index in getDefaultTasks,
     * which loops over titles, so each must have at least as many entries as titles.
     */
    private final String[] coinPrices = new String[]{
            "8888", "100", "8888", "8888", "8888"
    };

    private final String[] titles = new String[]{
            "邀请好友赚金币",
            "看视创意视频",
            "大转盘",
            "扭蛋机",
            "喝水打卡"
    };

    private final String[] descriptions = new String[] {
            "日赚百元，上不封顶",
            "海量视频 上不封顶",
            "幸运转转转 好礼抽不停",
            "申请扭蛋机 抽iphone手机",
            "每天8杯水，轻松领金币"

    };

    private final int[] icons = new int[] {
            R.drawable.task_invite_icon,
            R.drawable.task_look_video_icon,
            R.drawable.task_zhuanpan,
            R.drawable.task_niudan,
            R.drawable.task_water
    };

    public static TaskCenterManager getInstance() {
        if (instance == null) {
            synchronized (TaskCenterManager.class) {
                if (instance == null) {
                    instance = new TaskCenterManager();
                }
            }
        }
        return instance;
    }

    private TaskCenterManager(){
    }

    public void loadTasks(final TaskListCallback callback) {
        // When not logged in this returns without calling the callback, neither onLoaded nor
        // onFailed.
        if (!AppConfig.isLoggedIn()) {
            return ;
        }

        TaskListLoader.load(new TaskListCallback() {
            @Override
            public void onLoaded(List<TaskCenterItemBean> list) {
                // A null or empty list from the loader is reported as onFailed.
                if (null == list || list.isEmpty()) {
                    if (null != callback) {
                        callback.onFailed();
                    }
                } else {
                    List<TaskCenterItemBean> taskForFinish = new ArrayList<>();
                    List<TaskCenterItemBean> taskForStart = new ArrayList<>();
                    List<TaskCenterItemBean> taskFinished = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        TaskCenterItemBean taskCenterItemBean = list.get(i);
                        // Every item, even one dropped below, is marked a task row and not a
                        // default.
                        taskCenterItemBean.setItemType(1);
                        taskCenterItemBean.setShowDefaultTask(false);
                        // Read before the status may be changed to 4 below, so grouping uses the
                        // status the server sent.
                        int taskStatus = taskCenterItemBean.getStatus();
                        // Type "1" tasks with status 2 are left out.
                        if ("1".equals(taskCenterItemBean.getType()) && taskCenterItemBean.getStatus() == 2) {
                            continue;
                        }
                        // A type "2" task with finishes remaining and a positive time becomes
                        // status 4, with lastTaskTime set time seconds from now; e.g. num 3,
                        // finish 1, time 30 gives now plus 30000 ms.
                        if ("2".equals(taskCenterItemBean.getType()) && taskCenterItemBean.getNum() > taskCenterItemBean.getFinish() &&
                                taskCenterItemBean.getNum() != 0 && taskCenterItemBean.getTime() > 0) {
                            taskCenterItemBean.setStatus(4);
                            taskCenterItemBean.setLastTaskTime(taskCenterItemBean.getTime() * 1000 + System.currentTimeMillis());
                        }
                        // Status 1 goes first, then status 0, then all others, each group keeping
                        // the loader's order.
                        if (taskStatus == 1) {
                            taskForFinish.add(taskCenterItemBean);
                        } else if (taskStatus == 0) {
                            taskForStart.add(taskCenterItemBean);
                        } else {
                            taskFinished.add(taskCenterItemBean);
                        }

                    }

                    List<TaskCenterItemBean> tasks = new ArrayList<>();
                    // The task center's head (item type 0) comes first.
                    tasks.add(new TaskCenterItemBean());
                    tasks.addAll(taskForFinish);
                    tasks.addAll(taskForStart);
                    tasks.addAll(taskFinished);
                    if (null != callback) {
                        callback.onLoaded(tasks);
                    }
                }
            }

            @Override
            public void onFailed() {
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
    }

    public List<TaskCenterItemBean> getDefaultTasks() {
        List<TaskCenterItemBean> list = new ArrayList<>();
        // Head placeholder first, as loadTasks also does.
        list.add(new TaskCenterItemBean());
        for (int i = 0; i < titles.length; i++) {
            TaskCenterItemBean itemBean = new TaskCenterItemBean();
            itemBean.setItemType(1);
            itemBean.setShowDefaultTask(true);
            // The drawable resource id is stored as its decimal string.
            itemBean.setIcon(icons[i] + "");
            itemBean.setTitle(titles[i]);
            itemBean.setDes(descriptions[i]);
            itemBean.setStatus(0);

            // Logged-in users see no coin amount; others see the fixed price.
            if (AppConfig.isLoggedIn()) {
                itemBean.setCoin("");
            } else {
                itemBean.setCoin(coinPrices[i]);
            }
            list.add(itemBean);
        }
        return list;
    }


    public TaskCenterSignInfo getDefaultSignInfo() {

        TaskCenterSignInfo info = new TaskCenterSignInfo();
        // The list is attached before it is filled; later adds land in the same info.
        List<TaskCenterSignItemBean> list = new ArrayList<>();
        info.setTaskCenterSignItemBeanList(list);

        for (int i = 0; i < signRewards.length; i ++) {

            TaskCenterSignItemBean signItemBean = new TaskCenterSignItemBean();
            // index counts from 0 while day counts from 1.
            signItemBean.setIndex(i);
            // All default items share local sign type -1.
            signItemBean.setLocalSignType(-1);
            signItemBean.setRewardnum(signRewards[i]);
            signItemBean.setDay(i + 1);
            list.add(signItemBean);
        }
        return info;
    }



    /**
     * 处理 App 更新上报奖励
     */
    public void checkAppUpdateReward() {

        // When not logged in, nothing is read, reported or stored.
        if (!AppConfig.isLoggedIn()) {
            return;
        }

        final int version = NumberUtils.parseVersionCode(AppConfig.getAppVersion());
        // The key is per user; with nothing stored the default is the current version, so no
        // report is sent.
        int oldVersion = PreferenceStore.getInt("key_app_update_ver_task_cache" + AppConfig.getUserId(), version);

        if (version > oldVersion) {

            TaskReporter.reportAppUpdate(new TaskRewardCallback() {
                @Override
                public void onRewarded(TaskRewardResultInfo resultInfo, int rewardCoin) {
                    // Account event 95 is dispatched, and only then is the version stored, so a
                    // failed report is retried on the next check.
                    AccountEventDispatcher.getInstance().dispatchEvent(95);
                    PreferenceStore.putInt("key_app_update_ver_task_cache" + AppConfig.getUserId(), version);
                }

                @Override
                public void onFailed() {

                }
            });

        }

    }

    /**
     * Does nothing unless reportAdShow is true; the head and any other non-task item are skipped.
     */
    public void reportTaskShown(boolean reportAdShow, List<TaskCenterItemBean> taskCenterItemBeanList) {
        //任务状态展示上报
        if(reportAdShow) {
            for(TaskCenterItemBean taskCenterItemBean : taskCenterItemBeanList) {
                if(taskCenterItemBean.getItemType() == 1) {
                    String matterId = "";
                    // Status is sent as its decimal string.
                    String taskStatus = taskCenterItemBean.getStatus() + "";
                    TaskCenterItemBean.TaskCenterItemExtraBean extra = taskCenterItemBean.getExtra();
                    if(extra != null) {
                        matterId = extra.getMateriel_id();
                    }
                    // A null or empty materiel id, including one from a missing extra, sends
                    // nothing.
                    if(!TextUtils.isEmpty(matterId)) {
                        ActivityReporter.reportActivity(matterId, "entry", taskStatus, "show");
                    }
                }

            }
        }
    }
}
