/*
 * Measures a directory tree in the background and shows its size as KB or MB, and deletes a path
 * on a worker thread, after which the handler dismisses the progress dialogs. Both flows share the
 * getInstance object and the cacheSize field: showCacheSize sets it, and clearCache with
 * updateTextView set refuses to run while it is still 0, so a size must have been shown first.
 */
package com.gardarel.diaodiaole.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

import java.io.File;

public class CacheManager {

	private float cacheSize = 0;
	private static CacheManager mInstance;
	private Dialog progressDialog;
	private AsyncTask<Void, Void, Long> cacheSizeTask;
	/**
	 * Children are deleted before their directory because a directory is only removed once it is
	 * empty; a path that does not exist is ignored.
	 */
	private void deleteRecursively(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null)
					for (File f : files)
						deleteRecursively(f.getAbsolutePath());
				file.delete();
			}
		}
	}


	public static CacheManager getInstance() {
		if(mInstance == null){
			mInstance = new CacheManager();
		}
		return mInstance;
	}

	/**
	 * Sums file lengths over the whole tree; a missing path, an empty directory or one whose
	 * listFiles returns null adds 0.
	 */
	private long calculateSize(String filePath)
	{
		File file = new File(filePath);// 把当前路径赋值给文件类
		long dirSize = 0;
		if (file.exists())
		{
			if (file.isDirectory())
			{
				File[] children = file.listFiles();
				if (children != null && children.length >0)
				{
					for (int i = 0; i < children.length; i++)
					{
						dirSize += calculateSize(children[i].getAbsolutePath());
					}
				}
			}
			else
			{
				dirSize =file.length();
				}
		}

		return dirSize;
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the instance,
	 * which is where handleMessage runs and touches views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			MessageUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// When obj holds a Context instead of a TextView, the cast throws and the catch shows
			// the success toast with that Context instead.
			if(msg.what == 0){
				try {
					((TextView)msg.obj).setText(R.string.size_zero);
					cacheSize = 0;

				}catch (Exception e){
					MessageUtils.getInstance().showToast((Context) msg.obj,R.string.clear_success);
				}

			}


		}
	};
	public void clearCache(final String path , final TextView textView , final Context context, final boolean updateTextView){
		if(cacheSize == 0 && updateTextView){
			MessageUtils.getInstance().showToast(context, R.string.no_clear);
			return;
		}
		MessageUtils.getInstance().showProgressDialog(context, R.string.clearing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteRecursively(path);
				textView.setTag(context);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				if(updateTextView) {
					msg.obj = textView;
				}else {
					msg.obj = context;
				}
				handler.sendMessage(msg);
			}
		}).start();

	}


	@SuppressLint("StaticFieldLeak")
	public void showCacheSize(final String path, final TextView textView, final Context context){
		Log.i("cyb", "缓存getCacheSize==");
		cacheSizeTask = new AsyncTask<Void, Void, Long>() {
			@Override
			protected Long doInBackground(Void... voids) {
				// Integer division turns bytes into whole KB, so a tree under 1024 bytes shows as
				// 0.00.
				return calculateSize(path) / 1024;
			}

			@Override
			protected void onPostExecute(Long aLong) {
				super.onPostExecute(aLong);
				if (isCancelled()) {
					//销毁
					return;
				}
				String showSize;
				cacheSize = aLong;
				// Example: 3,145,728 bytes gives 3072 KB, which is at least 1024, so cacheSize
				// becomes 3.0 and the text is 3.00 followed by the MB string.
				if (cacheSize >= 1024) {
					cacheSize = cacheSize / 1024;
					showSize = String.format("%.2f", cacheSize) + context.getString(R.string.Mb);

				} else {
					showSize = String.format("%.2f", cacheSize) + context.getString(R.string.kb);
				}
				Log.i("cyb", "缓存大小" + " showSize==" + showSize);
				textView.setText(showSize);
			}
		}.execute();

	}
}
