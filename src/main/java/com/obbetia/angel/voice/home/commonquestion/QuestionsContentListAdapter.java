/*
 * Adapter for the right-hand list of question entries. Each row shows a title; when its clickable
 * area gains focus, the row expands to show the content. The content is first measured with a
 * StaticLayout built from the TextView's own settings. If it runs past five lines, it is cut to
 * five with an ellipsis and a "show all" view appears. Clicking a row while that view is visible
 * opens CommonQuestionContentAllActivity with the entry. Focus changes also go to the registered
 * listener, which the activity uses to scroll the focused entry into view.
 */
package com.obbetia.angel.voice.home.commonquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.bean.CommonQuestionInfo;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionsContentListAdapter extends RecyclerView.Adapter<QuestionsContentListAdapter.QuestionsContentListViewHolder> {

    private static final String TAG = QuestionsContentListAdapter.class.getSimpleName();

    onContentItemFocusChange onContentItemFocusChange;

    interface onContentItemFocusChange {
        public void onContentItemFocusChange(int position,boolean hasFocus);
    }

    Context mContext;
    private List<CommonQuestionInfo> mList = new ArrayList<>();
    /**
     * Outcome of the last line-count check, one value for the whole adapter; each focus callback
     * rewrites it before reading it.
     */
    Boolean beyond = false;

    public QuestionsContentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public QuestionsContentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionsContentListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_problem_text_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsContentListViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: position: " + position);
        CommonQuestionInfo item = mList.get(position);

        // Turns each two-character backslash-n sequence in the stored content into a real newline
        // and writes the result back into the item, so later binds find nothing more to replace.
        item.setContent(item.getContent().replace("\\n", "\n"));

        holder.problemTitle.setText(item.getTitle());

        holder.ll1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + v + "  hasFocus  " + hasFocus + " position " + position);

                // Content text and a 6-line cap are set before measuring, because getTextViewLines
                // copies the view's text and max lines into its layout.
                holder.problemContent.setText(item.getContent());

                holder.problemContent.setMaxLines(6);

                // The 674dp value is passed as the width the content is wrapped to.
                int height = DensityUtil.dp2px(674);

                int lines = getTextViewLines(holder.problemContent, height);
                Log.d(TAG, "onBindViewHolder content lines: " + lines);
                // On API 23 and up the count is capped at 6 by the max lines set above, so this
                // test means the text needs at least 6 lines.
                if (lines > 5) {
                    beyond = true;
                } else {
                    beyond = false;
                }

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams(); //取控件当前的布局参数

                // An unfocused row collapses to a one-line dim title, with the content and
                // show-all view hidden and a 20dp bottom margin.
                if (!hasFocus) {
                    holder.problemTitle.setMaxLines(1);
                    holder.problemTitle.setTypeface(Typeface.DEFAULT);
                    holder.problemTitle.setTextColor(
                            mContext.getResources().getColor(R.color.bg_white_60));
                    holder.problemContent.setVisibility(View.GONE);
                    holder.contentAll.setVisibility(View.GONE);
                    linearParams.bottomMargin = DensityUtil.dp2px(20);

                } else {
                    holder.problemTitle.setMaxLines(10);
                    holder.problemTitle.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                    holder.problemTitle.setTextColor(mContext.getResources().getColor( R.color.color_CCFFFFFF));
                    holder.problemContent.setVisibility(View.VISIBLE);
                    // Focused long content is cut to 5 lines with an ellipsis, the show-all view
                    // is shown and the margin drops to 0; shorter content shows whole with the
                    // 20dp margin.
                    if (beyond) {
                        holder.problemContent.setMaxLines(5);
                        holder.problemContent.setEllipsize(TextUtils.TruncateAt.END);
                        holder.contentAll.setVisibility(View.VISIBLE);
                        linearParams.bottomMargin = 0;
                    } else {
                        holder.contentAll.setVisibility(View.GONE);
                        linearParams.bottomMargin = DensityUtil.dp2px(20);

                    }
                }
                holder.linearLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                // The listener hears of the change only after the row's layout has been updated.
                if (onContentItemFocusChange != null){
                    onContentItemFocusChange.onContentItemFocusChange(position,hasFocus);
                }
            }
        });

        holder.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: " + view + " position " + position);
                // Clicks open the full view only while the show-all view is visible, which happens
                // only for a focused row whose content measured past 5 lines.
                if (holder.contentAll.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CommonQuestionContentAllActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("commonQuestionInfo", item);
                    intent.putExtras(bundle);
                    view.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class QuestionsContentListViewHolder extends RecyclerView.ViewHolder {

        private TextView problemTitle;
        private TextView problemSubtitle;
        private TextView problemContent;
        private LinearLayout linearLayout;
        private LinearLayout ll1;
        private TextView contentAll;

        public QuestionsContentListViewHolder(@NonNull View itemView) {

            super(itemView);
            problemTitle = itemView.findViewById(R.id.problem_content_title);
            linearLayout = itemView.findViewById(R.id.view_content);
            ll1 = itemView.findViewById(R.id.ll1);
            problemContent = itemView.findViewById(R.id.problem_content_text);
            contentAll = itemView.findViewById(R.id.content_all);
        }
    }

    // 刷新集合，将新的集合放到展示的集合中
    public void refreshList(List<CommonQuestionInfo> data) {
        Log.d(TAG, "refreshList: " + data.toString());
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setonContentItemFocusChangeLister(onContentItemFocusChange onContentItemFocusChange){
        this.onContentItemFocusChange = onContentItemFocusChange;
    }

    /**
     * Counts the lines the view's current text would take when wrapped to needWidth minus the
     * compound left and right padding; for example, 1000 px with 20 px on each side wraps at 960.
     */
    public static int getTextViewLines(TextView textView, int needWidth) {
        int realWidth = needWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        StaticLayout staticLayout;
        // StaticLayout.Builder needs API 23; older versions use the constructor, which takes no
        // max-lines setting and so returns the uncapped count.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, realWidth);
        } else {
            staticLayout = getStaticLayout(textView, realWidth);
        }
        return staticLayout.getLineCount();
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.M)
    private static StaticLayout getStaticLayout23(TextView textView, int realWidth) {
        StaticLayout staticLayout;
        // Copies alignment, text direction, spacing, padding, break and hyphenation settings so
        // the count matches what the view would draw; a max lines of -1 is treated as no cap.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), realWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                /*设置行间距，一个是行间的额外距离，另一个是行间距的倍数*/
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode is only available from API 26.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only for views without a key listener, with the ellipsis width
        // equal to the wrap width.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(realWidth);
        }
        staticLayout = builder.build();
        return staticLayout;
    }

    private static StaticLayout getStaticLayout(TextView textView, int realWidth) {
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), realWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(),
                textView.getEllipsize(), realWidth);
    }
}
