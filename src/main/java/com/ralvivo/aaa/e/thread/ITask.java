/*
 * A named unit of work with a Priority, run by an ITaskQueue.
 */
package com.ralvivo.aaa.e.thread;

public interface ITask {
    String name();

    Priority priority();

    void run();
}
