/*
 * Lists the comments of one task, numbering each row as a floor and showing the author's head
 * image and name. The author details come from the Task, not from the Comment. Only the task's
 * facilitator and employer are matched by id. The list and the task passed to the constructor are
 * read again on every bind, so changes to either show up after the adapter is notified.
 */
package com.melsatro.yugai.pingxingweike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.entity.Comment;
import com.melsatro.yugai.pingxingweike.entity.Task;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<Comment> datas;
    /**
     * Supplies the participant ids, names and head image URLs that replace per-comment author
     * data.
     */
    Task mTask;

    public CommentAdapter(Context context, List<Comment> datas, Task task) {
        this.mContext = context;
        this.datas = datas;
        this.mTask = task;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = datas.get(position);
        VH vh = (VH) holder;
        vh.mTvContent.setText(comment.getContent());
        // The floor follows list order, not any comment id: position 0 shows "1楼" and position 4
        // shows "5楼".
        vh.mTvFloor.setText((position + 1) + "楼");
        // Ids are compared with intValue(), not as Integer objects, so a null user id throws. The
        // facilitator is checked first, so if both ids match, the facilitator wins. Comments from
        // any other user get the default head image and no name.
        if (comment.getUserId().intValue() == mTask.getFacilitatorUid().intValue()) {
            Glide.with(mContext).load(mTask.getFacilitatorHeadImg()).into(vh.mIvHead);
            vh.mTvName.setText(mTask.getFacilitatorName());
        } else if (comment.getUserId().intValue() == mTask.getEmployerUid().intValue()) {
            Glide.with(mContext).load(mTask.getEmployerHeadImg()).into(vh.mIvHead);
            vh.mTvName.setText(mTask.getEmployerName());
        } else {
            // The default head is also loaded through Glide, and the name is set to empty. This
            // replaces any image or name left over from a row this holder showed before.
            Glide.with(mContext).load(R.mipmap.default_head).into(vh.mIvHead);
            vh.mTvName.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Static holder. Its annotated fields are filled by the generated binder when ButterKnife.bind
     * runs in the constructor.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head)
        CircleImageView mIvHead;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_floor)
        TextView mTvFloor;
        @Bind(R.id.tv_content)
        TextView mTvContent;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
