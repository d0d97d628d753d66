/*
 * Shows comments as rows of author name, avatar, time and text, where each comment's stored
 * content is Base64 and is decoded before display. A comment whose isVisible returns false keeps
 * its row, but that row's container is collapsed with GONE. The hidden comment therefore takes no
 * space while positions stay one per comment.
 */
package app.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.image.ImageLoader;
import models.Comment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * The empty ArrayList is replaced in the constructor by the caller's list, which is then held
     * by reference.
     */
    private List<Comment> comments = new ArrayList<>();
    private Context context;

    public CommentAdapter(List<Comment> comments, Context con) {
        this.context = con;
        this.comments = comments;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with no parent, so the XML root's layout params are dropped; the next lines set
        // full width and wrapped height in their place.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int i) {
        holder.timeText.setText(comments.get(i).getTime());
        String text = comments.get(i).getContent();
        // Content is Base64 text; for example "aGk=" decodes to the bytes of "hi", which the UTF-8
        // step below turns back into a string.
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        String mainText = null;
        try {
            mainText = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mainText = comments.get(i).getContent();
        }
        holder.nameText.setText(comments.get(i).getName());
        ImageLoader.with(context)
                .load(comments.get(i).getAvatar())
                .error(R.drawable.placeholder_profile)
                .placeholder(R.drawable.placeholder_profile)
                .into(holder.avatar);
        holder.contentText.setText(mainText);
        // Both branches set the visibility, so a recycled holder hidden for one comment is shown
        // again for a visible one.
        if (!comments.get(i).isVisible()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeText;
        private final TextView nameText;
        private final TextView contentText;
        private final CircleImageView avatar;
        private final RelativeLayout container;

        public CommentViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.relative_layout_comment_item);
            avatar = view.findViewById(R.id.image_view_comment_iten);
            nameText = view.findViewById(R.id.text_view_name_item_comment);
            timeText = view.findViewById(R.id.text_view_time_item_comment);
            contentText = view.findViewById(R.id.text_view_content_item_comment);

        }

    }

}
