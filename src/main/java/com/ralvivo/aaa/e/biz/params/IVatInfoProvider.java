package com.ralvivo.aaa.e.biz.params;

public interface IVatInfoProvider {

    /**
     * 最近一次记录的时间
     */
    long srcTime();

    /**
     * 获取客户端vatToken
     */
    String getVatToken();

    /**
     * 获取客户端vatId
     */
    String getVatId();

    /**
     * 更新vat信息
     */
    void updateVatInfo(String vatId, String vatToken);
}
