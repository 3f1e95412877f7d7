package com.zenvirix.hhsoftsdkkit.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import okhttp3.MultipartBody;
import retrofit2.Call;

/**
 * Builds one request (method, body type, headers, fields, files) and sends it through
 * {@link HHSoftNetworkUtils}. A reply with an HTTP error status reaches the failure callback as
 * retrofit's HttpException.
 */
public class HHSoftNetRequest {
    private String baseUrl;
    private String partUrl;
    private HHSoftNetReqUtils.RequestType requestType = HHSoftNetReqUtils.RequestType.POST;
    private HHSoftNetReqUtils.RequestBodyType requestBodyType = HHSoftNetReqUtils.RequestBodyType.MULTIPART;
    private Map<String, String> headerMap = new HashMap<>();
    private Map<String, String> paramMap = new HashMap<>();
    private LinkedHashMap<String, String> fileMap;
    private BiConsumer<Call<String>, String> successCallBack;
    private BiConsumer<Call<String>, Throwable> failureCallBack;

    public HHSoftNetRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HHSoftNetRequest setPartUrl(String partUrl) {
        this.partUrl = partUrl;
        return this;
    }

    public HHSoftNetRequest setRequestType(HHSoftNetReqUtils.RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public HHSoftNetRequest setRequestBodyType(HHSoftNetReqUtils.RequestBodyType requestBodyType) {
        this.requestBodyType = requestBodyType;
        return this;
    }

    public HHSoftNetRequest setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
        return this;
    }

    public HHSoftNetRequest setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
        return this;
    }

    /** Files to send, field name to file path; only a multipart body carries them. */
    public HHSoftNetRequest setFileMap(LinkedHashMap<String, String> fileMap) {
        this.fileMap = fileMap;
        return this;
    }

    public HHSoftNetRequest setSuccessCallBack(BiConsumer<Call<String>, String> successCallBack) {
        this.successCallBack = successCallBack;
        return this;
    }

    public HHSoftNetRequest setFailureCallBack(BiConsumer<Call<String>, Throwable> failureCallBack) {
        this.failureCallBack = failureCallBack;
        return this;
    }

    public Call<String> request() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (fileMap != null) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                parts.add(HHSoftNetworkUtils.createFilePart(entry.getKey(), entry.getValue()));
            }
        }
        return HHSoftNetworkUtils.getInstance().send(requestType, requestBodyType, baseUrl, partUrl, paramMap,
                parts, headerMap, successCallBack, failureCallBack, true);
    }
}
