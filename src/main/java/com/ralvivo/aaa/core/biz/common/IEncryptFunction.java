package com.ralvivo.aaa.core.biz.common;

import java.util.Map;

public interface IEncryptFunction {
    Map<String, String> encryptParams(Map<String, String> params);

    String ep(String data);

    String dr(String data);

    String decrypt(String data);
}
