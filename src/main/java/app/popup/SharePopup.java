/*
 * Shows a full-screen share sheet with four targets and a close icon, built by one of two
 * constructors. The first constructor shares the given info itself. Each target dismisses the
 * popup, stores shareType on the info, and runs thirdShare with index 0 to 3 on a new thread. The
 * second constructor only finds the four views; bindCallback then wires them to report 0 for the
 * first two targets and 1 for the last two, leaving the sharing to the caller. bindCallback uses
 * fields that only the context-only constructor assigns, so it belongs with popups built that way.
 */
package app.popup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.gardarel.diaodiaole.R;

public class SharePopup extends PopupWindow{
	/**
	 * Assigned only by the context-only constructor; the sharing constructor keeps its views in
	 * locals.
	 */
	private TextView wechatView,wechatFriendsView,qqView,qqSpaceView;
	public SharePopup(Context context, HHSoftShareInfo info, final int shareType){
		View view = View.inflate(context, R.layout.popup_share,null);
		TextView we_chat = (TextView)view.findViewById(R.id.tv_share_we_chat);//微信
		TextView we_chat_friends = (TextView)view.findViewById(R.id.tv_share_we_chat_friends);//朋友圈
		TextView tv_share_qq = (TextView)view.findViewById(R.id.tv_share_qq);//qq
		TextView tv_share_qq_space = (TextView)view.findViewById(R.id.tv_share_qq_space);//qq空间
		ImageView iv_share_close = (ImageView)view.findViewById(R.id.iv_share_close);//关闭窗体
		// A missing thumbnail is replaced with the app share logo, so every share from this popup
		// carries an image.
		if (info.getThumpBitmap() == null) {
			info.setThumpBitmap(BitmapFactory.decodeResource(context.getResources(),R.mipmap.share_logo));
		}
		we_chat.setOnClickListener((v)->{
			dismiss();
			// The first two targets set the wechat share type and the last two set the qq share
			// type.
			info.setWechatShareType(shareType);
			// Sharing runs on a new thread, off the UI thread. Each tap works on the same info
			// object passed in, after setting its share type.
			new Thread(()-> HHSoftThirdTools.getInstance().thirdShare(0, info)).start();
		});
		we_chat_friends.setOnClickListener((v)->{
				dismiss();
				info.setWechatShareType(shareType);
				new Thread(()-> HHSoftThirdTools.getInstance().thirdShare(1, info)).start();
		});
		tv_share_qq.setOnClickListener((v)->{
				dismiss();
				info.setQqShareType(shareType);
			new Thread(()-> HHSoftThirdTools.getInstance().thirdShare(2, info)).start();
		});
		tv_share_qq_space.setOnClickListener((v)->{
				dismiss();
				info.setQqShareType(shareType);
			new Thread(()-> HHSoftThirdTools.getInstance().thirdShare(3, info)).start();
		});
		iv_share_close.setOnClickListener((v)-> dismiss());
		setContentView(view);//设置view
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置弹窗窗口宽
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);//设置弹窗窗口高
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));// 设置弹窗背景
		setFocusable(true);//设置弹窗内区域能获取焦点
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法弹出时调整窗口大小
	}
	public void bindCallback(ResultCallback listener){
		// Each target dismisses the popup first, then reports 0 for the first pair and 1 for the
		// second pair; with a null listener it only dismisses.
		wechatView.setOnClickListener((v)->{
				dismiss();
				if (listener != null) {
					listener.onResult(0);
				}
		});
		wechatFriendsView.setOnClickListener((v)->{
				dismiss();
				if (listener != null) {
					listener.onResult(0);
				}
		});
		qqView.setOnClickListener((v)->{
				dismiss();
				if (listener != null) {
					listener.onResult(1);
				}
		});
		qqSpaceView.setOnClickListener((v)->{
				dismiss();
				if (listener != null) {
					listener.onResult(1);
				}
		});
	}
	public SharePopup(Context context) {
		View view = View.inflate(context, R.layout.popup_share,null);
		wechatView = (TextView)view.findViewById(R.id.tv_share_we_chat);//微信
		wechatFriendsView = (TextView)view.findViewById(R.id.tv_share_we_chat_friends);//朋友圈
		qqView = (TextView)view.findViewById(R.id.tv_share_qq);//qq
		qqSpaceView = (TextView)view.findViewById(R.id.tv_share_qq_space);//qq空间
		ImageView shareCloseView = (ImageView)view.findViewById(R.id.iv_share_close);//关闭窗体
		shareCloseView.setOnClickListener((v)-> dismiss());
		setContentView(view);//设置view
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置弹窗窗口宽
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);//设置弹窗窗口高
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.defaultBlackTranslucent)));// 设置弹窗背景
		setFocusable(true);//设置弹窗内区域能获取焦点
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法弹出时调整窗口大小
	}
}
