/*
 * Supplies each endpoint required by IUrlsProvider by passing a string literal to
 * StringDecryptor.decrypt and returning the result. No method reads its Context argument, and
 * nothing is cached, so every call decrypts again. Each endpoint is resolved on its own, and none
 * falls back to another.
 */
package com.ralvivo.aaa.core.biz.config;

import android.content.Context;

import com.ads.core.sdk.keys.StringDecryptor;

public class DefaultUrlsProvider implements IUrlsProvider {

    @Override
    public String vtaInfoUrl(Context context) {
        // This class does no validation or null check, so callers must cope with a result that is
        // not a usable URL.
        return StringDecryptor.decrypt("");
    }

    @Override
    public String locationInfoUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String appListUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String extInfoUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String triggerReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String sdkRequestReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String sdkReturnReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String sdkShowReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String sdkClickReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String dspRequestUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String pollingUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        // Resolved separately from locationInfoUrl and historyLocationInfoUrl; changing one of
        // these literals does not affect the others.
        return StringDecryptor.decrypt("");
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String externalLogUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String externalCtrlUrl(Context context) {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String finalPlayUrl(Context context) {
        // Like every method here, it returns whatever the decryptor yields for its literal, with
        // no default URL behind it.
        return StringDecryptor.decrypt("");
    }
}
