// Stand-in for the Tencent UGCKit module (module.upload.TXUGCPublish): uploads a video and its cover to
// the VOD cloud. Here the cloud is the app's backend stand-in (system property app.baseUrl, default
// https://service.example/): the files go as a multipart POST to <base>vodupload with the signature and
// user id; its reply {"videoURL":..,"coverURL":..[,"videoId":..]} is the published video, any other
// reply (or a failed request) a failure with its "msg". Progress and result come on the main looper.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TXUGCPublish {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String userId;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String userId) {
        this.userId = userId;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** 0 when the upload starts; -1 without a signature or a video file (nothing is reported then). */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)
                || !new File(param.videoPath).isFile()) {
            return -1;
        }
        new Thread(() -> upload(param)).start();
        return 0;
    }

    private void upload(TXUGCPublishTypeDef.TXPublishParam param) {
        File video = new File(param.videoPath);
        File cover = TextUtils.isEmpty(param.coverPath) ? null : new File(param.coverPath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature)
                .addFormDataPart("userID", userId == null ? "" : userId)
                .addFormDataPart("video", video.getName(),
                        RequestBody.create(MediaType.parse("video/mp4"), video));
        long total = video.length();
        if (cover != null && cover.isFile()) {
            body.addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/jpeg"), cover));
            total += cover.length();
        }
        String base = System.getProperty("app.baseUrl", "https://service.example/");
        Request request = new Request.Builder().url(base + "vodupload").post(body.build()).build();
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body() == null ? "{}" : response.body().string());
            if (response.isSuccessful() && json.has("videoURL")) {
                result.retCode = 0;
                result.descMsg = "publish success";
                result.videoURL = json.getString("videoURL");
                result.coverURL = json.optString("coverURL");
                result.videoId = json.optString("videoId");
            } else {
                result.retCode = -1;
                result.descMsg = json.optString("msg", "HTTP " + response.code());
            }
        } catch (IOException | JSONException e) {
            result.retCode = -1;
            result.descMsg = e.toString();
        }
        final long uploaded = total;
        mainHandler.post(() -> {
            TXUGCPublishTypeDef.ITXVideoPublishListener l = listener;
            if (l == null) {
                return;
            }
            if (result.retCode == 0) {
                l.onPublishProgress(uploaded, uploaded);
            }
            l.onPublishComplete(result);
        });
    }
}
