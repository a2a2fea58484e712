/*
 * Adapts IEncryptFunction to the Coke library by forwarding each call unchanged to Coke or
 * CokeCrypto. It holds no state and does no transformation of its own.
 */
package com.ralvivo.aaa.core.biz.common;

import com.coke.Coke;
import com.coke.CokeCrypto;

import java.util.Map;

public class CokeEncryptFunction implements IEncryptFunction {
    @Override
    public Map<String, String> encryptParams(Map<String, String> params) {
        return CokeCrypto.encryptParams(params);
    }

    @Override
    public String ep(String data) {
        return Coke.ep(data);
    }

    @Override
    public String dr(String data) {
        return Coke.dr(data);
    }

    @Override
    public String decrypt(String data) {
        return CokeCrypto.decrypt(data);
    }
}
