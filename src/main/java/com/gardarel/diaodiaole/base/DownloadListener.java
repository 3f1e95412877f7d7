/*
 * Receives the result of an image download for the picture browser. On success it shows a toast
 * with the saved path and asks the activity to register the file with the gallery. On failure it
 * shows a fixed error toast, and progress updates are ignored.
 */
package com.gardarel.diaodiaole.base;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

class DownloadListener implements DownloadCallback
{
	final PictureBrowserActivity activity;
	final String imagePath;
	
	DownloadListener(PictureBrowserActivity activity, String imagePath)
	{
		this.activity = activity;
		this.imagePath = imagePath;
	}

	/** 下载成功 */
	@Override
	public void onCompleted()
	{
		MessageUtils.getInstance().showToast(activity.getPageContext(),activity.getString(R.string.down_finish_save_to)+imagePath);
		activity.notifyGallery(activity.getPageContext(),imagePath);
	}
	
	/** 下载失败 */
	@Override
	public void onFailed(String msg)
	{
		MessageUtils.getInstance().showToast(activity.getPageContext(),activity.getString(R.string.down_image_failed));
	}
		
	/** 进度 */
	@Override
	public void onProgress(int progress)
	{
		//not used
	}
}
