/*
 * A three-tab selector for photo, video and live modes that slides a tab strip horizontally so the
 * chosen tab moves into place. Taps do not change the selection themselves: onClick reports the
 * tapped index to the registered listener. The strip moves, restyles and marks its tabs only when
 * selectRecordType is called. The tabs' selected flags are the only record of the current mode.
 */
package com.gardarel.diaodiaole.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;

public class RecordTypeView extends RelativeLayout implements View.OnClickListener {
    //拍照、录视频、直播
    private TextView takePhotoTab, videoTab, liveTab;
    private LinearLayout recordTypeLayout;
    /**
     * The hosting context, cast to Activity in initView; the view therefore needs an Activity
     * context, or construction throws ClassCastException.
     */
    private Activity activity;

    public RecordTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        activity = (Activity) getContext();
        // Inflates the tab layout as children of this view, so the lookups below find its tabs.
        inflate(activity, R.layout.record_type_layout, this);
        recordTypeLayout = findViewById(R.id.layout_record_type);
        takePhotoTab = findViewById(R.id.tv_take_photo);
        videoTab = findViewById(R.id.tv_video);
        liveTab = findViewById(R.id.tv_live);
        // Photo starts selected, matching the strip offset applied just below.
        takePhotoTab.setSelected(true);
        videoTab.setSelected(false);
        liveTab.setSelected(false);
        //初始化位置
        float startPosition = recordTypeLayout.getTranslationX();
        // Shifts the strip by a third of 150dp; at density 2 that is 300px/3 = 100px, while later
        // moves use the layout's measured width instead.
        float endPosition = startPosition + DensityUtils.dip2px(getContext(), 150.0F) * .33333333f;
        ObjectAnimator progressOa = ObjectAnimator.ofFloat(recordTypeLayout, "translationX", startPosition, endPosition);
        // A 10 ms run makes the initial offset take effect almost at once.
        progressOa.setDuration(10);
        progressOa.start();
        takePhotoTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
    }

    /**
     * Moves the strip by its width times the gap between the old and new tab in thirds: positive
     * toward photo, negative toward live. With width 600, going from video to photo adds 200px and
     * from photo to live subtracts 400px. With no tab selected the proportion stays 0 and nothing
     * moves. Indexes other than 0, 1 and 2 do nothing.
     */
    public void selectRecordType(int position) {

        Log.i("chen","selectRecordType=="+position);

        if (position == 0) {
            // Leaving early for the current tab avoids adding a second offset to a strip already
            // in place.
            if (takePhotoTab.isSelected()) {
                return;
            }
            float startPosition = recordTypeLayout.getTranslationX();
            float proportion = 0;
            if (videoTab.isSelected()) {
                proportion = .33333333f;
            } else {
                if (liveTab.isSelected()) {
                    proportion = .66666667f;
                }
            }
            float endPosition = startPosition + recordTypeLayout.getWidth() * proportion;
            // Photo and video modes use one colour selector and live uses another; bold marks the
            // selected tab.
            takePhotoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            videoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            liveTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            takePhotoTab.setSelected(true);
            takePhotoTab.setTypeface(Typeface.DEFAULT_BOLD);
            videoTab.setSelected(false);
            videoTab.setTypeface(Typeface.DEFAULT);
            liveTab.setSelected(false);
            liveTab.setTypeface(Typeface.DEFAULT);
            // Each animation starts from the current translationX and lasts 400 ms.
            ObjectAnimator.ofFloat(recordTypeLayout, "translationX", startPosition, endPosition).setDuration(400).start();
        } else if (position == 1) {
            if (videoTab.isSelected()) {
                return;
            }
            float startPosition = recordTypeLayout.getTranslationX();
            float proportion = 0;
            if (liveTab.isSelected()) {
                proportion = .33333333f;
            } else {
                if (takePhotoTab.isSelected()) {
                    proportion = -.33333333f;
                }
            }
            float endPosition = startPosition + recordTypeLayout.getWidth() * proportion;
            takePhotoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            videoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            liveTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.record_type_selector_txt_color));
            videoTab.setSelected(true);
            videoTab.setTypeface(Typeface.DEFAULT_BOLD);
            takePhotoTab.setSelected(false);
            takePhotoTab.setTypeface(Typeface.DEFAULT);
            liveTab.setSelected(false);
            liveTab.setTypeface(Typeface.DEFAULT);
            ObjectAnimator.ofFloat(recordTypeLayout, "translationX", startPosition, endPosition).setDuration(400).start();
        } else if (position == 2) {
            if (liveTab.isSelected()) {
                return;
            }
            float startPosition = recordTypeLayout.getTranslationX();
            float proportion = 0;
            if (takePhotoTab.isSelected()) {
                proportion = -.66666667f;
            } else {
                if (videoTab.isSelected()) {
                    proportion = -.33333333f;
                }
            }
            float endPosition = startPosition + recordTypeLayout.getWidth() * proportion;
            takePhotoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.selector_color_gray_and_black));
            videoTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.selector_color_gray_and_black));
            liveTab.setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.selector_color_gray_and_black));
            takePhotoTab.setSelected(false);
            takePhotoTab.setTypeface(Typeface.DEFAULT);
            videoTab.setSelected(false);
            videoTab.setTypeface(Typeface.DEFAULT);
            liveTab.setSelected(true);
            liveTab.setTypeface(Typeface.DEFAULT_BOLD);
            ObjectAnimator.ofFloat(recordTypeLayout, "translationX", startPosition, endPosition).setDuration(400).start();
        }
    }

    //0:拍照   1:录像    2：直播
    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected reports nothing.
        if(v.isSelected()){
            return;
        }
        int vId = v.getId();
        if (vId == R.id.tv_take_photo) {
            if (listener != null) {
                listener.onRecordModeSelect(0);
            }
        } else if (vId == R.id.tv_video) {
            if (listener != null) {
                listener.onRecordModeSelect(1);
            }
        } else if (vId == R.id.tv_live) {
            if (listener != null) {
                listener.onRecordModeSelect(2);
            }
        }
    }

    public interface RecordModeListener {
        /**
         * Receives 0 for photo, 1 for video and 2 for live.
         */
        void onRecordModeSelect(int model);
    }

    /**
     * Null until setOnRecordModeListener is called; taps before that are ignored.
     */
    private RecordModeListener listener;

    public void setOnRecordModeListener(RecordModeListener mListener) {
        listener = mListener;
    }
}
