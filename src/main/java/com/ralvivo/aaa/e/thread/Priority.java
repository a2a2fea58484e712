/*
 * Four task priority levels, ranked by the order in which they are declared.
 */
package com.ralvivo.aaa.e.thread;

/**
 * 任务优先级，序号越大越先执行。
 */
public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
