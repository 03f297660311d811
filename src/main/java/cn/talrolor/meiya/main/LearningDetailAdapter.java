/*
 * Adapter that shows each Comment as a single rich-text line, reusing rows through a ViewHolder
 * stored in the view tag. bind builds an HTML string with font tags: the name in black, an
 * optional reply marker and replied name, the content in grey and the relative time in light grey.
 * It then converts the string with Html.fromHtml.
 */
package cn.talrolor.meiya.main;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.ResourceUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;

public class LearningDetailAdapter extends CommonAdapter<Comment> {

    public LearningDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Comment comment = getItem(i);
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_learning_detail, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(i, comment);

        return view;
    }

    static class ViewHolder {
        TextView        text;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.item_learning_detail_txt);
        }

        public void bind(int position, Comment comment) {
            if (comment != null) {
                // The stored time is multiplied by 1000 before relative formatting, so 1500
                // becomes 1500000.
                String time = DateTimeUtil.formatRelativeTime(comment.createdTime * 1000);
                // A comment without a user shows the unknown-user string instead of a name.
                String name = comment.user != null ? comment.user.username : ResourceUtil.getString(R.string.user_unknown);
                String col1 = "#000000";
                String col2 = "#666666";
                String col3 = "#999999";
                StringBuffer text = new StringBuffer();
                text.append("<font color='").append(col1).append("'>");
                // User names and content are HTML-escaped, so characters such as < or & in them
                // display as text instead of being read as markup; the time is appended unescaped.
                text.append(TextUtils.htmlEncode(String.valueOf(name)));
                text.append("</font>");
                // The reply part appears only when the replied user has a non-empty name; Ann
                // replying to Bo with "hi" shows "Ann 回复 Bo : hi" followed by the time.
                if(comment.replyToUser != null && !TextUtil.isEmptyOrNull(comment.replyToUser.username)){
                    text.append("&nbsp&nbsp");
                    text.append("<font color='").append(col2).append("'>");
                    text.append("回复");
                    text.append("</font>");
                    text.append("&nbsp&nbsp");
                    text.append("<font color='").append(col1).append("'>");
                    text.append(TextUtils.htmlEncode(comment.replyToUser.username));
                    text.append("</font>");
                }
                text.append("&nbsp:&nbsp&nbsp");
                text.append("<font color='").append(col2).append("'>");
                text.append(TextUtils.htmlEncode(String.valueOf(comment.content)));
                text.append("</font>");
                text.append("&nbsp&nbsp");
                text.append("<font color='").append(col3).append("'>");
                text.append(time);
                text.append("</font>");
                Spanned spanned = Html.fromHtml(text.toString());
                this.text.setText(spanned);
                this.text.setVisibility(View.VISIBLE);
            } else {
                // A null comment clears and hides the line, so a recycled row shows nothing of its
                // previous item.
                this.text.setText("");
                this.text.setVisibility(View.GONE);
            }
        }
    }
}
