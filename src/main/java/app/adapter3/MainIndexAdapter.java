/*
 * Binds a ListView of eight row kinds, one per item show type: five horizontal carousels (live,
 * fishing grounds, brands, matches, goods), a photo-gallery post, a video post and a topic banner.
 * getView inflates each kind once and caches its child views in a holder stored as the row's tag.
 * It then rebinds every field on every call, so a recycled row never keeps data from the item it
 * showed before. Most clicks go through ItemClickListener, which opens a screen chosen by the
 * clicked view's id or forwards the click and its position to the ItemEventListener passed to the
 * constructor. Topic spans and the video play icon skip that class and call the listener directly.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingFarmAllActivity;
import com.gardarel.diaodiaole.activity.live.LiveIndexActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildVideoInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.TypedStringImageBannerLoader;
import com.gardarel.diaodiaole.view.CenteredImageSpan;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchListActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;
import app.ui.decoration.DividerItemDecoration;

import java.util.List;

public class MainIndexAdapter extends BaseAdapter2<MainIndexChildAllInfo> {
	/**
	 * Receives the clicks this adapter does not handle itself; it may be null, and every call site
	 * checks for that before using it.
	 */
	private ItemEventListener listener;

	/**
	 * The list is handed to BaseAdapter2, and every later lookup reads it through getList(), so
	 * changes to that list show on the next bind or click.
	 */
	public MainIndexAdapter(Context context, List<MainIndexChildAllInfo> list, ItemEventListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count, so show types
		// must stay within 0 to 7 or view recycling breaks.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's show type decides both which recycled views ListView offers and which branch
		// of getView binds the row.
		MainIndexChildAllInfo info = getList().get(position);
		return info.getShowType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainIndexChildAllInfo info = getList().get(position);
		// ListView only passes back a convertView built for the same view type, so each branch can
		// safely cast the tag to its own holder class.
		if (getItemViewType(position) == 0) {// 直播
			LiveHolder liveHolder;
			if (null == convertView) {
				liveHolder = new LiveHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_live, null);
				liveHolder.titleView = (TextView) convertView.findViewById(R.id.tv_miil_all_live);
				liveHolder.listView = (RecyclerView) convertView.findViewById(R.id.rv_miil_live);
				convertView.setTag(liveHolder);
			} else {
				liveHolder = (LiveHolder) convertView.getTag();
			}
			// A new horizontal layout manager is attached on every bind, recycled rows included.
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			liveHolder.listView.setLayoutManager(manager);
			// addItemDecoration stacks decorations, so this count check stops a recycled row from
			// gaining one more divider on each bind. The divider is white and sized from 10dp
			// converted to pixels.
			if (liveHolder.listView.getItemDecorationCount() == 0) {
				DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 0, 1);
				divider.setColorDivider(R.color.white, DensityUtils.dip2px(getContext(), 10.0F), 0.0F, 0.0F);
				liveHolder.listView.addItemDecoration(divider);
			}
			// A fresh inner adapter on each bind replaces whatever list the recycled row showed
			// before.
			LiveRecordAdapter adapter = new LiveRecordAdapter(getContext(), info.getLiveList());
			liveHolder.listView.setAdapter(adapter);
			// The title's view id is what ItemClickListener uses to pick the matching list screen.
			liveHolder.titleView.setOnClickListener(new ItemClickListener(position));
		} else if (1 == getItemViewType(position)) {// 钓场
			FishHolder fishHolder;
			if (null == convertView) {
				fishHolder = new FishHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_recommend_fish, null);
				fishHolder.titleView = (TextView) convertView.findViewById(R.id.tv_miirf_all_fish);
				fishHolder.listView = (RecyclerView) convertView.findViewById(R.id.rv_miirf_fish);
				convertView.setTag(fishHolder);
			} else {
				fishHolder = (FishHolder) convertView.getTag();
			}
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			fishHolder.listView.setLayoutManager(manager);
			if (fishHolder.listView.getItemDecorationCount() == 0) {
				DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 0, 1);
				divider.setColorDivider(R.color.white, DensityUtils.dip2px(getContext(), 10.0F), 0.0F, 0.0F);
				fishHolder.listView.addItemDecoration(divider);
			}
			// The fishing-ground carousel uses FriendAdapter, and so does the brand carousel
			// below, each with its own list from the item.
			FriendAdapter adapter = new FriendAdapter(getContext(), info.getFishList());
			fishHolder.listView.setAdapter(adapter);
			fishHolder.titleView.setOnClickListener(new ItemClickListener(position));
		} else if (2 == getItemViewType(position)) {// 品牌商
			BrandHolder brandHolder;
			if (null == convertView) {
				brandHolder = new BrandHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_brand_merchant, null);
				brandHolder.titleView = (TextView) convertView.findViewById(R.id.tv_miibm_all_brand_merchant);
				brandHolder.listView = (RecyclerView) convertView.findViewById(R.id.rv_miibm_brand_merchant);
				convertView.setTag(brandHolder);
			} else {
				brandHolder = (BrandHolder) convertView.getTag();
			}
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			brandHolder.listView.setLayoutManager(manager);
			if (brandHolder.listView.getItemDecorationCount() == 0) {
				DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 0, 1);
				divider.setColorDivider(R.color.white, DensityUtils.dip2px(getContext(), 10.0F), 0.0F, 0.0F);
				brandHolder.listView.addItemDecoration(divider);
			}
			FriendAdapter adapter = new FriendAdapter(getContext(), info.getBrandList());
			brandHolder.listView.setAdapter(adapter);
			brandHolder.titleView.setOnClickListener(new ItemClickListener(position));
		} else if (3 == getItemViewType(position)) {// 赛事
			MatchHolder matchHolder;
			if (null == convertView) {
				matchHolder = new MatchHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_recommend_match, null);
				matchHolder.listView = (RecyclerView) convertView.findViewById(R.id.rv_miirm_match);
				matchHolder.titleView = (TextView) convertView.findViewById(R.id.tv_miirm_all_match);
				convertView.setTag(matchHolder);
			} else {
				matchHolder = (MatchHolder) convertView.getTag();
			}
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			matchHolder.listView.setLayoutManager(manager);
			if (matchHolder.listView.getItemDecorationCount() == 0) {
				DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 0, 1);
				divider.setColorDivider(R.color.white, DensityUtils.dip2px(getContext(), 10.0F), 0.0F, 0.0F);
				matchHolder.listView.addItemDecoration(divider);
			}
			MatchRecommendAdapter adapter = new MatchRecommendAdapter(getContext(), info.getMatchList());
			matchHolder.listView.setAdapter(adapter);
			matchHolder.titleView.setOnClickListener(new ItemClickListener(position));
		} else if (4 == getItemViewType(position)) {// 商品
			GoodsHolder goodsHolder;
			if (null == convertView) {
				goodsHolder = new GoodsHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_recommend_goods, null);
				goodsHolder.titleView = (TextView) convertView.findViewById(R.id.tv_miirg_all_goods);
				goodsHolder.listView = (RecyclerView) convertView.findViewById(R.id.rv_miirg_goods);
				convertView.setTag(goodsHolder);
			} else {
				goodsHolder = (GoodsHolder) convertView.getTag();
			}
			LinearLayoutManager manager = new LinearLayoutManager(getContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			goodsHolder.listView.setLayoutManager(manager);
			if (goodsHolder.listView.getItemDecorationCount() == 0) {
				DividerItemDecoration divider = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, 0, 1);
				divider.setColorDivider(R.color.white, DensityUtils.dip2px(getContext(), 10.0F), 0.0F, 0.0F);
				goodsHolder.listView.addItemDecoration(divider);
			}
			GoodsAdapter adapter = new GoodsAdapter(getContext(), info.getGoodsList());
			goodsHolder.listView.setAdapter(adapter);
			goodsHolder.titleView.setOnClickListener(new ItemClickListener(position));
		} else if (5 == getItemViewType(position)) {// 图集
			GalleryHolder galleryHolder;
			if (null == convertView) {
				galleryHolder = new GalleryHolder();
				convertView = View.inflate(getContext(), R.layout.video_item_user_gallery_list, null);
				galleryHolder.headImg = (ImageView) findView(convertView, R.id.iv_video_user_head);
				galleryHolder.nickName = (TextView) findView(convertView, R.id.tv_video_user_name);
				galleryHolder.joinType = (TextView) findView(convertView, R.id.tv_video_user_join_type);
				galleryHolder.auditStatus = (TextView) findView(convertView, R.id.tv_video_audit_status);
				galleryHolder.address = (TextView) findView(convertView, R.id.tv_video_address);
				galleryHolder.photoBanner = (BannerView) findView(convertView, R.id.bv_gallery_photos);
				galleryHolder.title = (TextView) findView(convertView, R.id.tv_video_title);
				galleryHolder.time = (TextView) findView(convertView, R.id.tv_video_time);
				galleryHolder.praiseCount = (TextView) findView(convertView, R.id.tv_video_praise_count);
				galleryHolder.commentCount = (TextView) findView(convertView, R.id.tv_video_comment_count);
				galleryHolder.playCount = (TextView) findView(convertView, R.id.tv_video_play_count);
				galleryHolder.goodsIcon = (ImageView) findView(convertView, R.id.iv_video_goods);
				convertView.setTag(galleryHolder);
			} else {
				galleryHolder = (GalleryHolder) convertView.getTag();
			}
			// Rows of types 5 and 6 dereference the video info without a check, so the item must
			// carry it.
			MainIndexChildVideoInfo videoInfo = info.getVideoInfo();
			ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, videoInfo.getHeadImg(), galleryHolder.headImg);
			galleryHolder.nickName.setText(videoInfo.getNickName());
			String joinType = videoInfo.getJoinType();
			// Comparing with the literal first sends a null join type to the else branch instead
			// of throwing.
			if ("1".equals(joinType)) {
				galleryHolder.joinType.setVisibility(View.VISIBLE);
				galleryHolder.joinType.setText(R.string.farm);
				galleryHolder.headImg.setBackgroundResource(R.drawable.shape_bg_circle_orange);
				galleryHolder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
				galleryHolder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_orange_4);
			} else if ("3".equals(joinType)) {
				galleryHolder.joinType.setVisibility(View.VISIBLE);
				galleryHolder.joinType.setText(R.string.fishing_ground);
				galleryHolder.headImg.setBackgroundResource(R.drawable.shape_bg_circle_green);
				galleryHolder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_green));
				galleryHolder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_green_4);
			} else {
				galleryHolder.joinType.setVisibility(View.GONE);
				galleryHolder.headImg.setBackgroundResource(0);
			}
			// The audit status is hidden on every bind in this adapter.
			galleryHolder.auditStatus.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(videoInfo.getCityName())) {
				galleryHolder.address.setVisibility(View.VISIBLE);
				galleryHolder.address.setText(videoInfo.getCityName());
			} else {
				galleryHolder.address.setVisibility(View.GONE);
			}
			// A null or empty gallery hides the banner and pauses it, so a recycled row does not
			// keep scrolling old pages.
			if (videoInfo.getGalleryList() != null && videoInfo.getGalleryList().size() > 0) {
				galleryHolder.photoBanner.setVisibility(View.VISIBLE);
				int width, height;// 图集的宽高
				int screenWidth, slideHeight;// 屏幕宽和轮播图的高
				// Only the first image's encoded size decides the banner height for the whole
				// gallery.
				GalleryInfo galleryInfo = videoInfo.getGalleryList().get(0);
				String bigImg = galleryInfo.getBigImg();
				// 图片地址中 "_" 与 "." 之间为 宽x高
				String sizeString = bigImg.substring(bigImg.lastIndexOf("_") + 1, bigImg.lastIndexOf("."));
				// For an image path ending in "_750x1000.jpg", the text between the last "_" and
				// the last "." is "750x1000", which splits into 750 and 1000. Text that does not
				// split into exactly two parts falls back to 16:9.
				String[] split = sizeString.split("x");
				screenWidth = ScreenUtils.getScreenWidth(getContext());
				if (split.length == 2) {
					width = NumberUtils.toInt(split[0], 0);
					height = NumberUtils.toInt(split[1], 0);
					// Portrait or square images get a square banner as wide as the screen, and
					// landscape ones get 16:9. If both sides parse to 0, height >= width still
					// holds and the banner is square.
					if (height >= width) {
						slideHeight = ScreenUtils.getScreenWidth(getContext());
					} else {
						// Division runs before multiplication, so a 1080-pixel screen gives 1080 /
						// 16 = 67, then 67 * 9 = 603 rather than 607.
						slideHeight = ScreenUtils.getScreenWidth(getContext()) / 16 * 9;
					}
				} else {
					slideHeight = ScreenUtils.getScreenWidth(getContext()) / 16 * 9;
				}
				// Width and height are written into the banner's existing layout params rather
				// than replacing the params object.
				galleryHolder.photoBanner.getLayoutParams().width = screenWidth;
				galleryHolder.photoBanner.getLayoutParams().height = slideHeight;
				galleryHolder.photoBanner.setIndicatorVisible(false);
				galleryHolder.photoBanner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
				// Tapping any page opens the detail screen for this post with its video id,
				// whichever page was tapped.
				galleryHolder.photoBanner.setBannerPageClickListener((clickView, pos) -> {
					Intent intent = new Intent(getContext(), VideoInfoActivity.class);
					intent.putExtra("videoID", videoInfo.getVideoID());
					getContext().startActivity(intent);
				});
				// The holder-creator needs an effectively final copy. The loader is told whether
				// the banner came out square, meaning its height reached the screen width.
				final int finalSlideHeight = slideHeight;
				galleryHolder.photoBanner.setPages(videoInfo.getGalleryList(), new BannerHolderCreator() {
					@Override
					public BannerViewHolder createViewHolder() {
						return new TypedStringImageBannerLoader("1", finalSlideHeight >= screenWidth);
					}
				});
				// Only galleries with more than one image auto-scroll. pause() stops a recycled
				// banner that was scrolling for an earlier item.
				if (videoInfo.getGalleryList().size() > 1) {
					galleryHolder.photoBanner.start();
				} else {
					galleryHolder.photoBanner.pause();
				}
			} else {
				galleryHolder.photoBanner.setVisibility(View.GONE);
				galleryHolder.photoBanner.pause();
			}
			// A theme id above 0 appends the topic as "#name#" after two spaces and turns that
			// part blue and clickable.
			if (NumberUtils.toInt(videoInfo.getThemeID(), 0) > 0) {// 有话题
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(videoInfo.getVideoTitle() + "  ");
				// For the title "Hi" the builder holds "Hi  " (length 4), so start is 4. Appending
				// "#Bass#" makes end 10, and both spans cover only those six topic characters.
				int start = ssb.length();
				ssb.append("#" + videoInfo.getThemeName() + "#");
				int end = ssb.length();
				ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The topic click passes the row position and the TextView straight to the
				// listener, bypassing ItemClickListener.
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						if (listener != null) {
							listener.onItemClick2(position, widget);
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setUnderlineText(false);
					}
				};
				ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				galleryHolder.title.setText(ssb);
			} else {// 无话题
				galleryHolder.title.setText(videoInfo.getVideoTitle());
			}
			galleryHolder.time.setText(videoInfo.getAddTime());
			galleryHolder.praiseCount.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
			// The praise count is drawn in its selected state only when isPraise is "1".
			galleryHolder.praiseCount.setSelected("1".equals(videoInfo.getIsPraise()));
			galleryHolder.commentCount.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
			galleryHolder.playCount.setText(NumberFormatUtils.formatCount(videoInfo.getPlayTimes()));
			// The goods icon shows only when the post's goods id parses to a number above 0.
			if (NumberUtils.toInt(videoInfo.getGoodsID(), 0) > 0) {
				galleryHolder.goodsIcon.setVisibility(View.VISIBLE);
			} else {
				galleryHolder.goodsIcon.setVisibility(View.GONE);
			}
			// All four views share ItemClickListener, which tells them apart by view id and reads
			// the item again at click time.
			galleryHolder.headImg.setOnClickListener(new ItemClickListener(position));
			galleryHolder.nickName.setOnClickListener(new ItemClickListener(position));
			galleryHolder.joinType.setOnClickListener(new ItemClickListener(position));
			galleryHolder.goodsIcon.setOnClickListener(new ItemClickListener(position));
		} else if (6 == getItemViewType(position)) {// 视频
			VideoHolder videoHolder;
			if (null == convertView) {
				videoHolder = new VideoHolder();
				convertView = View.inflate(getContext(), R.layout.video_item_user_video_list, null);
				videoHolder.headImg = (ImageView) findView(convertView, R.id.iv_video_user_head);
				videoHolder.nickName = (TextView) findView(convertView, R.id.tv_video_user_name);
				videoHolder.joinType = (TextView) findView(convertView, R.id.tv_video_user_join_type);
				videoHolder.auditStatus = (TextView) findView(convertView, R.id.tv_video_audit_status);
				videoHolder.address = (TextView) findView(convertView, R.id.tv_video_address);
				videoHolder.cover = (ImageView) findView(convertView, R.id.iv_video_cover);
				videoHolder.playIcon = (ImageView) findView(convertView, R.id.iv_video_play_icon);
				videoHolder.playerParent = (FrameLayout) findView(convertView, R.id.fl_video_parent);
				videoHolder.player = (JzvdStd) findView(convertView, R.id.jz_video_play);
				videoHolder.title = (TextView) findView(convertView, R.id.tv_video_title);
				videoHolder.time = (TextView) findView(convertView, R.id.tv_video_time);
				videoHolder.praiseCount = (TextView) findView(convertView, R.id.tv_video_praise_count);
				videoHolder.commentCount = (TextView) findView(convertView, R.id.tv_video_comment_count);
				videoHolder.playCount = (TextView) findView(convertView, R.id.tv_video_play_count);
				videoHolder.goodsIcon = (ImageView) findView(convertView, R.id.iv_video_goods);
				convertView.setTag(videoHolder);
			} else {
				videoHolder = (VideoHolder) convertView.getTag();
			}
			MainIndexChildVideoInfo videoInfo = info.getVideoInfo();
			// Header binding follows the gallery branch: avatar, join-type badge with its reset,
			// hidden audit status, and optional city.
			ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, videoInfo.getHeadImg(), videoHolder.headImg);
			videoHolder.nickName.setText(videoInfo.getNickName());
			String joinType = videoInfo.getJoinType();
			if ("1".equals(joinType)) {
				videoHolder.joinType.setVisibility(View.VISIBLE);
				videoHolder.joinType.setText(R.string.farm);
				videoHolder.headImg.setBackgroundResource(R.drawable.shape_bg_circle_orange);
				videoHolder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
				videoHolder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_orange_4);
			} else if ("3".equals(joinType)) {
				videoHolder.joinType.setVisibility(View.VISIBLE);
				videoHolder.joinType.setText(R.string.fishing_ground);
				videoHolder.headImg.setBackgroundResource(R.drawable.shape_bg_circle_green);
				videoHolder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_green));
				videoHolder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_green_4);
			} else {
				videoHolder.joinType.setVisibility(View.GONE);
				videoHolder.headImg.setBackgroundResource(0);
			}
			videoHolder.auditStatus.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(videoInfo.getCityName())) {
				videoHolder.address.setVisibility(View.VISIBLE);
				videoHolder.address.setText(videoInfo.getCityName());
			} else {
				videoHolder.address.setVisibility(View.GONE);
			}
			// The player is made visible and its holding frame hidden on every bind.
			videoHolder.player.setVisibility(View.VISIBLE);
			videoHolder.playerParent.setVisibility(View.GONE);
			// Zero or unparsed sizes give a square player as wide as the screen. Otherwise a
			// portrait video keeps the square, and a landscape one scales the height by height /
			// width, multiplying first: 1920x1080 on a 1080-pixel screen gives 1080 * 1080 / 1920
			// = 607.
			int width = NumberUtils.toInt(videoInfo.getVideoWidth(), 0);
			int height = NumberUtils.toInt(videoInfo.getVideoHeight(), 0);
			videoHolder.player.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext());
			if (width == 0 || height == 0) {
				videoHolder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
			} else {
				if (height >= width) {// 竖屏
					videoHolder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
				} else {
					videoHolder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext()) * height / width;
				}
			}
			// 视频播放相关
			Jzvd.SAVE_PROGRESS = false;
			// This call and the SAVE_PROGRESS flag above are static settings on Jzvd, so they
			// affect all Jzvd players, not only this row.
			Jzvd.setVideoImageDisplayType(2);
			// The video URL is set with an empty title, and the row position is stored on the
			// player.
			videoHolder.player.setUp(videoInfo.getVideoUrl(), "", 0);
			videoHolder.player.positionInList = position;
			videoHolder.player.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The fullscreen button, time labels and progress bar are hidden on the player inside
			// the list row.
			videoHolder.player.fullscreenButton.setVisibility(View.GONE);
			videoHolder.player.currentTimeTextView.setVisibility(View.GONE);
			videoHolder.player.totalTimeTextView.setVisibility(View.GONE);
			videoHolder.player.progressBar.setVisibility(View.GONE);
			// 加载视频封面
			try {
				final VideoHolder holder = videoHolder;
				final String coverUrl = videoInfo.getVideoImg();
				// The poster is tagged with its cover URL before loading. The callback sets the
				// bitmap only if the tag still matches, so a load that finishes after the row was
				// rebound to another video cannot overwrite the newer cover.
				holder.player.posterImageView.setTag(R.id.iv_video_cover, coverUrl);
				// Glide delivers a decoded Bitmap to this target, and the target decides whether
				// to apply it, instead of Glide loading straight into the ImageView.
				Glide.with(getContext()).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						if (TextUtils.equals(coverUrl, (String) holder.player.posterImageView.getTag(R.id.iv_video_cover))) {
							holder.player.posterImageView.setImageBitmap(resource);
						}
					}
				});
			} catch (Exception e) {
				// A failure while starting the load is printed, and the rest of the row is still
				// bound.
				e.printStackTrace();
			}
			// The title and its optional clickable topic are built exactly as in the gallery
			// branch.
			if (NumberUtils.toInt(videoInfo.getThemeID(), 0) > 0) {// 有话题
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(videoInfo.getVideoTitle() + "  ");
				int start = ssb.length();
				ssb.append("#" + videoInfo.getThemeName() + "#");
				int end = ssb.length();
				ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						if (listener != null) {
							listener.onItemClick2(position, widget);
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setUnderlineText(false);
					}
				};
				ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				videoHolder.title.setText(ssb);
			} else {// 无话题
				videoHolder.title.setText(videoInfo.getVideoTitle());
			}
			videoHolder.time.setText(videoInfo.getAddTime());
			videoHolder.praiseCount.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
			videoHolder.commentCount.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
			videoHolder.playCount.setText(NumberFormatUtils.formatCount(videoInfo.getPlayTimes()));
			if (NumberUtils.toInt(videoInfo.getGoodsID(), 0) > 0) {
				videoHolder.goodsIcon.setVisibility(View.VISIBLE);
			} else {
				videoHolder.goodsIcon.setVisibility(View.GONE);
			}
			videoHolder.headImg.setOnClickListener(new ItemClickListener(position));
			videoHolder.nickName.setOnClickListener(new ItemClickListener(position));
			videoHolder.joinType.setOnClickListener(new ItemClickListener(position));
			// The play icon hands its click and the row position straight to the listener instead
			// of going through ItemClickListener.
			videoHolder.playIcon.setOnClickListener(widget -> {
				if (listener != null) {
					listener.onItemClick2(position, widget);
				}
			});
			videoHolder.goodsIcon.setOnClickListener(new ItemClickListener(position));
		} else if (7 == getItemViewType(position)) {// 话题
			ThemeHolder themeHolder;
			if (null == convertView) {
				themeHolder = new ThemeHolder();
				convertView = View.inflate(getContext(), R.layout.main_index_item_theme, null);
				themeHolder.container = (FrameLayout) convertView.findViewById(R.id.fl_miit);
				themeHolder.themeBg = (ImageView) findView(convertView, R.id.iv_miit_theme_bg);
				themeHolder.addTime = (TextView) convertView.findViewById(R.id.tv_miit_add_time);
				themeHolder.commentNum = (TextView) findView(convertView, R.id.tv_miit_comment_num);
				themeHolder.viewNum = (TextView) findView(convertView, R.id.tv_miit_view_num);
				themeHolder.topic = (TextView) findView(convertView, R.id.tv_miit_topic);
				themeHolder.seeDetail = (TextView) convertView.findViewById(R.id.tv_miit_see_detail);
				convertView.setTag(themeHolder);
			} else {
				themeHolder = (ThemeHolder) convertView.getTag();
			}
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			// The topic banner is a 3:1 strip, so a 1080-pixel screen gives a height of 360. New
			// params are set on both the container and the image on every bind.
			int height = screenWidth / 3;
			themeHolder.container.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
			themeHolder.themeBg.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, height));
			IndexSearchThemeInfo themeInfo = info.getThemeInfo();
			ImageUtils.loadImage(getContext(), R.drawable.default_img_3_1, themeInfo.getThemeImage(), themeHolder.themeBg);
			// The comment-count view shows the topic's video count, and the view-count view shows
			// its play count.
			themeHolder.commentNum.setText(NumberFormatUtils.formatCount(themeInfo.getVideoNum()));
			themeHolder.viewNum.setText(NumberFormatUtils.formatCount(themeInfo.getPlayNum()));
			// The two leading spaces let the first one be covered by the icon span over range 0 to
			// 1, while the second keeps the icon apart from the name.
			String topic = "  " + themeInfo.getThemeName();
			SpannableStringBuilder ssb = new SpannableStringBuilder(topic);
			CenteredImageSpan span = new CenteredImageSpan(getContext(), R.drawable.user_center_collect_topic, 1);
			ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			themeHolder.topic.setText(ssb);
			// The add time is inserted into a format string from resources.
			themeHolder.addTime.setText(String.format(getContext().getString(R.string.theme_format_create_time), themeInfo.getAddTime()));
			// The see-detail id has no case in ItemClickListener, so the click falls to the
			// default branch and reaches the listener.
			themeHolder.seeDetail.setOnClickListener(new ItemClickListener(position));
		}
		return convertView;
	}

	/**
	 * Routes a click by the clicked view's id. The position is fixed at bind time, but the item is
	 * fetched from the list only on click, so it reflects the list as it is then.
	 */
	private class ItemClickListener implements View.OnClickListener {
		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_miil_all_live:// 查看更多直播
					Intent liveIntent = new Intent(getContext(), LiveIndexActivity.class);
					getContext().startActivity(liveIntent);
					break;
				case R.id.tv_miirf_all_fish:// 查看更多钓场
					Intent fishIntent = new Intent(getContext(), FishGroundListActivity.class);
					fishIntent.putExtra("mark", "0");
					getContext().startActivity(fishIntent);
					break;
				case R.id.tv_miibm_all_brand_merchant:// 查看更多品牌商
					Intent furnaceFarmIntent = new Intent(getContext(), FishingFarmAllActivity.class);
					getContext().startActivity(furnaceFarmIntent);
					break;
				case R.id.tv_miirm_all_match:// 查看更多赛事
					Intent matchIntent = new Intent(getContext(), MatchListActivity.class);
					matchIntent.putExtra("joinID", "0");
					matchIntent.putExtra("sourceType", "2");
					getContext().startActivity(matchIntent);
					break;
				case R.id.tv_miirg_all_goods:// 查看更多商品
					Intent indexMallIntent = new Intent(getContext(), IndexMallActivity.class);
					getContext().startActivity(indexMallIntent);
					break;
				case R.id.iv_video_user_head:// 用户头像
				case R.id.tv_video_user_name:// 用户昵称
					Intent userIntent = new Intent(getContext(), UserFriendsInfoActivity.class);
					// Avatar and nickname both open the author's profile. These ids belong to
					// gallery and video rows only, and those rows always read video info.
					userIntent.putExtra("friendsID", getList().get(position).getVideoInfo().getUserID());
					getContext().startActivity(userIntent);
					break;
				case R.id.tv_video_user_join_type:// 用户信息区分标识
					Log.i("wu", "joinID==" + getList().get(position).getVideoInfo().getJoinID());
					// Farm badges need a logged-in session and send guests to the login screen
					// instead. Fishing-ground badges open without that check, and any other join
					// type does nothing.
					if ("1".equals(getList().get(position).getVideoInfo().getJoinType())) {
						if (UserSession.isLoggedIn(getContext())) {
							Intent intent = new Intent(getContext(), FishBrandDetailActivity.class);
							intent.putExtra("join_id", getList().get(position).getVideoInfo().getJoinID());
							getContext().startActivity(intent);
						} else {
							Intent intent2 = new Intent(getContext(), LoginActivity.class);
							getContext().startActivity(intent2);
						}
					} else if ("3".equals(getList().get(position).getVideoInfo().getJoinType())) {
						Intent intent = new Intent(getContext(), FishGroundDetailsActivity.class);
						intent.putExtra("joinID", getList().get(position).getVideoInfo().getJoinID());
						getContext().startActivity(intent);
					}
					break;
				case R.id.iv_video_goods:// 购物车
					Intent goodsIntent = new Intent(getContext(), GoodsInfoActivity.class);
					// The goods detail screen opens with the post's goods id plus fixed source
					// values.
					goodsIntent.putExtra("goodsId", getList().get(position).getVideoInfo().getGoodsID());
					goodsIntent.putExtra("sourceType", "3");
					goodsIntent.putExtra("sourceUserID", "0");
					goodsIntent.putExtra("keyID", "0");
					getContext().startActivity(goodsIntent);
					break;
				default:
					// Every other id, such as the topic's see-detail link, is forwarded with the
					// position if a listener is set.
					if (listener != null) {
						listener.onItemClick2(position, v);
					}
					break;
			}
		}
	}

	/**
	 * Views of the live carousel row, kept in the row tag so rebinding skips the view lookups.
	 */
	private static class LiveHolder {
		TextView titleView;
		RecyclerView listView;
	}

	/**
	 * Views of the fishing-ground carousel row.
	 */
	private static class FishHolder {
		TextView titleView;
		RecyclerView listView;
	}

	/**
	 * Views of the brand carousel row.
	 */
	private static class BrandHolder {
		TextView titleView;
		RecyclerView listView;
	}

	/**
	 * Views of the match carousel row.
	 */
	private static class MatchHolder {
		TextView titleView;
		RecyclerView listView;
	}

	/**
	 * Views of the goods carousel row.
	 */
	private static class GoodsHolder {
		TextView titleView;
		RecyclerView listView;
	}

	/**
	 * Views of a gallery post row, bound by the type 5 branch.
	 */
	private static class GalleryHolder {
		ImageView headImg;// 头像
		TextView nickName;// 昵称
		TextView joinType;// 区别标识
		TextView auditStatus;// 审核状态
		TextView address;// 显示位置
		BannerView photoBanner;// 轮播图
		TextView title;// 标题
		TextView time;// 时间
		TextView praiseCount;// 点赞数
		TextView commentCount;// 评论数
		TextView playCount;// 播放数
		ImageView goodsIcon;// 购物车
	}

	/**
	 * Views of a video post row, bound by the type 6 branch.
	 */
	private static class VideoHolder {
		ImageView headImg;// 头像
		TextView nickName;// 昵称
		TextView joinType;// 区别标识
		TextView auditStatus;// 审核状态
		TextView address;// 显示位置
		ImageView cover;// 视频封面
		ImageView playIcon;// 播放图标
		FrameLayout playerParent;// 播放器盛放布局
		JzvdStd player;// 播放器
		TextView title;// 标题
		TextView time;// 时间
		TextView praiseCount;// 点赞数
		TextView commentCount;// 评论数
		TextView playCount;// 播放数
		ImageView goodsIcon;// 购物车
	}

	/**
	 * Views of the topic banner row, bound by the type 7 branch.
	 */
	private static class ThemeHolder {
		FrameLayout container;// 容器布局
		ImageView themeBg;// 主题封面图
		TextView addTime;// 添加时间
		TextView commentNum;// 评论数
		TextView viewNum;// 浏览量
		TextView topic;// 话题标题
		TextView seeDetail;// 查看详情
	}
}
