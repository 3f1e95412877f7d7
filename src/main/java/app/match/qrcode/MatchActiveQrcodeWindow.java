/*
 * Full-screen popup that loads a match activity's QR code image from a URL and lets the user close
 * it or save the shown image to local storage. Saving captures the ImageView's drawing cache as a
 * bitmap and writes it under FilePaths.rootPath, using a name built from the user id. It then asks
 * the media scanner to index the file and toasts the saved path.
 */
package app.match.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.config.FilePaths;

/**
 * Window:显示钓友赛活动二维码
 */
public class MatchActiveQrcodeWindow extends PopupWindow {
	private ImageView closeIV;
	private ImageView qrcodeIV;
	private LinearLayout downLocalLL;
	
	public MatchActiveQrcodeWindow(final Context context, String url) {
		View contentView = View.inflate(context, R.layout.window_match_active_detail_qrcode, null);
		closeIV = (ImageView) contentView.findViewById(R.id.iv_match_active_detail_qrcode_close);
		qrcodeIV = (ImageView) contentView.findViewById(R.id.iv_match_active_detail_qrcode);
		downLocalLL = (LinearLayout) contentView.findViewById(R.id.ll_match_active_detail_qrcode_download_local);
		setClippingEnabled(false);
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
				context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(false);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setClippingEnabled(false);
		closeIV.setOnClickListener(v -> dismiss());
		// Saving captures whatever the ImageView shows at that moment. If save is pressed before
		// this load finishes, the image on screen then is what gets stored.
		ImageUtils.loadImage(context, R.drawable.default_img, url, qrcodeIV);
		downLocalLL.setOnClickListener(v -> {
			qrcodeIV.buildDrawingCache();
			Bitmap bitmap = qrcodeIV.getDrawingCache();
			// Makes sure the root directory exists before writing into it.
			HHSoftFileUtils.createDirectory(FilePaths.rootPath);
			// The path is rootPath, then "_", the user id, the qr_code string and ".jpg", with
			// nothing else between them. For example, user id 42 gives rootPath followed by "_42",
			// the qr_code text and ".jpg".
			StringBuilder builder = new StringBuilder();
			builder.append(FilePaths.rootPath);
			builder.append("_");
			builder.append(UserSession.getUserId(context));
			builder.append(context.getString(R.string.qr_code));
			builder.append(".jpg");
			// The media scan and toast happen only when saveBitmap reports success. A failed save
			// shows no message.
			if (HHSoftFileUtils.saveBitmap(bitmap, builder.toString(), 100)) {
				AppUtils.scanMediaFile(HuahanApplication.getAppContext(), builder.toString());
				MessageUtils.getInstance().showToast(context, String.format(context.getString(R.string.have_save), builder.toString()));
			}
		});
	}
}
