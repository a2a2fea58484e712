/*
 * A Runnable that also exposes a Priority and an int sequence.
 */
package com.ralvivo.aaa.e.components.task;

import com.ralvivo.aaa.e.thread.Priority;

/**
 * 队列中的任务：先按优先级，同级按提交顺序执行。
 */
public interface PrioritizedTask extends Runnable {
    Priority getPriority();

    int getSequence();
}
