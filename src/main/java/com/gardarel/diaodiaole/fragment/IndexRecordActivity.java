/*
 * Hosts the recording screens in one container and switches among them when the record type bar
 * reports a mode. Modes 0 and 1 show the two video recording fragments, and mode 2 shows the live
 * opening fragment for anchors only. Index 3, reached through showLiveFragment, shows the anchor
 * preparation fragment with the bundle passed in. The activity starts on index 0 and forwards
 * every activity result to all attached fragments. On a back press, the segmented recording
 * fragment handles it before the default handling runs.
 */
package com.gardarel.diaodiaole.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveAnchorApplyActivity;
import com.gardarel.diaodiaole.fragment.live.AnchorPrepareFragment;
import com.gardarel.diaodiaole.fragment.live.LiveOpenFirstFragment;
import com.gardarel.diaodiaole.view.RecordTypeView;
import com.gardarel.diaodiaole2.fragment.video.VideoRecordFragment;
import com.zenvirix.modules.tencentxiaoshipin.imp.RecordRefreshListener;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.gardarel.diaodiaole.utils.UserSession;
import app.base.ui.activity.BaseActivity;
import app.base.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 视频录制页面
 */
public class IndexRecordActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private RecordTypeView recordTypeView;
    private VideoRecordFragment videoFragment;
    /**
     * Fully qualified because it shares its simple name with the fragment imported for index 0.
     */
    private com.zenvirix.modules.tencentxiaoshipin.activity.VideoRecordFragment partRecordFragment;
    private LiveOpenFirstFragment fishOrderFragment;
    /**
     * The fragment shown last; switchFragment removes or hides it on the next switch.
     */
    private Fragment currentFragment;


    /**
     * Indexes 0, 1 and 3 build a new fragment on every switch, while index 2 is built once and
     * then reused. Three fragment types are removed when they are the outgoing fragment, and
     * LiveOpenFirstFragment is hidden instead so it can be reused.
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment fragment = null;
        if (index == 0) {
            // Options come from the launching intent, here the "isTakeGoods" extra.
            videoFragment = VideoRecordFragment.newInstance(getIntent().getStringExtra("isTakeGoods"));
            transaction.add(R.id.fl_video_index, videoFragment);
            fragment = videoFragment;
        } else if (1 == index) {
            partRecordFragment = com.zenvirix.modules.tencentxiaoshipin.activity.VideoRecordFragment.newInstance(getIntent().getStringExtra("videoTime"),
                    getIntent().getStringExtra("videoSize"), getIntent().getStringExtra("isTakeGoods"));
            // The type bar is hidden while recording and stays hidden after finish. On pause it
            // returns only when no parts are stored: with zero part paths it reappears, and with
            // one or more it stays hidden.
            partRecordFragment.setRecordListener(new RecordRefreshListener() {
                @Override
                public void onRecordStart() {
                    recordTypeView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onRecordPause() {
                    if (VideoRecordSDK.getInstance().getPartManager().getPartsPathList().size() == 0) {
                        recordTypeView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRecordFinish() {
                    recordTypeView.setVisibility(View.INVISIBLE);
                }
            });
            transaction.add(R.id.fl_video_index, partRecordFragment);
            fragment = partRecordFragment;
        } else if (2 == index) {
            // Built only on first use; later switches reuse the hidden instance and show it again.
            if (fishOrderFragment == null) {
                fishOrderFragment = LiveOpenFirstFragment.newInstance(getIntent().getStringExtra("isHaveFishOrder"));
                transaction.add(R.id.fl_video_index, fishOrderFragment);
            }
            fragment = fishOrderFragment;
        } else if (3 == index) {
            // Uses the bundle stored by showLiveFragment, which sets extras just before calling
            // here.
            liveFragment = new AnchorPrepareFragment();
            liveFragment.setArguments(extras);
            transaction.add(R.id.fl_video_index, liveFragment);
            fragment = liveFragment;
        }
        // The outgoing fragment is removed, except for the live opening fragment, which is hidden
        // so its instance survives for the next switch to index 2.
        if (currentFragment != null) {
            if (currentFragment instanceof VideoRecordFragment) {
                transaction.remove(currentFragment);
            } else if (currentFragment instanceof com.zenvirix.modules.tencentxiaoshipin.activity.VideoRecordFragment) {
                transaction.remove(currentFragment);
            } else if (currentFragment instanceof AnchorPrepareFragment) {
                transaction.remove(currentFragment);
            } else if (currentFragment instanceof LiveOpenFirstFragment) {
                transaction.hide(currentFragment);
            }
        }
        currentFragment = fragment;
        // Shown explicitly because a reused index 2 fragment is still hidden from its last switch.
        transaction.show(fragment);
        transaction.commit();
    }

    private Bundle extras;
    private AnchorPrepareFragment liveFragment;

    /**
     * Stores the bundle first because switchFragment(3) reads it as the new fragment's arguments.
     */
    public void showLiveFragment(Bundle bundle) {
        this.extras = bundle;
        switchFragment(3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().getFragments();
        // Every attached fragment receives the result, not only the one that started the request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The segmented recording fragment is told first whenever it has been created, even after
        // it was removed. The activity then handles back as usual.
        if (partRecordFragment != null)
            partRecordFragment.handleBackPressed();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面初始化
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        getTopViewManager().getTopLayout().removeAllViews();
        //导入布局
        View view = View.inflate(getPageContext(), R.layout.video_fragment_index, null);
        recordTypeView = (RecordTypeView) getViewByID(view, R.id.rtv_record_type);
        getContainerView().addView(view);

        fragmentManager = getSupportFragmentManager();

        // The bar is marked first and then the fragment is switched, so the selection and the
        // content stay in step.
        recordTypeView.setOnRecordModeListener(mode -> {
            if (mode == 0) {
                recordTypeView.selectRecordType(0);
                switchFragment(0);
            } else if (mode == 1) {
                recordTypeView.selectRecordType(1);
                switchFragment(1);
            } else if (mode == 2) {
                // Users who are not anchors get the apply screen instead. The bar is marked on
                // type 1 and no fragment switch happens.
                if (!UserSession.isAnchor(getPageContext())) { // 未成为主播，先申请成为主播
                    recordTypeView.selectRecordType(1);
                    startActivity(new Intent(getPageContext(), LiveAnchorApplyActivity.class));
                } else {
                    recordTypeView.selectRecordType(2);
                    switchFragment(2);
                }

            }
        });

        // Opens on the first recording type.
        switchFragment(0);
    }

}
