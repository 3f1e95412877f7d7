/*
 * Plain bag of public fields for one list item's video: its player, cloud view, play URL, cover
 * and attention icons, position, ids and a prepared flag.
 */
package com.zenvirix.modules.tencentxiaoshipin.holder;

import android.view.View;
import android.widget.ImageView;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoHolder {
	public TXVodPlayer player;
	public String playUrl;
	public ImageView coverView;
	public int position;
	public View itemView;
	public boolean prepared;
	public String videoId;
	public String userId;
	public TXCloudVideoView cloudView;
	public ImageView attentionView;
}
