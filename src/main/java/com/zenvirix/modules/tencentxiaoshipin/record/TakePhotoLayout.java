/*
 * Abstract layout that inflates the take-photo view into itself when constructed and hands out its
 * video preview and its right and bottom control layouts; implementing IVideoRecordKit is left to
 * subclasses.
 */
package com.zenvirix.modules.tencentxiaoshipin.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gardarel.diaodiaole.R;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class TakePhotoLayout extends RelativeLayout implements IVideoRecordKit {
    private RecordRightLayout  recordRightLayout;
    private TakePhotoBottomLayout recordBottomLayout;
    private TXCloudVideoView videoView;

    public TakePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children here, so the lookups below can
     * find them; an id absent from the layout leaves its getter returning null.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_take_photo, this);
        videoView = findViewById(R.id.video_view);
        recordRightLayout=findViewById(R.id.record_right_layout);
        recordBottomLayout = findViewById(R.id.record_bottom_layout);
    }

    public TakePhotoBottomLayout getRecordBottomLayout() {
        return recordBottomLayout;
    }

    public RecordRightLayout getRecordRightLayout() {
        return recordRightLayout;
    }

    public TXCloudVideoView getRecordVideoView() {
        return videoView;
    }
}
