/*
 * Adds apptypeid and sdkver headers from AwsParam to every request that passes this OkHttp
 * interceptor, then lets the chain go on.
 */
package com.zennorel.common.business.http.interceptor;

import com.zennorel.common.AwsParam;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks each SDK request with the app and SDK versions.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any earlier value of the same name rather than adding a second one.
        Request request = chain.request().newBuilder()
                .header("apptypeid", String.valueOf(AwsParam.getAppTypeId()))
                .header("sdkver", AwsParam.getSdkVersion())
                .build();
        return chain.proceed(request);
    }
}
