/*
 * Builds one row of an order review form: a goods image and name, a star rating with a text grade,
 * a comment box and a photo grid. The row is pre-filled from a GoodsCommentAddCommentModel when
 * one is given. The constructor inflates the layout, fills the data, then attaches listeners, in
 * that order because each later step uses the views found first. Changes go out through the
 * KeywordListener: rating strings through onKeywordDeleted, comment text through
 * onKeywordSelected, and taps on the trailing "add" grid tile through onItemClick. Taps on other
 * photos open an image browser.
 */
package com.gardarel.diaodiaole.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderAddCommentGoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.model.viewmodel.GoodsCommentAddCommentModel;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.base.utils.NumberUtils;
import app.ui.listener.KeywordListener;
import app.mall.adapter.ImageGridAdapter;

import java.util.ArrayList;

/**
 * 描述：订单评价选项的自定义控件
 */
@SuppressLint("ViewConstructor")
public class CommentAddItemView extends LinearLayout implements AdapterView.OnItemClickListener {
	private ImageView goodsImage;
	private TextView goodsName;

	private GridView imageGrid;
	private BaseRatingBar ratingBar;
	private TextView scoreText;
	/**
	 * Photo paths shown in the grid; the entry "add" stands for the add-photo tile, which
	 * onItemClick looks for only in the last position.
	 */
	private ArrayList<String> imagePaths;
	private ImageGridAdapter adapter;
	private EditText contentEdit;
	private Context context;
	private GoodsCommentAddCommentModel commentModel;
	private OrderAddCommentGoodsInfo goodsInfo;
	private KeywordListener listener;

	public CommentAddItemView(Context context, int index, OrderAddCommentGoodsInfo goodsInfo,
			GoodsCommentAddCommentModel addCommentModel, KeywordListener listener) {
		super(context);
		this.context = context;
		this.goodsInfo = goodsInfo;
		this.commentModel = addCommentModel;
		this.listener = listener;
		// initViews must run first, because fillData and bindListeners dereference the views it
		// looks up.
		initViews();
		fillData();
		bindListeners();
	}

	private void bindListeners() {
		imageGrid.setOnItemClickListener(this);
		ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(BaseRatingBar baseRatingBar, float rating) {
				// Maps the float rating to a whole-star level through its string form: 3.0f
				// becomes "3.0" and s = 3, while a fractional value such as 3.5 matches no case,
				// leaves s at -1 and falls to the default grade text.
				int s = -1;
				String ratingString = rating + "";
				switch (ratingString) {
				case "0.0":
					s = 0;
					break;
				case "1.0":
					s = 1;
					break;
				case "2.0":
					s = 2;
					break;
				case "3.0":
					s = 3;
					break;
				case "4.0":
					s = 4;
					break;
				case "5.0":
					s = 5;
					break;
				}
				switch (s) {
				// A zero rating is raised to one star, and the reported string is changed to "1.0"
				// so the listener does not receive 0 from this path.
				case 0:
					ratingBar.setRating(1);
					scoreText.setText(getContext().getString(R.string.goods_score_1));
					ratingString = "1.0";
					break;
				case 1:
					scoreText.setText(getContext().getString(R.string.goods_score_1));
					break;
				case 2:
					scoreText.setText(getContext().getString(R.string.goods_score_2));
					break;
				case 3:
					scoreText.setText(getContext().getString(R.string.goods_score_3));
					break;
				case 4:
					scoreText.setText(getContext().getString(R.string.goods_score_4));
					break;
				case 5:
					scoreText.setText(getContext().getString(R.string.goods_score_5));
					break;
				default:
					scoreText.setText(getContext().getString(R.string.goods_score_5));
					break;
				}
				// Reports the rating string, for example "4.0", after the grade text has been
				// updated.
				if (listener != null) {
					listener.onKeywordDeleted(ratingString);
				}
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Because bindListeners runs after fillData, the comment text restored there is
				// not reported; only later edits reach the listener.
				if (listener != null) {
					listener.onKeywordSelected(editable.toString());
				}
			}
		});
	}

	private void fillData() {
		DensityUtils.dip2px(getContext(), 40.0F);

		ImageUtils.loadImage(context, R.drawable.default_img, goodsInfo.getGoodsImg(), goodsImage);
		goodsName.setText(goodsInfo.getGoodsName());
		// Without a saved model the row starts empty: a grid with only the add tile and the top
		// grade text.
		if (commentModel == null) {
			imagePaths = new ArrayList<>();
			imagePaths.add("add");
			scoreText.setText(getContext().getString(R.string.goods_score_5));
		} else {
			// With a saved model the grid shows the model's image list, and the comment and score
			// are restored.
			imagePaths = commentModel.getImgList();
			contentEdit.setText(commentModel.getContent());
			// The score is parsed with 5.0F given as the default and turned into a string such as
			// "4.0", so a stored "4" selects value 4 below.
			String s = NumberUtils.parseFloat(commentModel.getScore(), 5.0F) + "";
			int value = -1;
			switch (s) {
			case "0.0":
				value = 0;
				break;
			case "1.0":
				value = 1;
				break;
			case "2.0":
				value = 2;
				break;
			case "3.0":
				value = 3;
				break;
			case "4.0":
				value = 4;
				break;
			case "5.0":
				value = 5;
				break;
			}
			// The bar is set to the parsed score before the grade text is chosen; a score of 0 is
			// then bumped to one star, as in the rating listener.
			ratingBar.setRating(Float.valueOf(s));
			switch (value) {
			case 0:
				ratingBar.setRating(1);
				scoreText.setText(getContext().getString(R.string.goods_score_1));
				break;
			case 1:
				scoreText.setText(getContext().getString(R.string.goods_score_1));
				break;
			case 2:
				scoreText.setText(getContext().getString(R.string.goods_score_2));
				break;
			case 3:
				scoreText.setText(getContext().getString(R.string.goods_score_3));
				break;
			case 4:
				scoreText.setText(getContext().getString(R.string.goods_score_4));
				break;
			case 5:
				scoreText.setText(getContext().getString(R.string.goods_score_5));
				break;
			default:
				scoreText.setText(getContext().getString(R.string.goods_score_5));
				break;
			}
		}
		// The adapter gets the same imagePaths list that onItemClick reads, along with the
		// listener.
		adapter = new ImageGridAdapter(context, imagePaths, listener);
		imageGrid.setAdapter(adapter);
	}

	private void initViews() {
		// Inflating with this view as parent attaches the layout's children to this LinearLayout,
		// so the findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.item_comment_add, this);
		goodsImage = (ImageView) findViewById(R.id.img_item_add_comment_head);
		goodsName = (TextView) findViewById(R.id.tv_comment_goods_name);
		contentEdit = (EditText) findViewById(R.id.et_comment_content);
		imageGrid = (GridView) findViewById(R.id.gv_comment);
		ratingBar = (BaseRatingBar) findViewById(R.id.rb_item_add_comment);
		scoreText = (TextView) findViewById(R.id.tv_comment_goods_score);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		if (adapterView.getId() == R.id.gv_comment) {
			// Only the last position counts as the add tile, and only while its entry is still
			// "add"; with paths [a, b, add], position 2 goes to the listener.
			if (position == imagePaths.size() - 1 && "add".equals(imagePaths.get(imagePaths.size() - 1))) {
				if (listener != null) {
					listener.onItemClick(position, adapterView);
				}
			} else {
				// Other taps build a browser list of the real photos, skipping "add" entries, with
				// each path used as big, thumb and source image; while "add" sits only at the end,
				// a photo's position equals its index in this list.
				ArrayList<GalleryUploadImageInfo> list = new ArrayList<>();
				for (int i = 0; i < imagePaths.size(); i++) {
					if (!"add".equals(imagePaths.get(i))) {
						GalleryUploadImageInfo info = new GalleryUploadImageInfo();
						info.setBigImage(imagePaths.get(i));
						info.setThumbImage(imagePaths.get(i));
						info.setSourceImage(imagePaths.get(i));
						list.add(info);
					}
				}
				MediaUtils.openImageBrowser(getContext(), position, list);
			}
		}
	}

}
