/*
 * Receives a loaded task list, or a failure with no data.
 */
package com.soldetec.business.taskcenter.callback;

import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;

import java.util.List;

public interface TaskListCallback {

    void onLoaded(List<TaskCenterItemBean> list);

    void onFailed();
}
