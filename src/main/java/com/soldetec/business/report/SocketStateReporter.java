/*
 * Sends one socket status record to the socket state endpoint. It combines device and app details
 * from AppConfig with the caller's socket type, report type, address and error text, plus fixed
 * fields. The map is run through NewsParser.buildParams and then posted asynchronously.
 */
package com.soldetec.business.report;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.parser.NewsParser;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.net.ReportService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * SocketState上报
 */
public class SocketStateReporter {


    public static void reportSocketState(String socketType,String url,String errorMessage){
        // The three-argument form sends reportType as the string "null".
        reportSocketState(socketType,"null",url,errorMessage);
    }

    /**
     * socket状态上报
     */
    public static void reportSocketState(String socketType,String reportType,String url,String errorMessage){
        // reportUrl is the report endpoint. The url argument is the reported socket address and is
        // sent as a parameter.
        String reportUrl = ApiUrls.socketStateUrl;

        Map<String, String> params = new HashMap<>();
        params.put("ime", AppConfig.getIme());
        params.put("appqid",AppConfig.getAppQid());
        params.put("deviceid",AppConfig.getDeviceId());
        params.put("ttaccid",AppConfig.getTtAccId());
        params.put("apptypeid",AppConfig.getAppTypeId());
        params.put("ver",AppConfig.getVersionName());
        params.put("softname","null");
        params.put("softtype","null");
        // Joins the OS type and version with no separator.
        params.put("os",AppConfig.getOsType() + AppConfig.getOsVersion());
        params.put("position",AppConfig.getPosition());
        params.put("device",AppConfig.getDeviceModel());
        params.put("socketype",socketType);
        params.put("reporttype",reportType);
        params.put("url",url);
        // retrynumber, failtype, secondfailtype and errorkey are always sent as "null", and
        // responsetime as "0".
        params.put("retrynumber","null");
        params.put("failtype","null");
        params.put("responsetime","0");
        params.put("secondfailtype","null");
        params.put("errorkey","null");
        params.put("errormsg",errorMessage);

        // The map returned by buildParams replaces the local one, so only its entries are sent.
        params = NewsParser.buildParams(params);

        // enqueue runs the Retrofit call off the caller's thread and returns at once. Both
        // callbacks are empty, so errors are dropped.
        HttpClient.create(ReportService.class).report(reportUrl,params).enqueue(new Callback<String>(){

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // doNothing
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // doNothing
            }
        });



    }
}
