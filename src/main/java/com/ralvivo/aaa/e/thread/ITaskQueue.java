/*
 * Takes ITask objects to run. Ordering and threading are left to implementations.
 */
package com.ralvivo.aaa.e.thread;

public interface ITaskQueue {
    void enqueue(ITask task);
}
