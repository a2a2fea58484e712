package com.soldetec.business.main.navigation;

/**
 * 结果回调接口
 *
 * @param <T> 结果值的类型
 */
public interface ResultCallback<T> {

    /**
     * 异步操作完成时调用。
     *
     * @param result 操作结果
     */
    void onResult(T result);
}
