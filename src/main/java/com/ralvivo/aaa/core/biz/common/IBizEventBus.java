package com.ralvivo.aaa.core.biz.common;

/**
 * 业务事件总线：事件发给登记的监听，后登记的监听补收已发生的事件。
 */
public interface IBizEventBus extends BizEventListener {
    void addBizEventListener(BizEventListener listener);

    void removeBizEventListener(BizEventListener listener);
}
