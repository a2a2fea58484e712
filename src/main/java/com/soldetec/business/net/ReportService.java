package com.soldetec.business.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Reports posted as forms; the answer is ignored text.
 */
public interface ReportService {

    @FormUrlEncoded
    @POST
    Call<String> report(@Url String url, @FieldMap Map<String, String> params);
}
