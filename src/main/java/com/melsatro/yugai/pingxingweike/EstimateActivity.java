/*
 * Shows the employer's and the facilitator's main reviews of one task side by side, and lets the
 * task's facilitator post a star rating with text when none exists yet. onCreate takes the Task
 * from the intent, fills names and avatars, and calls getData, which asks the server for the main
 * comments of the task's demand id. The response decides which views of each block are visible and
 * stores each review's id and reply list in fields that onClick later hands to CommentActivity.
 * Posting a review and returning from CommentActivity both call getData again, so the screen is
 * rebuilt from the server after every change.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.BidPeople;
import com.melsatro.yugai.pingxingweike.entity.Comment;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateActivity extends BaseActivity {
    @Bind(R.id.iv_fa_head)
    CircleImageView mIvFaHead;
    @Bind(R.id.tv_fa_name)
    TextView mTvFaName;
    @Bind(R.id.rb_fa_grade)
    RatingBar mRbFaGrade;
    @Bind(R.id.tv_fa_text)
    TextView mTvFaText;
    @Bind(R.id.tv_fa_comment)
    TextView mTvFaComment;
    @Bind(R.id.ly_fa_estimate)
    LinearLayout mLyFaEstimate;
    @Bind(R.id.et_fa_text)
    EditText mEtFaText;
    @Bind(R.id.ly_fa_view)
    LinearLayout mLyFaView;
    @Bind(R.id.iv_em_head)
    CircleImageView mIvEmHead;
    @Bind(R.id.tv_em_name)
    TextView mTvEmName;
    @Bind(R.id.rb_em_grade)
    RatingBar mRbEmGrade;
    @Bind(R.id.tv_em_text)
    TextView mTvEmText;
    @Bind(R.id.tv_em_comment)
    TextView mTvEmComment;
    @Bind(R.id.ly_em_estimate)
    LinearLayout mLyEmEstimate;
    @Bind(R.id.ly_em_view)
    LinearLayout mLyEmView;
    /**
     * Each list is built only when a response carries a non-null replyList for that side;
     * otherwise it keeps what it held, null at first, and onClick then leaves the list extra out.
     */
    List<Comment> employerReplies, facilitatorReplies;
    Task mTask;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    @Bind(R.id.ly_fa_text)
    FrameLayout mLyFaText;
    @Bind(R.id.ly_em_text)
    FrameLayout mLyEmText;
    @Bind(R.id.tv_fa_time)
    TextView mTvFaTime;
    @Bind(R.id.tv_em_time)
    TextView mTvEmTime;
    BidPeople mBidPeople;
    /**
     * Ids of the two main reviews from the last response; each stays null until its review exists
     * and is handed to CommentActivity as comment_id.
     */
    String em_comment_id, fa_comment_id;

    @Override
    int getLayout() {
        return R.layout.activity_estimate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // mTask is used straight away below and in every request, so the launching intent must
        // carry a Task under the key task.
        mTask = (Task) getIntent().getSerializableExtra("task");
        mBidPeople = (BidPeople) getIntent().getSerializableExtra("bid");
        // Glide fetches the avatars in the background and fills the views when done, so the names
        // set next usually appear first.
        Glide.with(this).load(mTask.getEmployerHeadImg()).into(mIvEmHead);
        Glide.with(this).load(mTask.getFacilitatorHeadImg()).into(mIvFaHead);
        mTvEmName.setText(mTask.getEmployerName());
        mTvFaName.setText(mTask.getFacilitatorName());
        getData();
    }

    private void getData() {
        final String url = ApiConfig.Url("comment/queryMainComment");
        // The arguments after the boolean are alternating key and value strings; the demand id
        // becomes text by prefixing an empty string.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    // isNull is true both when the key is missing and when it holds JSON null;
                    // either way the employer block shows its placeholder and hides the stars and
                    // the reply row.
                    if (content.isNull("employerComment")) {
                        mLyEmView.setVisibility(View.VISIBLE);
                        mRbEmGrade.setVisibility(View.GONE);
                        mLyEmEstimate.setVisibility(View.GONE);
                    } else {
                        JSONObject employerComment = content.getJSONObject("employerComment");
                        mLyEmView.setVisibility(View.GONE);
                        mRbEmGrade.setVisibility(View.VISIBLE);
                        mLyEmEstimate.setVisibility(View.VISIBLE);
                        // createTime is taken as milliseconds since the epoch and shown as
                        // year/month/day in the device's default time zone.
                        mTvEmTime.setText(new SimpleDateFormat("yyyy/MM/dd").format(new Date(employerComment.getLong("createTime"))));
                        // star is read as an int and widened to float for the rating bar, so 4
                        // shows four filled stars.
                        mRbEmGrade.setRating(employerComment.getInt("star"));
                        mTvEmText.setText(employerComment.getString("content"));
                        // Lets long review text scroll inside its text view instead of being cut
                        // off.
                        mTvEmText.setMovementMethod(new ScrollingMovementMethod());
                        // replyNumber is read as a string and wrapped in the label, so a count of
                        // 3 shows 回复(3).
                        mTvEmComment.setText("回复(" + employerComment.getString("replyNumber") + ")");
                        em_comment_id = employerComment.getString("id");
                        if (!employerComment.isNull("replyList")) {
                            JSONArray jsonArray = employerComment.getJSONArray("replyList");
                            employerReplies = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Comment comment = Utils.jsonBean(jsonArray.getJSONObject(i), Comment.class);
                                employerReplies.add(comment);
                            }
                        }
                    }
                    // Without a facilitator review the block starts as the placeholder; only when
                    // the signed-in user's id matches the task's facilitator uid does it become an
                    // input form, with an editable rating preset to five stars, a text box and the
                    // confirm button.
                    if (content.isNull("facilitatorComment")) {
                        mLyFaView.setVisibility(View.VISIBLE);
                        mRbFaGrade.setVisibility(View.GONE);
                        mLyFaEstimate.setVisibility(View.GONE);
                        mEtFaText.setVisibility(View.GONE);
                        if (mTask.getFacilitatorUid().intValue() == App.getInstance().getUserBean().getId()) {
                            mLyFaView.setVisibility(View.GONE);
                            mEtFaText.setVisibility(View.VISIBLE);
                            mRbFaGrade.setVisibility(View.VISIBLE);
                            mBtConfirm.setVisibility(View.VISIBLE);
                            mRbFaGrade.setIsIndicator(false);
                            mRbFaGrade.setRating(5);
                        }
                    } else {
                        JSONObject facilitatorComment = content.getJSONObject("facilitatorComment");
                        // Once a facilitator review exists the form is closed: the confirm button
                        // is hidden and the rating bar turns read-only, showing the stored star
                        // count.
                        mBtConfirm.setVisibility(View.GONE);
                        mLyFaView.setVisibility(View.GONE);
                        mRbFaGrade.setVisibility(View.VISIBLE);
                        mLyFaEstimate.setVisibility(View.VISIBLE);
                        mEtFaText.setVisibility(View.GONE);
                        mRbFaGrade.setIsIndicator(true);
                        mTvFaTime.setText(new SimpleDateFormat("yyyy/MM/dd").format(new Date(facilitatorComment.getLong("createTime"))));
                        mRbFaGrade.setRating(facilitatorComment.getInt("star"));
                        mTvFaText.setText(facilitatorComment.getString("content"));
                        mTvFaText.setMovementMethod(new ScrollingMovementMethod());
                        mTvFaComment.setText("回复(" + facilitatorComment.getString("replyNumber") + ")");
                        fa_comment_id = facilitatorComment.getString("id");
                        if (!facilitatorComment.isNull("replyList")) {
                            JSONArray jsonArray = facilitatorComment.getJSONArray("replyList");
                            facilitatorReplies = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Comment comment = Utils.jsonBean(jsonArray.getJSONObject(i), Comment.class);
                                facilitatorReplies.add(comment);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing or wrongly typed field stops the update at that point; views
                    // already changed stay changed and the rest keep their previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                // For error code 414, when the signed-in user is the task's facilitator, the same
                // input form as in onSuccee is opened; other codes and other users only get the
                // message below.
                if (code == 414 && mTask.getFacilitatorUid().intValue() == App.getInstance().getUserBean().getId()) {
                    mLyFaEstimate.setVisibility(View.GONE);
                    mLyFaView.setVisibility(View.GONE);
                    mEtFaText.setVisibility(View.VISIBLE);
                    mRbFaGrade.setVisibility(View.VISIBLE);
                    mBtConfirm.setVisibility(View.VISIBLE);
                    mRbFaGrade.setIsIndicator(false);
                    mRbFaGrade.setRating(5);
                }
                Toast.makeText(EstimateActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true, "demand_id", "" + mTask.getDemandId());
    }

    /**
     * Reached through the listeners the view binder installs; the case is picked by the id of the
     * tapped view.
     */
    @OnClick({R.id.bt_confirm, R.id.ly_em_estimate, R.id.ly_fa_estimate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // Posts the facilitator's review with the task's ids, names, title and order
                // number; the rating is cast to int, so 4.5 stars are sent as 4, and the text box
                // content is sent as typed, even when empty.
                final String url = ApiConfig.Url("comment/saveMainComment");
                Utils.JavaHttp(url, new HttpCallback() {
                    @Override
                    public void onSuccee(String message, JSONObject content) {
                        // Reloading replaces the form with the saved review, once the response
                        // includes a facilitatorComment.
                        getData();
                    }

                    @Override
                    public void onAbnorma(int code, String message) {
                        Toast.makeText(EstimateActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }, true, "demand_id", "" + mTask.getDemandId(), "facilitator_uid", "" + mTask.getFacilitatorUid()
                        , "facilitator_name", "" + mTask.getFacilitatorName(), "title", mTask.getTitle(), "employer_uid", "" + mTask.getEmployerUid(),
                        "order_no", mTask.getOrderNo(), "star", "" + (int) mRbFaGrade.getRating(), "content", mEtFaText.getText().toString(), "user_role", "2");
                break;
            case R.id.ly_em_estimate:
                // getIntent returns this activity's own intent, so its task and bid extras travel
                // along to CommentActivity and whatever is put here stays on it for later taps.
                intent = getIntent();
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("comment_id", em_comment_id);
                // em here and fa in the other case tell the two rows apart in the extras.
                intent.putExtra("type", "em");
                // The list extra is left out when the list is null or empty, and a list from an
                // earlier tap is dropped first.
                intent.removeExtra("list");
                if (employerReplies != null && employerReplies.size() > 0) {
                    intent.putExtra("list", (Serializable) employerReplies);
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.ly_fa_estimate:
                // Same steps as the employer row, with the facilitator review id and reply list.
                intent = getIntent();
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("comment_id", fa_comment_id);
                intent.putExtra("type", "fa");
                intent.removeExtra("list");
                if (facilitatorReplies != null && facilitatorReplies.size() > 0) {
                    intent.putExtra("list", (Serializable) facilitatorReplies);
                }
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return with request code 0, whatever the result code, so reply counts
        // and lists pick up changes made in CommentActivity.
        if (requestCode == 0) {
            getData();
        }
    }

}
