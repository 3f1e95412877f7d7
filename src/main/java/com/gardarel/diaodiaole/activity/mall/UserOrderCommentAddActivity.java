/*
 * Lets the user rate, describe and attach up to nine pictures to each goods item of one order,
 * then sends the reviews. Goods are fetched for the "orderID" intent extra and drawn as one item
 * view each. Each view's callbacks set currentKey to that item's position and edit the matching
 * entry in commentModels, which is created on first use. On submit, each entry's pictures are
 * uploaded one entry at a time through chained callbacks, then all entries are written into a JSON
 * array string and posted, with submitting guarding the whole chain against re-entry.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderAddCommentGoodsInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.GoodsCommentAddCommentModel;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.CommentAddItemView;

import app.net.api.ShopApi;
import app.ui.listener.KeywordListener;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 说明：商品评论
 */

public class UserOrderCommentAddActivity extends BaseActivity2 implements
		View.OnClickListener {

	// 评论的内容和图片
	private Map<String, GoodsCommentAddCommentModel> commentModels;
	/** 评论内容所在容器 **/
	private LinearLayout commentContainer;
	/** 订单内所有的商品 **/
	private List<OrderAddCommentGoodsInfo> goodsList;

	private TextView submitButton;
	/** 现在选中的map的key **/
	private String currentKey;
	/** 最大的上传图片数 **/
	private int maxImageCount = 9;
	/** 标志是否正在上传和提交 **/
	private boolean submitting;
	/** 现在上传的位置 **/
	private int uploadIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.mall_add_comment);
		getContainerView().addView(View.inflate(getPageContext(), R.layout.activity_comment_add, null));
		initView();
		initCommentMap();
		setListeners();
		submitting = false;
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	public void initCommentMap() {
		commentModels = new HashMap<String, GoodsCommentAddCommentModel>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and only request code 188 is treated as a picture
		// selection; commentModels already holds currentKey here because onItemClick calls
		// getCurrentComment before opening the selector.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 188: {
					List<MediaItem> selectList = PictureSelector.obtainMultipleResult(data);
					List<String> imgList = new ArrayList<String>();
					for (int i = 0; i < selectList.size(); i++) {
						imgList.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
					}
					// New paths are inserted before the last element, the "add" placeholder, so it
					// stays at the end: ["a","add"] plus picks "b","c" becomes
					// ["a","b","c","add"].
					ArrayList<String> addedImgList = commentModels.get(currentKey).getImgList();
					for (int i = 0; i < imgList.size(); i++) {
						String ss = imgList.get(i);
						addedImgList.add(addedImgList.size() - 1, ss);
					}
					// Ten elements means nine real images plus the placeholder, so the placeholder
					// is dropped and the item no longer offers adding.
					if (addedImgList.size() == (maxImageCount + 1)) {
						addedImgList.remove(addedImgList.size() - 1);
					}
					refreshCommentViews();
				}
				break;
			}
		}
	}

	@Override
	public void onPageLoad() {
		addRequestCallToMap("orderGoodsList", ShopApi.getCommentDetails(getIntent().getStringExtra("orderID"), (requestCall, response) -> {
			// Code 100 carries the goods list, 101 means the order has none, and any other code or
			// a thrown error shows the failed state.
			switch (response.code) {
				case 100:
					goodsList = (List<OrderAddCommentGoodsInfo>) response.object;
					refreshCommentViews();
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					break;
				case 101:
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					break;
				default:
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					break;
			}
		}, (requestCall, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 刷新评论视图，这些视图由商品数量而定
	 */
	private void refreshCommentViews() {
		// Rebuilds every item view from goodsList, passing the stored model for positions already
		// edited or null for untouched ones; it runs after the fetch and after each image change.
		commentContainer.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			GoodsCommentAddCommentModel addCommentModel = null;
			if (commentModels.containsKey(String.valueOf(i))) {
				addCommentModel = commentModels.get(String.valueOf(i));
			}
			// The loop index is captured so each item's callbacks write to that item's own entry.
			final int position = i;
			CommentAddItemView itemView = new CommentAddItemView(getPageContext(), i, goodsList.get(i), addCommentModel, new KeywordListener() {
				@Override
				public void onKeywordSelected(String keyword) {
					currentKey = "" + position;
					// The listener delivers the comment text here; "&" and "$" are removed and ","
					// becomes "." before it is stored.
					getCurrentComment().setContent(keyword.replace("&", "").replace("$", "").replace(",", "."));
				}

				@Override
				public void onItemClick(int pos, View v) {
					currentKey = "" + position;
					GoodsCommentAddCommentModel model = getCurrentComment();
					// The placeholder is counted in the list size, so the limit is maxImageCount -
					// size + 1: two images plus "add" gives 9 - 3 + 1 = 7 more.
					MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), maxImageCount - model.getImgList().size() + 1, true);
				}

				@Override
				public void onKeywordDeleted(String keyword) {
					currentKey = "" + position;
					// The score arrives as a string and is stored unchanged; submitComments parses
					// it later.
					getCurrentComment().setScore(keyword);
				}

				@Override
				public void onTabSelected(int imagePosition) {
					currentKey = "" + position;
					GoodsCommentAddCommentModel model = getCurrentComment();
					// Tapping the placeholder does nothing; tapping a real image removes it.
					if (!"add".equals(model.getImgList().get(imagePosition))) {
						removeImageAt(model.getImgList(), imagePosition);
					}
				}
			});
			commentContainer.addView(itemView);
		}
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		commentContainer = (LinearLayout) findViewById(R.id.ll_add_comment);
		submitButton = (TextView) findViewById(R.id.tv_add_comment_submit);
	}

	private GoodsCommentAddCommentModel getCurrentComment() {
		// Keys are positions as decimal strings, so the key is parsed back to index goodsList; new
		// entries start with empty content, score "5.0" and only the placeholder image.
		if (!commentModels.containsKey(currentKey)) {
			GoodsCommentAddCommentModel model = new GoodsCommentAddCommentModel();
			int goodPos = NumberUtils.toInt(currentKey, 0);
			model.setOrderGoodId(goodsList.get(goodPos).getOrderID());
			model.setGoodId(goodsList.get(goodPos).getGoodsID());
			model.setContent("");
			model.setScore("5.0");
			ArrayList<String> imgList = new ArrayList<>();
			imgList.add("add");
			model.setImgList(imgList);
			commentModels.put(currentKey, model);
			return model;
		}

		return commentModels.get(currentKey);
	}

	private void removeImageAt(ArrayList<String> addedImgList, int position) {
		addedImgList.remove(position);
		// Restores the placeholder if the list was full: nine images without "add", minus one,
		// becomes eight images followed by "add".
		if (!"add".equals(addedImgList.get(addedImgList.size() - 1))) {
			addedImgList.add("add");
		}
		refreshCommentViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_comment_submit:
				checkBeforeSubmit();
				break;
			default:
		}
	}

	private void checkBeforeSubmit() {
		if (submitting) {
			return;
		}
		// An empty map means no item was touched, so nothing is sent.
		if (commentModels.size() == 0) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_add_order_comment_hint);
			return;
		}
		// Every touched item must have content; untouched items have no entry, are not checked and
		// are not submitted.
		for (Map.Entry<String, GoodsCommentAddCommentModel> entry : commentModels.entrySet()) {
			if (TextUtils.isEmpty(entry.getValue().getContent())) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_add_order_comment_hint);
				return;
			}
		}

		beginSubmit();
	}

	private void beginSubmit() {
		submitting = true;
		// Uploading restarts from the first entry on each submit, including a retry after a
		// failure.
		uploadIndex = 0;
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		uploadNextImages();
	}

	/** 一张张上传多图 **/
	private void uploadNextImages() {
		if (uploadIndex < commentModels.size()) {
			// keys are item positions and need not be contiguous, so walk the values instead
			final GoodsCommentAddCommentModel model = new ArrayList<>(commentModels.values()).get(uploadIndex);
			// Earlier upload results are cleared, so a retry uploads this entry's pictures again.
			model.setUserUploadImgInfos(new ArrayList<UserUploadImgInfo>());
			Map<String, String> imgMaps = new HashMap<String, String>();
			for (int i = 0; i < model.getImgList().size(); i++) {
				if (!"add".equals(model.getImgList().get(i))) {
					String ss = model.getImgList().get(i);
					// Each key is "img_" plus the picture's index in the list, with the
					// placeholder skipped.
					imgMaps.put("img_" + i, ss);
				}
			}
			if (imgMaps.size() != 0) {
				// On code 100 the results are kept and the next entry is started from inside the
				// callback, so uploads run strictly one after another; any other code stops the
				// chain and re-enables submit.
				Call<String> call = ShopApi.uploadUserImages("7", imgMaps, (uploadCall, response) -> {
					if (100 == response.code) {
						model.setUserUploadImgInfos((List<UserUploadImgInfo>) response.object);
						uploadIndex++;
						uploadNextImages();
					} else {
						MessageUtils.getInstance().dismissProgressDialog();
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
						submitting = false;
					}
				}, (uploadCall, throwable) -> {
					ErrorHandler.handleError(getPageContext(), uploadCall);
					submitting = false;
				});
				// The index is part of the tag so each step's call gets its own key.
				addRequestCallToMap("userUploadImgMultipleSheets" + uploadIndex, call);
			} else {
				// Entries without pictures move straight to the next one.
				uploadIndex++;
				uploadNextImages();
			}
		} else {
			// Reached once every entry has been processed.
			submitComments();
		}
	}

	private void submitComments() {
		String userId = UserSession.getUserId(getPageContext());
		String orderId = getIntent().getStringExtra("orderID");
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		Set<Map.Entry<String, GoodsCommentAddCommentModel>> set = commentModels.entrySet();
		for (Iterator<Map.Entry<String, GoodsCommentAddCommentModel>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, GoodsCommentAddCommentModel> entry = it.next();
			GoodsCommentAddCommentModel model = entry.getValue();
			builder.append("{");
			{
				// The array is built by hand; goods and user ids are written inside plain quotes,
				// while the content passes through JSONObject.quote, which adds the quotes and
				// escapes it.
				builder.append("\"goods_id\"").append(":").append("\"").append(model.getGoodId()).append("\"");
				builder.append(",");
				builder.append("\"user_id\"").append(":").append("\"").append(userId).append("\"");
				builder.append(",");
				builder.append("\"comment_content\"").append(":").append(JSONObject.quote(model.getContent()));
				builder.append(",");
				// The score string is parsed as a float with 5.0 as default, cut to an int and
				// sent as a string: "4.5" becomes "4".
				builder.append("\"comment_score\"").append(":").append("\"").append((int) NumberUtils.parseFloat(model.getScore(), 5.0f)).append("\"");
				builder.append(",");
				builder.append("\"img_list\"").append(":").append("[");
				// img_list holds one object per uploaded picture with thumb, big and source URLs,
				// or stays an empty array when the entry has none.
				if (null != model.getUserUploadImgInfos() && model.getUserUploadImgInfos().size() > 0) {
					for (int i = 0; i < model.getUserUploadImgInfos().size(); i++) {
						if (i > 0) {
							builder.append(",");
						}
						builder.append("{");
						{
							UserUploadImgInfo uploadInfo = model.getUserUploadImgInfos().get(i);
							builder.append("\"thumb_img\"").append(":").append("\"").append(uploadInfo.getThumbImgUrl()).append("\"");
							builder.append(",");
							builder.append("\"big_img\"").append(":").append("\"").append(uploadInfo.getBigImgUrl()).append("\"");
							builder.append(",");
							builder.append("\"source_img\"").append(":").append("\"").append(uploadInfo.getSourceImgUrl()).append("\"");
						}
						builder.append("}");
					}
				}
				builder.append("]");
			}

			builder.append("}");
			// Every object is followed by a comma, and the last one is removed after the loop;
			// checkBeforeSubmit ensures at least one entry, so the removed character is always a
			// comma.
			builder.append(",");
		}
		builder.deleteCharAt(builder.length() - 1);
		builder.append("]");

		addRequestCallToMap("goodsComment", ShopApi.submitGoodsComment(orderId, builder.toString(), (requestCall, response) -> {
			// Any response ends the submission and closes the dialog, but only code 100 returns
			// RESULT_OK and closes the screen.
			submitting = false;
			MessageUtils.getInstance().dismissProgressDialog();
			MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				setResult(RESULT_OK);
				finish();
			}
		}, (requestCall, throwable) -> {
			submitting = false;
			ErrorHandler.handleError(getPageContext(), requestCall, throwable);
		}));
	}

}
