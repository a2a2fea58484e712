/*
 * Builds a flat map of string request parameters from device, app and user values. IPresetParams
 * supplies values read from the device, and IFullCustomParams supplies values that come from
 * outside this class. Each call creates a new HashMap and queries both sources again, so the map
 * reflects the moment of the call. Keys are decrypted at each put, and if two keys decrypt to the
 * same text, the later put wins.
 */
package com.ralvivo.aaa.e.biz.params;

import com.ralvivo.aaa.core.IFullCustomParams;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsImpl implements ICommonParams {

    /**
     * This field is static, so it is resolved once when the class loads and is shared by all
     * instances. The two fields below are resolved each time an instance is constructed.
     */
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private IFullCustomParams fullParams = CM.use(IFullCustomParams.class);
    private IPresetParams presetParams = CM.use(IPresetParams.class);

    @Override
    public Map<String, String> commonParamMap() {
        // Numeric values from IPresetParams (the int, long and float getters) go through
        // stringUtils.string. String values go through stringUtils.notNull.
        HashMap<String, String> map = new HashMap<String, String>();

        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.imei()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.aaid()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.oaid()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.os()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.osVer()));
        // The integer network status is used here, not the network() string form.
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.networkInt()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.isTourist()));
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.operatorType()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.deviceType()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.model()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.brand()));
        // pixel already combines width and height into one value, and the same screen size is also
        // put separately as deviceWidth and deviceHeight further down.
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.pixel()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.androidId()));
        // lat and lng are fetched by separate calls, so with PresetParamsImpl each does its own
        // location lookup, and each yields 0 when that lookup returns null.
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.lat()));
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.lng()));
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.coordTime()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.packageName()));
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.deviceWidth()));
        map.put(StringDecryptor.decrypt(""), stringUtils.string(presetParams.deviceHeight()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.mac()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.imsi()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.ua()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.baseStation()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.accId()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.installTime()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.cleanAppQid()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.appQid()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.appTypeId()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.ver()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.appVer()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.appSmallVer()));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.appSmallVerInt()));
        // isRoot only selects which of two encrypted literals gets decrypted, and that decrypted
        // text is stored, not the boolean.
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(
                StringDecryptor.decrypt(presetParams.isRoot() ? "" : "")));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.muid()));
        // With PresetParamsImpl, this value is cached in a static field, so it stays the same
        // across calls until the cache is empty again.
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(presetParams.openBatchId()));
        // A fixed decrypted literal that is the same on every call.
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(StringDecryptor.decrypt("")));
        map.put(StringDecryptor.decrypt(""), stringUtils.notNull(fullParams.userinfo()));

        return map;
    }

}
