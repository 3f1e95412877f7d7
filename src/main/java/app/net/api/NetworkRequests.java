/*
 * Sends form requests to the app's backend and turns each JSON reply into a base response object
 * that holds code, msg, result text and, where parsed, a typed object. Each public method adds the
 * app version as parameter "v", sets an Authorization header from the stored session token, and
 * sends the request through the SDK's network utility. Successful bodies are parsed by Gson or
 * JSONObject, and a code of 100 marks usable data. A failure runs the token-refresh logic before
 * the caller's error callback. putMultipartRequest goes through a request builder instead, and on
 * HTTP 401 it refreshes the token and sends the request once more.
 */
package app.net.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.AppInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetRequest;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetworkUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.model.HHSoftResponseJson;
import com.zenvirix.model.HHSoftResponseListJson;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.utils.UserSession;

import io.reactivex.functions.BiConsumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;

public class NetworkRequests {

    /**
     * The backend's base URL. The system property app.baseUrl points it elsewhere (the stand-in
     * server in stubs/ when the program is started or tested); the service's URL is the default.
     */
    public static String baseUrl() {
        // The property is read on every call, so each request uses the value set at that moment.
        // The PUT failure path calls this again when a failure arrives.
        return System.getProperty("app.baseUrl", "https://service.example/");
    }
    
    // ========== 基础请求方法 ==========
    
    /**
     * 单对象POST请求
     */
    public static Call<String> postMultipartRequest(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        // The caller's map is changed in place, so it must be mutable. An unmodifiable map makes
        // put throw before any request is sent. Any "v" entry the caller set is overwritten.
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        // Here the raw token is sent with no "Bearer " prefix, and no header at all when the token
        // is empty. This differs from the authorized methods below.
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        // Only "***" or an empty string is logged, so the log shows whether a token exists but
        // never the token itself.
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                null,
                headers,
                (call, result) -> {
                    // Everything in the try block is caught and reported to errorCallback as
                    // "Gson parse fail", and the original exception is only logged.
                    // successCallback runs after the try block, so its own exceptions are not
                    // caught here.
                    HHSoftBaseResponse response;
                    try {
                        Gson gson = new Gson();
                        // The parameterized type gives Gson the result field's real class. Without
                        // it Gson would fill result with generic maps, not clazz instances.
                        HHSoftResponseJson json = gson.fromJson(result,
                                parameterizedType(HHSoftResponseJson.class, clazz));
                        response = new HHSoftBaseResponse();
                        response.code = json.code;
                        response.msg = json.msg;
                        // object and result are filled only for code 100. For any other code the
                        // caller gets just code and msg, and must check code before reading
                        // object.
                        if (100 == response.code) {
                            response.object = json.result;
                            response.result = gson.toJson(json.result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("HHSoftNetworkUtils", "postRequest==" + Log.getStackTraceString(e));
                        errorCallback.accept(call, new Throwable("Gson parse fail"));
                        return;
                    }
                    successCallback.accept(call, response);
                },
                (call, throwable) -> {
                    // The refresh check runs before the caller's error callback, so the caller is
                    // notified whatever that check does.
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    /**
     * POST请求，只解析code、msg和result字符串
     */
    public static Call<String> postMultipartRawRequest(
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                null,
                headers,
                (call, result) -> {
                    // A body that is not a JSON object makes this constructor throw JSONException,
                    // which is not caught in this method. Missing fields give defaults: code 0 and
                    // msg "".
                    JSONObject jsonObject = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = jsonObject.optInt("code");
                    response.msg = jsonObject.optString("msg");
                    // optString returns nested JSON as text, so a reply
                    // {"code":100,"result":{"id":1}} gives result "{\"id\":1}". No typed object is
                    // built here.
                    response.result = jsonObject.optString("result");
                    successCallback.accept(call, response);
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    /**
     * 列表POST请求
     */
    public static Call<String> postMultipartRequestForList(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "postRequestForList==access_token=="
                + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                null,
                headers,
                (call, result) -> {
                    try {
                        Gson gson = new Gson();
                        // The list wrapper's result is read as a list of clazz, because clazz is
                        // passed as the type argument.
                        HHSoftResponseListJson json = gson.fromJson(result,
                                parameterizedType(HHSoftResponseListJson.class, clazz));
                        HHSoftBaseResponse response = new HHSoftBaseResponse();
                        int code = json.code;
                        response.code = code;
                        response.msg = json.msg;
                        // Code 100 fills both the list and its JSON text. Code 101 gives an empty
                        // list with result left unset, so callers can show an empty page without a
                        // null check. Any other code leaves both fields unset.
                        if (100 == code) {
                            response.object = json.result;
                            response.result = gson.toJson(json.result);
                        } else if (101 == code) {
                            response.object = new ArrayList<>();
                        }
                        // Unlike postMultipartRequest, the success callback runs inside the try
                        // here. Any exception it throws is also caught and reported as "Gson parse
                        // fail".
                        successCallback.accept(call, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                        errorCallback.accept(call, new Throwable("Gson parse fail"));
                    }
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    /**
     * POST请求（带文件），只解析code、msg和result字符串
     */
    public static Call<String> postMultipartWithFiles(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            Map<String, String> fileMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        // A null or empty fileMap leaves this list empty, so the request is sent with form fields
        // only.
        List<MultipartBody.Part> multipartBodyPartList = new ArrayList<>();
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                // One part is built per map entry, in the map's iteration order. Map keys are
                // unique, so two files cannot share a field name.
                MultipartBody.Part fileMultipart = HHSoftNetworkUtils.createFilePart(entry.getKey(), entry.getValue());
                multipartBodyPartList.add(fileMultipart);
            }
        }
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                multipartBodyPartList,
                headers,
                (call, result) -> {
                    // The reply is parsed the same way as in postMultipartRawRequest: code, msg
                    // and result text only, with no typed object.
                    JSONObject jsonObject = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = jsonObject.optInt("code");
                    response.msg = jsonObject.optString("msg");
                    response.result = jsonObject.optString("result");
                    successCallback.accept(call, response);
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    /**
     * POST请求（带文件），只解析code、msg和result字符串
     */
    public static Call<String> postMultipartWithFilesRaw(
            String partUrl,
            Map<String, String> paramMap,
            Map<String, String> fileMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        List<MultipartBody.Part> multipartBodyPartList = new ArrayList<>();
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                MultipartBody.Part fileMultipart = HHSoftNetworkUtils.createFilePart(entry.getKey(), entry.getValue());
                multipartBodyPartList.add(fileMultipart);
            }
        }
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                multipartBodyPartList,
                headers,
                (call, result) -> {
                    // The reply is read as a plain JSON object. As in the other raw methods, a
                    // body that fails to parse throws out of this lambda.
                    JSONObject jsonObject = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = jsonObject.optInt("code");
                    response.msg = jsonObject.optString("msg");
                    response.result = jsonObject.optString("result");
                    successCallback.accept(call, response);
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    /**
     * 列表POST请求（带文件）
     */
    public static Call<String> postMultipartWithFilesForList(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            Map<String, String> fileMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        List<MultipartBody.Part> multipartBodyPartList = new ArrayList<>();
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                MultipartBody.Part fileMultipart = HHSoftNetworkUtils.createFilePart(entry.getKey(), entry.getValue());
                multipartBodyPartList.add(fileMultipart);
                // Unlike the other file methods, this one logs each file entry's key and value.
                Log.i("HHSoftNetworkUtils", "postRequestWithFileforlist==" + entry.getKey() + "==" + entry.getValue());
            }
        }
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        logParams(paramMap);
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().postWithContentType(
                HHSoftNetworkUtils.ContentType.MULTIPART_FORM_DATA,
                baseUrl(),
                partUrl,
                paramMap,
                multipartBodyPartList,
                headers,
                (call, result) -> {
                    try {
                        Gson gson = new Gson();
                        // The list is parsed the same way as in postMultipartRequestForList,
                        // including the 101 empty-list case. The success callback is also inside
                        // the try.
                        HHSoftResponseListJson json = gson.fromJson(result,
                                parameterizedType(HHSoftResponseListJson.class, clazz));
                        HHSoftBaseResponse response = new HHSoftBaseResponse();
                        int code = json.code;
                        response.code = code;
                        response.msg = json.msg;
                        if (100 == code) {
                            response.object = json.result;
                            response.result = gson.toJson(json.result);
                        } else if (101 == code) {
                            response.object = new ArrayList<>();
                        }
                        successCallback.accept(call, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                        errorCallback.accept(call, new Throwable("Gson parse fail"));
                    }
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                }
        );
    }
    
    // ========== 授权请求方法 ==========
    
    /**
     * 授权请求 - 单对象（带401错误处理）
     */
    public static Call<String> postAuthorizedRequest(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        // This uses the map's toString instead of logParams, so values that hold JSON arrays are
        // logged exactly as stored.
        LogUtils.log("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        // The header is always sent with a "Bearer " prefix. An empty token gives "Bearer " and a
        // null token gives "Bearer null", because Java string concatenation turns null into
        // "null".
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        // This uses the utility's plain post with no content type or file parts, unlike the
        // multipart methods above.
        return HHSoftNetworkUtils.getInstance().post(
                baseUrl(),
                partUrl,
                paramMap,
                headers,
                (call, result) -> {
                    try {
                        Gson gson = new Gson();
                        HHSoftResponseJson json = gson.fromJson(result,
                                parameterizedType(HHSoftResponseJson.class, clazz));
                        HHSoftBaseResponse response = new HHSoftBaseResponse();
                        response.code = json.code;
                        response.msg = json.msg;
                        if (100 == response.code) {
                            response.object = json.result;
                            response.result = gson.toJson(json.result);
                        }
                        // The success callback runs inside the try, so its own exceptions are also
                        // reported as "Gson parse fail".
                        successCallback.accept(call, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("HHSoftNetworkUtils", "postRequest==" + Log.getStackTraceString(e));
                        errorCallback.accept(call, new Throwable("Gson parse fail"));
                    }
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                });
    }
    
    /**
     * 授权请求 - 列表（带401错误处理）
     */
    public static Call<String> postAuthorizedRequestForList(
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        LogUtils.log("HHSoftNetworkUtils", "paramMap==" + paramMap.toString());
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        // The header is set here the same way as in postAuthorizedRequest: always present, always
        // prefixed with "Bearer ".
        headers.put("Authorization", "Bearer " + accessToken);
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        return HHSoftNetworkUtils.getInstance().post(
                baseUrl(),
                partUrl,
                paramMap,
                headers,
                (call, result) -> {
                    try {
                        Gson gson = new Gson();
                        HHSoftResponseListJson json = gson.fromJson(result,
                                parameterizedType(HHSoftResponseListJson.class, clazz));
                        HHSoftBaseResponse response = new HHSoftBaseResponse();
                        int code = json.code;
                        response.code = code;
                        response.msg = json.msg;
                        // Code 100 gives the typed list, code 101 an empty list, and any other
                        // code leaves object unset.
                        if (100 == code) {
                            response.object = json.result;
                            response.result = gson.toJson(json.result);
                        } else if (101 == code) {
                            response.object = new ArrayList<>();
                        }
                        successCallback.accept(call, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("HHSoftNetworkUtils", "postRequestForList==" + Log.getStackTraceString(e));
                        errorCallback.accept(call, new Throwable("Gson parse fail"));
                    }
                },
                (call, throwable) -> {
                    handleUnauthorizedError(throwable);
                    errorCallback.accept(call, throwable);
                });
    }
    
    // ========== 便捷方法：PUT请求 ==========
    
    /**
     * PUT请求（multipart），401时刷新token后重试
     */
    public static Call<String> putMultipartRequest(
            boolean isAuthorize,
            int responseStyle,
            Class<?> clazz,
            String partUrl,
            Map<String, String> paramMap,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) {
        
        // The version is added, but the parameters are not logged here. The same map object, with
        // "v" in it, is reused if the request is retried.
        paramMap.put("v", AppInfoUtils.getVersionName(HuahanApplication.getAppContext()));
        
        Map<String, String> headers = new HashMap<>();
        String accessToken = UserSession.getAccessToken(HuahanApplication.getAppContext());
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", accessToken);
        }
        Log.i("HHSoftNetworkUtils", "access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        
        HHSoftNetRequest builder = new HHSoftNetRequest();
        builder.setBaseUrl(baseUrl());
        builder.setPartUrl(partUrl);
        builder.setRequestType(HHSoftNetReqUtils.RequestType.PUT);
        builder.setRequestBodyType(HHSoftNetReqUtils.RequestBodyType.MULTIPART);
        builder.setHeaderMap(headers);
        builder.setParamMap(paramMap);
        builder.setFileMap(null);
        // How the body is parsed depends on responseStyle: 1 gives a single object, 2 gives a
        // list, and any other value gives raw fields only.
        builder.setSuccessCallBack((call, result) -> parseResponse(call, result, responseStyle, clazz, successCallback));
        // The failure callback gets every input needed to rebuild the same request, so a 401 can
        // be retried without the caller's help.
        builder.setFailureCallBack((call, throwable) -> handleRequestFailure(
                HHSoftNetReqUtils.RequestType.PUT,
                HHSoftNetReqUtils.RequestBodyType.MULTIPART,
                isAuthorize,
                responseStyle,
                clazz,
                baseUrl(),
                partUrl,
                paramMap,
                null,
                call,
                throwable,
                successCallback,
                errorCallback));
        // The returned Call belongs to the first attempt only. A retry after a refresh creates its
        // own call, which this Call cannot cancel.
        return builder.request();
    }
    
    // ========== 工具方法 ==========
    
    /**
     * 记录请求参数日志
     */
    private static void logParams(Map<String, String> paramMap) {
        // Gson escapes quotes inside values. Removing the backslashes and the quotes around
        // brackets makes array text readable. For example, a value "[1,2]" under key ids is logged
        // as "ids":[1,2] instead of "ids":"[1,2]". This affects only the log, not the request.
        LogUtils.log("HHSoftNetworkUtils", "paramJson==" + 
            new Gson().toJson(paramMap).replace("\\", "").replace("\"[", "[").replace("]\"", "]"));
    }
    
    /**
     * 请求失败处理：401时刷新token并重新发起请求，否则回调错误
     */
    public static void handleRequestFailure(
            HHSoftNetReqUtils.RequestType requestType,
            HHSoftNetReqUtils.RequestBodyType requestBodyType,
            boolean isAuthorize,
            int responseStyle,
            Class<?> clazz,
            String baseUrl,
            String partUrl,
            Map<String, String> paramMap,
            LinkedHashMap<String, String> fileMap,
            Call<String> call,
            Throwable throwable,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallback,
            BiConsumer<Call<String>, Throwable> errorCallback) throws Exception {
        Log.i("HHSoftNetworkUtils", "failureCallBack: ");
        // Only a Retrofit HttpException whose status code is 401 starts a refresh. Network errors
        // and other status codes go straight to the error callback.
        if (throwable instanceof HttpException && 401 == ((HttpException) throwable).response().code()) {
            // The retry is built inside the refresh's success callback, so it is sent only after
            // the refresh reports success.
            UserApi2.refreshAccessToken(UserSession.getRefreshToken(HuahanApplication.getAppContext()),
                (refreshCall, refreshResponse) -> {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read again at this point, so the retry sends whatever the
                    // session holds after the refresh. The header is added only when isAuthorize
                    // is true, and then with a "Bearer " prefix.
                    if (isAuthorize) {
                        headers.put("Authorization", "Bearer "
                                + UserSession.getAccessToken(HuahanApplication.getAppContext()));
                    }
                    HHSoftNetRequest builder = new HHSoftNetRequest();
                    builder.setBaseUrl(baseUrl);
                    builder.setPartUrl(partUrl);
                    builder.setRequestType(requestType);
                    builder.setRequestBodyType(requestBodyType);
                    builder.setHeaderMap(headers);
                    builder.setParamMap(paramMap);
                    builder.setFileMap(fileMap);
                    builder.setSuccessCallBack((retryCall, result) ->
                            parseResponse(retryCall, result, responseStyle, clazz, successCallback));
                    // A failed retry goes straight to the caller, with no second refresh, so each
                    // request is retried at most once.
                    builder.setFailureCallBack((retryCall, retryThrowable) -> {
                        if (errorCallback != null) {
                            errorCallback.accept(retryCall, retryThrowable);
                        }
                    });
                    builder.request();
                },
                (refreshCall, refreshThrowable) -> {
                    // If the refresh fails, the caller gets the refresh's call and error, not the
                    // original 401.
                    if (errorCallback != null) {
                        errorCallback.accept(refreshCall, refreshThrowable);
                    }
                }
            );
        } else if (errorCallback != null) {
            // errorCallback is checked for null on this path and the retry paths, so a caller may
            // pass null here.
            errorCallback.accept(call, throwable);
        }
    }
    
    /**
     * 按responseStyle解析响应：1为单对象，2为列表，其他只解析code、msg和result
     */
    private static void parseResponse(Call<String> call, String result, int responseStyle, Class<?> clazz,
            BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack) throws Exception {
        HHSoftBaseResponse response = new HHSoftBaseResponse();
        // For style 1, a reply {"code":100,"result":{"id":5}} gives result "{\"id\":5}", which
        // Gson then parses into one clazz instance. A non-100 code leaves object unset.
        if (1 == responseStyle) {
            JSONObject jsonObject = new JSONObject(result);
            response.code = jsonObject.optInt("code");
            response.msg = jsonObject.optString("msg");
            response.result = jsonObject.optString("result");
            if (100 == response.code) {
                Gson gson = new Gson();
                response.object = gson.fromJson(response.result, clazz);
            }
        } else if (2 == responseStyle) {
            JSONObject jsonObject = new JSONObject(result);
            response.code = jsonObject.optInt("code");
            response.msg = jsonObject.optString("msg");
            response.result = jsonObject.optString("result");
            if (response.code == 100) {
                Gson gson = new Gson();
                // The whole body is parsed a second time with the list wrapper type, so object
                // holds typed clazz items. result still holds the raw array text.
                HHSoftResponseListJson<Object> object = gson.fromJson(result,
                        parameterizedType(HHSoftResponseListJson.class, clazz));
                response.object = object.result;
            } else if (response.code == 101) {
                // Code 101 gives an empty list, so list callers can treat it as a page with no
                // items.
                response.object = new ArrayList<Object>();
            }
        } else {
            // Any other responseStyle gives only code, msg and result text.
            JSONObject jsonObject = new JSONObject(result);
            response.code = jsonObject.optInt("code");
            response.msg = jsonObject.optString("msg");
            response.result = jsonObject.optString("result");
        }
        // Parse errors throw before this line, so the success callback runs only when the body was
        // read without error.
        successCallBack.accept(call, response);
    }
    
    /**
     * 构建参数化类型
     */
    private static ParameterizedType parameterizedType(final Class<?> raw, final Type... args) {
        // Gson uses this to read a generic wrapper with a runtime class as its type argument. For
        // example, raw HHSoftResponseListJson with argument clazz gives the wrapper's list of
        // clazz.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                // A null owner marks a top-level generic type, not a type nested inside another
                // class.
                return null;
            }
        };
    }
    
    /**
     * 处理401未授权错误：刷新token
     */
    public static void handleUnauthorizedError(Throwable throwable) {
        // The refresh runs only when the throwable's message is exactly "401". Any other message,
        // or a null throwable, does nothing.
        if (throwable != null && "401".equals(throwable.getMessage())) {
            String refreshToken = UserSession.getRefreshToken(HuahanApplication.getAppContext());
            // Both refresh callbacks are empty, so success and failure of the refresh are ignored.
            // The caller learns nothing from this method, and the failed request is not sent
            // again.
            UserApi2.refreshAccessToken(refreshToken,
                (call1, response1) -> {
                },
                (call1, throwable1) -> {
                    // 刷新token失败
                }
            );
        }
    }
}
