// Stand-in for the Tencent UGCKit module (module.ProcessKit): pre-processes the video held by
// VideoEditerSDK (here: the editor writes it to the draft folder) and reports progress to the UI.
package com.tencent.qcloud.ugckit.module;

import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;

public class ProcessKit {
    private static ProcessKit instance;
    private OnUpdateUIListener listener;
    private String outputPath;

    public static synchronized ProcessKit getInstance() {
        if (instance == null) {
            instance = new ProcessKit();
        }
        return instance;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        this.listener = listener;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void startProcess() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer == null) {
            if (listener != null) {
                listener.onUIComplete(-1, "editor not initialised");
            }
            return;
        }
        File dir = new File(UGCKit.getAppContext().getCacheDir(), "ugc");
        outputPath = new File(dir, "process_" + System.currentTimeMillis() + ".mp4").getPath();
        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                if (listener != null) {
                    listener.onUIProgress(progress);
                }
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                if (listener != null) {
                    listener.onUIComplete(result.retCode, result.descMsg);
                }
            }
        });
        editer.generateVideo(3, outputPath);
    }

    public void stopProcess() {
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        if (editer != null) {
            editer.cancel();
        }
        if (listener != null) {
            listener.onUICancel();
        }
    }
}
