/*
 * Shows a full-screen popup where the user picks one specification of a goods item, sets a
 * quantity and submits it as add-to-cart or buy-now. showGoods must run first: it stores the
 * GoodsInfo, sets up the action buttons and draws the specification chips through
 * refreshSpecifications. Tapping a chip rewrites the isSelect flags inside that GoodsInfo's
 * specification list and redraws the chip area, so the list itself holds the selection state. The
 * plus and minus buttons edit the count text directly. The action buttons read the selected
 * specification ID and that text and pass them to the PublishListener given to setListener.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.GoodsSpecificationPriceInfo;

import app.ui.listener.PublishListener;
import app.base.utils.NumberUtils;

public class GoodsSpecificationPopup extends PopupWindow implements View.OnClickListener {

    private Context context;// 上下文对象
    private TextView goodsNameView;// 商品名称标题展示
    private ImageView goodsImageView;// 商品图片展示
    private TextView priceView;// 商品价格展示
    private TextView chosenView;//  已选择规格商品名称
    private LinearLayout specLayout;// 规格布局
    private TextView countView;// 购买数量展示
    private ImageView addButton;// 购买数量增加按钮
    private ImageView cutButton;// 购买数量减少按钮
    private TextView addCartButton;// 加入购物车按钮
    private TextView buyNowButton;// 立即购买按钮
    /**
     * Set by showGoods. Chip clicks rewrite the isSelect flags of its specification list in place,
     * so the caller's GoodsInfo object carries the selection too.
     */
    private GoodsInfo goodsInfo;// 商品信息对象
    /**
     * submitChoice calls this without a null check, so setListener must be called before either
     * action button can be tapped.
     */
    private PublishListener listener;// 规格选择回调

    /**
     * 商品规格选择窗体初始化
     */
    public GoodsSpecificationPopup(Context context) {
        super(context);
        this.context = context;
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.mall_window_goods_choose_specification, null);
        LinearLayout bgLayout = (LinearLayout) view.findViewById(R.id.ll_goods_windows_bg);
        goodsNameView = view.findViewById(R.id.tv_mwgcs_buy_goods_name);
        goodsImageView = view.findViewById(R.id.img_goods_detail_w);
        priceView = view.findViewById(R.id.tv_shop_detail_w_price);
        chosenView = view.findViewById(R.id.tv_shop_detail_w_choose);
        specLayout = view.findViewById(R.id.ll_goods_detail_w_spec);
        addButton = view.findViewById(R.id.iv_goods_detail_w_add);
        cutButton = view.findViewById(R.id.iv_goods_detail_w_cut);
        countView = view.findViewById(R.id.tv_goods_detail_w_count);
        addCartButton = view.findViewById(R.id.tv_mwgcs_add_shopping_cart);
        buyNowButton = view.findViewById(R.id.tv_mwgcs_buy_at_once);
        // 点击事件监听
        addButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as Back while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This listener does nothing, but it consumes taps inside the card so they never reach the
        // root view's listener, which dismisses the popup on taps outside the card.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 点击外面事件监听
        view.setOnClickListener(v -> dismiss());
    }

    /**
     * 格式化商品价格信息的文本
     *
     * @param price 转换价格文本
     */
    private SpannableString formatPrice(String price) {
        // Inserts the price into the sc_format_price string, then enlarges only the digits before
        // the decimal point to 19sp.
        SpannableString spannableString = new SpannableString(
                String.format(context.getString(R.string.sc_format_price), price));
        String[] pricesString = price.split("\\.");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.sp2px(context, 19));
        // The span starts at index 1, so it relies on the formatted text having exactly one
        // character before the price. For "12.50" the integer part "12" has length 2, so indices 1
        // to 3 are enlarged. A price with no dot is enlarged in full.
        spannableString.setSpan(span, 1, pricesString[0].length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 刷新已有规格函数
     */
    private void refreshSpecifications() {
        // Old chips are removed first, so calling this after every selection change never stacks
        // duplicate rows.
        specLayout.removeAllViews();
        if (goodsInfo.getLsGoodsSpecification() != null && goodsInfo.getLsGoodsSpecification().size() > 0) {
            specLayout.setVisibility(View.VISIBLE);
            // 创建总布局对象以及参数对象
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 初始化item布局
            View specItemView = View.inflate(context, R.layout.mall_window_item_goods_specification, null);
            FlexboxLayout specFlexboxLayout = specItemView.findViewById(R.id.flex_goods_w);
            // 定义子布局间隔
            int margin = DensityUtils.dip2px(context, 10);
            FlexboxLayout.LayoutParams childParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half of the 10dp gap goes on each side of every chip, so neighbouring chips end up
            // 10dp apart. The same params object is passed to every addView call.
            childParams.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
            // 循环遍历每一个规格，创建商品规格布局对象
            for (int i = 0; i < goodsInfo.getLsGoodsSpecification().size(); i++) {
                // 创建商品item布局
                GoodsSpecificationPriceInfo specificationPriceInfo = goodsInfo.getLsGoodsSpecification().get(i);
                TextView textView = new TextView(context);
                textView.setLayoutParams(new FlexboxLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 30)));
                textView.setTextSize(12);
                textView.setPadding(margin, margin / 2, margin, margin / 2);
                textView.setGravity(Gravity.CENTER);
                textView.setText(specificationPriceInfo.getSpecificationName());
                // The tag holds the chip's index into the specification list, and the click
                // listener set below captures the same index.
                textView.setTag(i);
                specFlexboxLayout.addView(textView, childParams);
                // A selected chip also replaces the goods image, the chosen-spec text and the
                // price that showGoods set. If several entries are flagged, the last one in list
                // order decides these views.
                if (specificationPriceInfo.isSelect()) {
                    textView.setTextColor(Color.parseColor("#FF27B260"));
                    textView.setBackgroundResource(R.drawable.mall_shape_bg_goods_specification_checked);
                    ImageUtils.loadImage(context, R.drawable.default_img,
                            specificationPriceInfo.getSpecificationImg(), goodsImageView);
                    // 已选择的规格
                    chosenView.setText(context.getString(R.string.mall_choosed) + " " + specificationPriceInfo.getSpecificationName());
                    priceView.setText(formatPrice(specificationPriceInfo.getSpecificationPrice()));
                } else {
                    textView.setTextColor(Color.parseColor("#FF323232"));
                    textView.setBackgroundResource(R.drawable.mall_shape_bg_goods_specification_unchecked);
                }
                textView.setOnClickListener(new SpecificationClickListener(i));
            }
            specLayout.addView(specItemView, params);
        } else {
            // With a null or empty list the area is hidden, and submitChoice will then refuse to
            // submit because it finds no specification ID.
            specLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 规格点击监听
     */
    private class SpecificationClickListener implements View.OnClickListener {
        // 规格所在位置
        private int position;

        /**
         * Each chip gets its own listener holding its list index, so a click always refers to the
         * specification that chip was built for.
         */
        SpecificationClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.i("lin", "执行点击事件==" + position);
            // 检测商品是否有库存
            int specificationStock = NumberUtils.toInt(goodsInfo.getLsGoodsSpecification()
                    .get(position).getSpecificationStock(), 0);
            // The stock string is parsed with 0 as the fallback. A missing or non-numeric stock
            // therefore counts as sold out, and the tap only shows a toast and leaves the previous
            // selection as it was.
            if (specificationStock > 0) {
                // Exactly one entry ends up selected: the tapped one is set and all others are
                // cleared. Tapping the already-selected chip keeps it selected rather than
                // toggling it off.
                for (int i = 0; i < goodsInfo.getLsGoodsSpecification().size(); i++) {
                    if (i == position) {
                        goodsInfo.getLsGoodsSpecification().get(i).setSelect(true);
                    } else {
                        goodsInfo.getLsGoodsSpecification().get(i).setSelect(false);
                    }
                }
                // The whole chip area is redrawn so the colours, image, chosen text and price
                // follow the new selection.
                refreshSpecifications();
            } else {
                MessageUtils.getInstance().showToast(context, R.string.mall_stock_not_enough);
            }
        }
    }

    /**
     * 提交所选规格及购买数量
     *
     * @param id 点击的按钮id
     */
    private void submitChoice(int id) {
        // An empty ID means nothing is selected. The loop stops at the first selected entry.
        String specificationID = "";
        if (goodsInfo.getLsGoodsSpecification() != null) {
            for (GoodsSpecificationPriceInfo priceInfo : goodsInfo.getLsGoodsSpecification()) {
                if (priceInfo.isSelect()) {
                    specificationID = priceInfo.getSpecificationPriceID();
                    break;
                }
            }
        }
        // 检测没有规格选择情况下
        if (TextUtils.isEmpty(specificationID)) {
            // Without a selection nothing is sent, whichever button was tapped.
            MessageUtils.getInstance().showToast(context, R.string.mall_please_choose_specification);
            return;
        }
        // The listener receives type "1" for add to cart and "2" for buy now. Any other id returns
        // without a callback.
        String type;
        // 添加购物车和立即购买
        if (R.id.tv_mwgcs_add_shopping_cart == id) {
            type = "1";
        } else if (R.id.tv_mwgcs_buy_at_once == id) {
            type = "2";
        } else {
            return;
        }
        // The quantity is sent as the count view's trimmed text, not as a parsed number. onClick
        // only ever writes decimal integers into that view.
        String goodsNum = countView.getText().toString().trim();
        // 接口回调控制父类
        listener.onPublishConfirm(type, specificationID, goodsNum);
    }

    // juChoice 0：加入购物车和立即购买 1：仅加入购物车 2：仅立即购买 3：仅订阅按钮
    public void showGoods(GoodsInfo goodsInfo, String juChoice) {
        // In mode 3 the buy-now button is relabelled as subscribe but still submits type "2". A
        // value outside 0 to 3 leaves button visibility and backgrounds as the previous call left
        // them.
        this.goodsInfo = goodsInfo;
        if ("0".equals(juChoice)) {
            addCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.VISIBLE);
            addCartButton.setBackgroundResource(R.drawable.mall_shape_bg_goods_choose_specification_add_shopping_cart_left);
            buyNowButton.setBackgroundResource(R.drawable.mall_shape_bg_goods_choose_specification_buy_at_once_right);
            buyNowButton.setText(R.string.mall_buy_at_once);
        } else if ("1".equals(juChoice)) {
            addCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.GONE);
            addCartButton.setBackgroundResource(R.drawable.mall_shape_bg_goods_choose_specification_add_shopping_cart);
        } else if ("2".equals(juChoice)) {
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
            buyNowButton.setBackgroundResource(R.drawable.mall_shape_bg_goods_choose_specification_buy_at_once);
            buyNowButton.setText(R.string.mall_buy_at_once);
        } else if ("3".equals(juChoice)) {
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
            buyNowButton.setBackgroundResource(R.drawable.mall_shape_bg_goods_choose_specification_add_shopping_cart);
            buyNowButton.setText(R.string.mall_want_to_subscribe);
        }
        // The base name, image and member price are set and the chosen text is cleared.
        // refreshSpecifications runs last so that a preselected specification can override the
        // image, chosen text and price.
        goodsNameView.setText(goodsInfo.getGoodsName());
        ImageUtils.loadImage(context, R.drawable.default_img, goodsInfo.getGoodsImg(),
                goodsImageView);
        chosenView.setText("");
        priceView.setText(formatPrice(goodsInfo.getMemberPrice()));
        refreshSpecifications();
    }

    /**
     * 监听点击事件回调函数
     */
    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The count text is parsed with 0 as the fallback, so a non-numeric value becomes 1 after
        // a plus tap.
        int goodsNumber = NumberUtils.toInt(countView.getText().toString().
                trim(), 0);
        switch (v.getId()) {
            // 添加商品数量
            case R.id.iv_goods_detail_w_add:
                goodsNumber = goodsNumber + 1;
                countView.setText(String.valueOf(goodsNumber));
                break;
            // 减少商品数量
            case R.id.iv_goods_detail_w_cut:
                // Minus only acts at 2 or more, so the count never drops below 1 through this
                // button: 2 becomes 1, and 1 stays 1.
                if (goodsNumber >= 2) {
                    goodsNumber = goodsNumber - 1;
                    countView.setText(String.valueOf(goodsNumber));
                }
                break;
            // Both action buttons share one path, and submitChoice tells them apart by view id.
            case R.id.tv_mwgcs_add_shopping_cart:
            case R.id.tv_mwgcs_buy_at_once:
                submitChoice(v.getId());
                break;
        }
    }
}
