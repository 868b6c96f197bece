/*
 * Shows the replies under one comment and lets the task's employer or facilitator add a reply.
 * onCreate reads the existing replies, the task, the comment id and a type extra from the Intent;
 * the type decides whose user id the reply is addressed to. onClick posts the reply to
 * comment/saveInnerComment and, on success, appends the returned Comment to the list the adapter
 * shows.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.CommentAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Comment;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {


    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    /**
     * Starts empty so the adapter has a list when no list extra is passed; otherwise that extra
     * replaces it.
     */
    List<Comment> datas = new ArrayList<>();
    String comment_id;
    Task mTask;
    CommentAdapter mAdapter;
    String to_uid;

    @Override
    int getLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("list")) {
            datas = (List<Comment>) getIntent().getSerializableExtra("list");
        }
        mTask = (Task) getIntent().getSerializableExtra("task");
        comment_id = getIntent().getStringExtra("comment_id");
        // Type em addresses the reply to the employer and fa to the facilitator; any other value
        // leaves to_uid null.
        if (getIntent().getStringExtra("type").equals("em")) {
            to_uid = mTask.getEmployerUid() + "";
        } else if (getIntent().getStringExtra("type").equals("fa")) {
            to_uid = mTask.getFacilitatorUid() + "";
        }
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this datas list, so adding to it in onClick and calling
        // notifyDataSetChanged is enough to show a new reply.
        mList.setAdapter(mAdapter = new CommentAdapter(this, datas, mTask));
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while the text box has content.
                if (mEtText.getText().length() > 0) {
                    mBtConfirm.setEnabled(true);
                } else {
                    mBtConfirm.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.bt_confirm)
    public void onClick() {
        // Only the task's employer or facilitator may post; anyone else gets a toast and no
        // request is sent.
        if (App.getInstance().getUserBean().getId() != mTask.getEmployerUid() && App.getInstance().getUserBean().getId() != mTask.getFacilitatorUid()) {
            Toast.makeText(this, "您暂没有评论权限", Toast.LENGTH_SHORT).show();
        } else {
            String url = ApiConfig.Url("comment/saveInnerComment");
            Utils.JavaHttp(url, new HttpCallback() {
                @Override
                public void onSuccee(String message, JSONObject content) {
                    try {
                        Comment comment = Utils.jsonBean(content.getJSONObject("reply"), Comment.class);
                        datas.add(comment);
                        // Clearing the field triggers afterTextChanged, which disables the button
                        // until new text is typed.
                        mEtText.setText("");
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAbnorma(int code, String message) {
                    Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }, true, "comment_id", comment_id, "content", mEtText.getText().toString(), "to_uid", to_uid);
        }
    }
}
