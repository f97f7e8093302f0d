/*
 * List adapter that shows comments, one row per comment with the author's nickname and the comment
 * text. getView reuses recycled rows by keeping their two TextViews in a CommentViewHolder stored
 * as the row's tag. updateComments refills the shared list and asks the list view to redraw.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends ListBaseAdapter {
    /**
     * Log tag
     */
    private static final String TAG = "CommentAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept as-is, not copied, so updateComments changes that same list
     * object.
     */
    private List<Comment> comments;
    private Map<CommentViewHolder, Comment> holderComments;
    private View rootView;

    public CommentAdapter(Context context, List<Comment> comments, View rootView) {
        super();
        holderComments = new HashMap<CommentViewHolder, Comment>();
        this.rootView = rootView;
        this.context = context;
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The comment's cid serves as the row id.
        return comments.get(i).getCid();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Comment comment = (Comment) getItem(i);
        CommentViewHolder holder;
        // Inflating and looking up views happen only for new rows; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.adapter_comment, null);

            holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.userName.setText(comment.getUser().getNick());
        holder.content.setText(comment.getContent());

        return convertView;
    }


    public void updateComments(List<Comment> commentList) {
        if (commentList == null || commentList.isEmpty()) {
            // A null or empty update leaves the current comments shown, so this method cannot
            // clear the list.
            return;
        }
        comments.clear();
        comments.addAll(commentList);
        notifyDataSetChanged();
    }

    private static class CommentViewHolder {
        public TextView userName;
        public TextView content;
    }
}
