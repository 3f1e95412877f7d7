/*
 * Binds ThemeInfo2 items into rows of a collected-theme list: a rounded theme image, formatted
 * video and play counts, and a topic line led by an icon. getView reuses rows through a
 * ThemeViewHolder kept in the view tag. For the topic it builds a SpannableStringBuilder whose
 * first character is drawn as a CenteredImageSpan, an ImageSpan that centres its drawable on the
 * text line rather than using ImageSpan's default bottom alignment.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;
import app.ui.listener.ThemeInfo2;

import java.util.List;

/**
 * 我的收藏主题适配器
 */
public class CollectThemeAdapter extends BaseAdapter2<ThemeInfo2> {


    /**
     * The unchecked cast lets callers pass a list of any ThemeInfo2 subtype; the base class then
     * treats it as a List<ThemeInfo2>.
     */
    public CollectThemeAdapter(Context context, List<? extends ThemeInfo2> list) {
        super(context, (List<ThemeInfo2>) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectThemeAdapter.ThemeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CollectThemeAdapter.ThemeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_collect_theme_list, null);
            // 主题图片
            viewHolder.themeBgView = (ImageView) findView(convertView, R.id.iv_collect_theme_bg);
            // 评论数量
            viewHolder.commentNumView = (TextView) findView(convertView, R.id.tv_collect_comment_num);
            // 浏览数
            viewHolder.viewNumView = (TextView) findView(convertView, R.id.tv_collect_view_num);
            // 话题
            viewHolder.topicView = (TextView) findView(convertView, R.id.tv_collect_topic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectThemeAdapter.ThemeViewHolder) convertView.getTag();
        }

        // The commented "comment count" view is filled from getVideoNum, and the view count from
        // getPlayNum, both through NumberFormatUtils.formatCount.
        ThemeInfo2 themeInfo = (ThemeInfo2) getList().get(position);
        // 主题背景
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_1, themeInfo.getThemeImage(),
                viewHolder.themeBgView);
        // 评论数
        viewHolder.commentNumView.setText(NumberFormatUtils.formatCount(themeInfo.getVideoNum()));
        // 浏览数
        viewHolder.viewNumView.setText(NumberFormatUtils.formatCount(themeInfo.getPlayNum()));
        // 话题(在话题前面加空格，用于放左侧的图片)
        String theme = themeInfo.getThemeName();
        // The first of the two leading spaces is replaced on screen by the icon and the second
        // leaves a gap before the name; string concatenation turns a null theme name into the text
        // "null".
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + theme);

        // A new span is created on every bind, so each row gets its own span object even when rows
        // are recycled.
        CollectThemeAdapter.CenteredImageSpan span = new CollectThemeAdapter.CenteredImageSpan(getContext(), R.drawable.user_center_collect_topic);
        // The span covers only character 0, the first space; EXCLUSIVE_EXCLUSIVE keeps it from
        // growing if text is inserted at either edge.
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.topicView.setText(builder);
        return convertView;
    }

    /****垂直居中的ImageSpan****/
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Context context, int drawableRes) {
            super(context, drawableRes);
        }

        /**
         * The line's vertical centre is the midpoint of y+descent and y+ascent, and the drawable
         * is moved up by half its height; e.g. y=100, ascent=-30, descent=8 gives (108+70)/2=89,
         * and a 20 px tall drawable gets transY 79, so it spans 79 to 99 around 89.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;//计算y方向的位移
            // save and restore undo the translation so the text drawn after the span is not
            // shifted.
            canvas.save();
            canvas.translate(x, transY);//绘制图片位移一段距离
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Caches the four views of one row so findView runs only when a row is first inflated.
     */
    private static class ThemeViewHolder {
        ImageView themeBgView;
        TextView commentNumView, viewNumView, topicView;
    }
}
