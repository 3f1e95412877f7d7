package com.zenvirix.hhsoftsdkkit.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import io.reactivex.functions.BiConsumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Sends the app's requests with Retrofit and OkHttp and hands the reply text (or the failure) to
 * the caller's callbacks on the main thread. A reply with an HTTP error status reaches the failure
 * callback as a Throwable whose message is the status code ("401") on the post paths, and as
 * retrofit's HttpException on {@link HHSoftNetRequest#request()}.
 */
public class HHSoftNetworkUtils {


    /** Body type of {@link #postWithContentType}. */
    public enum ContentType {
        MULTIPART_FORM_DATA, FORM_URLENCODED
    }

    interface Service {
        @Multipart
        @POST
        Call<String> postMultipart(@Url String url, @HeaderMap Map<String, String> headers,
                                   @PartMap Map<String, String> params, @Part List<MultipartBody.Part> parts);

        @FormUrlEncoded
        @POST
        Call<String> postForm(@Url String url, @HeaderMap Map<String, String> headers,
                              @FieldMap Map<String, String> params);

        @Multipart
        @PUT
        Call<String> putMultipart(@Url String url, @HeaderMap Map<String, String> headers,
                                  @PartMap Map<String, String> params, @Part List<MultipartBody.Part> parts);

        @FormUrlEncoded
        @PUT
        Call<String> putForm(@Url String url, @HeaderMap Map<String, String> headers,
                             @FieldMap Map<String, String> params);
    }

    private static HHSoftNetworkUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Service> services = new HashMap<>();
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    private HHSoftNetworkUtils() {
    }

    public static synchronized HHSoftNetworkUtils getInstance() {
        if (instance == null) {
            instance = new HHSoftNetworkUtils();
        }
        return instance;
    }

    /**
     * POST with the parameters as form fields.
     */
    public Call<String> post(String baseUrl, String partUrl, Map<String, String> params, Map<String, String> headers,
                             BiConsumer<Call<String>, String> successCallBack,
                             BiConsumer<Call<String>, Throwable> failureCallBack) {
        return postWithContentType(ContentType.FORM_URLENCODED, baseUrl, partUrl, params, null, headers,
                successCallBack, failureCallBack);
    }

    /**
     * POST with the given body type; file parts go only into a multipart body.
     */
    public Call<String> postWithContentType(ContentType contentType, String baseUrl, String partUrl,
                                            Map<String, String> params, List<MultipartBody.Part> parts,
                                            Map<String, String> headers,
                                            BiConsumer<Call<String>, String> successCallBack,
                                            BiConsumer<Call<String>, Throwable> failureCallBack) {
        HHSoftNetReqUtils.RequestBodyType bodyType = contentType == ContentType.MULTIPART_FORM_DATA
                ? HHSoftNetReqUtils.RequestBodyType.MULTIPART : HHSoftNetReqUtils.RequestBodyType.FORM;
        return send(HHSoftNetReqUtils.RequestType.POST, bodyType, baseUrl, partUrl, params, parts, headers,
                successCallBack, failureCallBack, false);
    }

    /**
     * A multipart part holding the file at path under the field name key.
     */
    public static MultipartBody.Part createFilePart(String key, String path) {
        File file = new File(path);
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(
                MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file);
        return MultipartBody.Part.createFormData(key, file.getName(), body);
    }

    Call<String> send(HHSoftNetReqUtils.RequestType requestType, HHSoftNetReqUtils.RequestBodyType bodyType,
                      String baseUrl, String partUrl, Map<String, String> params, List<MultipartBody.Part> parts,
                      Map<String, String> headers, BiConsumer<Call<String>, String> successCallBack,
                      BiConsumer<Call<String>, Throwable> failureCallBack, boolean httpException) {
        Service service = service(baseUrl);
        boolean put = requestType == HHSoftNetReqUtils.RequestType.PUT;
        Call<String> call;
        if (bodyType == HHSoftNetReqUtils.RequestBodyType.MULTIPART) {
            call = put ? service.putMultipart(partUrl, headers, params, parts)
                    : service.postMultipart(partUrl, headers, params, parts);
        } else {
            call = put ? service.putForm(partUrl, headers, params) : service.postForm(partUrl, headers, params);
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    deliver(successCallBack, call, response.body());
                } else if (httpException) {
                    deliver(failureCallBack, call, new HttpException(response));
                } else {
                    deliver(failureCallBack, call, new Throwable(String.valueOf(response.code())));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call cancelled by its screen ends quietly.
                if (!call.isCanceled()) {
                    deliver(failureCallBack, call, t);
                }
            }
        });
        return call;
    }

    private synchronized Service service(String baseUrl) {
        Service service = services.get(baseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainThread)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(Service.class);
            services.put(baseUrl, service);
        }
        return service;
    }

    private static <T> void deliver(BiConsumer<Call<String>, T> callBack, Call<String> call, T value) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.accept(call, value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // BiConsumer declares a checked exception; a failing callback fails like any code on the main thread.
            throw new RuntimeException(e);
        }
    }
}
