/*
 * Shows an acceptance request for one task and lets the user submit it. onCreate fills price and
 * description from the launching Intent, getData loads saved text and attachment entries from
 * index/queryValidateApply, and sendApply posts the text plus up to five images to
 * index/saveValidateApply. The Intent's state extra picks the mode: when it is 13 the screen is
 * read-only and attachments go to an AttachmentAdapter; otherwise a PhotoAdapter lets the user add
 * photos and remove existing attachments. selectedPhotos and attachments are shared by getData,
 * onActivityResult, onDeletet and sendApply, and background work reports back through handler.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.AttachmentAdapter;
import com.melsatro.yugai.pingxingweike.adapter.PhotoAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.NoScrllListView;
import com.melsatro.yugai.pingxingweike.widget.YGTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAcceptActivity extends BaseActivity implements PhotoAdapter.DeleteAtts {
    private static final String TAG = "ApplyAcceptActivity";
    /**
     * Request codes compared in onActivityResult: REQUEST_CODE adds photos to selectedPhotos, and
     * REQUEST_DELETE replaces the whole list.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_DELETE = 2;
    @Bind(R.id.tv_money)
    YGTextView mTvMoney;
    @Bind(R.id.tv_explain)
    TextView mTvExplain;
    @Bind(R.id.iv_load)
    ImageView mIvLoad;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.rv_photos)
    RecyclerView mRvPhotos;
    @Bind(R.id.list)
    NoScrllListView mList;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    PhotoAdapter photoAdapter;
    ProgressDialog progressDialog;
    AttachmentAdapter attachmentAdapter;
    /**
     * Created while the activity is constructed on the main thread, so messages from sendApply's
     * worker thread are handled on the UI thread. Codes 200 and 400 are the submit outcomes, and 1
     * hides the expand arrow.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Toast.makeText(ApplyAcceptActivity.this, "验收提交成功", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a successful submit closes the screen; on failure it stays open so the user
                // can try again.
                finish();
            } else if (msg.what == 400) {
                Toast.makeText(ApplyAcceptActivity.this, "验收提交失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
            } else if (msg.what == 1) {
                mIvLoad.setVisibility(View.GONE);
                // Tag 3 matches neither branch in onClick, so once the arrow is hidden, taps on
                // the description no longer change its line limit.
                mIvLoad.setTag(3);
            }
        }
    };
    /**
     * Local file paths picked by the user; sendApply compresses and Base64-encodes them before
     * upload.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Attachment entries taken from fileSrc. It starts empty, so sendApply and onDeletet still
     * work if getData never succeeds.
     */
    String[] attachments = {};


    @Override
    int getLayout() {
        return R.layout.activity_apply_accept;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTvMoney.setText(getIntent().getStringExtra("price"));
        mTvExplain.setText(getIntent().getStringExtra("description"));
        // State 13 is the read-only mode: the submit button is hidden, and setKeyListener(null)
        // stops typing while the box still shows the loaded text.
        if (getIntent().getIntExtra("state", 0) == 13) {
            mBtConfirm.setVisibility(View.GONE);
            mEtText.setKeyListener(null);
        }
        // Tag 0 marks the description as collapsed; onClick toggles between 0 and 1.
        mIvLoad.setTag(0);
        // Posting defers the check until after layout, when getLineCount returns the real count;
        // before layout it reports 0. With fewer than 5 lines there is nothing to expand, so the
        // arrow is hidden.
        mTvExplain.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: " + mTvExplain.getLineCount());
                if (TextUtils.isEmpty(mTvExplain.getText()) || mTvExplain.getLineCount() < 5) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        getData();
    }

    private void getData() {
        String url = ApiConfig.Url("index/queryValidateApply");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    JSONObject jsonObject = content.getJSONObject("bid");
                    mEtText.setText(jsonObject.getString("content"));
                    String fileSrc = jsonObject.getString("fileSrc");
                    mRvPhotos.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                    if (getIntent().getIntExtra("state", 0) == 13) {
                        // A separator is appended before splitting, and split drops trailing empty
                        // strings. So an empty fileSrc yields an empty array rather than one blank
                        // entry, and "a|b" becomes "a|b|", which splits into a and b.
                        attachmentAdapter = new AttachmentAdapter(ApplyAcceptActivity.this, (fileSrc + "|").split("\\|"));
                        mRvPhotos.setAdapter(attachmentAdapter);
                    } else {
                        // Kept in the field so sendApply uploads these entries and onDeletet can
                        // remove from them.
                        attachments = (fileSrc + "|").split("\\|");
                        photoAdapter = new PhotoAdapter(ApplyAcceptActivity.this, selectedPhotos, attachments, 5);
                        mRvPhotos.setAdapter(photoAdapter);
                        // Registering this activity routes attachment deletions from the adapter
                        // to onDeletet.
                        photoAdapter.setDeleteAtts(ApplyAcceptActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(ApplyAcceptActivity.this, message, Toast.LENGTH_SHORT).show();
                // On a server error the picker still opens with no attachments, and attachments
                // stays empty. The read-only state 13 gets no picker.
                if (getIntent().getIntExtra("state", 0) != 13) {
                    photoAdapter = new PhotoAdapter(ApplyAcceptActivity.this, selectedPhotos, new String[]{}, 5);
                    mRvPhotos.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
                    mRvPhotos.setAdapter(photoAdapter);
                }

            }
        }, true, "demand_id", getIntent().getStringExtra("demand_id"));
    }

    private void sendApply() {
        // The dialog is not cancelable, so it stays up until handler dismisses it on a 200 or 400
        // message.
        progressDialog = ProgressDialog.show(this, "提交中...", "请等待...", true, false);
        // Compressing and encoding photos runs off the main thread; the outcome comes back only as
        // handler messages.
        new Thread() {
            @Override
            public void run() {
                String url = ApiConfig.Url("index/saveValidateApply");
                final List<String> imgs = new ArrayList<>();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    // A photo that fails to compress or encode is skipped, so later photos move
                    // forward into its slot.
                    try {
                        imgs.add(Utils.bitmapToBase64(Utils.compressImageFromFile(selectedPhotos.get(i))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "run: " + attachments.length + "---------" + attachments);
                // Existing attachments are appended after the new photos, so new photos take the
                // lower image slots.
                for (int i = 0; i < attachments.length; i++) {
                    imgs.add(attachments[i]);
                }
                // Only the first five entries of imgs are sent, as img1 to img5, and each key and
                // value is given only when that index exists. With seven images the last two are
                // dropped; with two images, the img3 to img5 pairs are passed as nulls.
                Utils.JavaHttp(url, new HttpCallback() {
                    @Override
                    public void onSuccee(String message, JSONObject content) {
                        handler.sendEmptyMessage(200);
                    }

                    @Override
                    public void onAbnorma(int code, String message) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onFail() {
                        // onFail also counts as a failure, so the dialog is dismissed either way.
                        super.onFail();
                        handler.sendEmptyMessage(400);
                    }
                }, true, "desc", mEtText.getText().toString(),
                        "user_name", App.getInstance().getUserBean().getNckname(),
                        "title", getIntent().getStringExtra("title"),
                        "order_no", getIntent().getStringExtra("order_no"),
                        "demand_id", getIntent().getStringExtra("demand_id"),
                        "employer_uid", getIntent().getStringExtra("employer_userid"),
                        imgs.size() > 0 ? "img1" : null, imgs.size() > 0 ? imgs.get(0) : null,
                        imgs.size() > 1 ? "img2" : null, imgs.size() > 1 ? imgs.get(1) : null,
                        imgs.size() > 2 ? "img3" : null, imgs.size() > 2 ? imgs.get(2) : null,
                        imgs.size() > 3 ? "img4" : null, imgs.size() > 3 ? imgs.get(3) : null,
                        imgs.size() > 4 ? "img5" : null, imgs.size() > 4 ? imgs.get(4) : null);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled results, are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // get selected images from selector
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null) {
                    // Picked paths are added to the existing list, so photos chosen in earlier
                    // picks stay selected.
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_DELETE) {
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The returned list is taken as the full set, so it replaces selectedPhotos
                // instead of adding to it.
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                // With no data returned, no photos remain selected.
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.bt_confirm, R.id.tv_explain, R.id.iv_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                sendApply();
                break;
            case R.id.tv_explain:
            case R.id.iv_load:
                // Tag 0 expands to unlimited lines and swaps in the collapse icon, and tag 1
                // returns to 5 lines. Any other tag, such as the 3 set when the arrow is hidden,
                // leaves the view unchanged.
                if ((int) mIvLoad.getTag() == 0) {
                    mIvLoad.setTag(1);
                    mTvExplain.setMaxLines(Integer.MAX_VALUE);
                    mIvLoad.setBackgroundResource(R.mipmap.pxwk_bid_little);
                } else if ((int) mIvLoad.getTag() == 1) {
                    mIvLoad.setTag(0);
                    mTvExplain.setMaxLines(5);
                    mIvLoad.setBackgroundResource(R.mipmap.pxwk_bid_more);
                }
                break;
        }
    }

    @Override
    public void onDeletet(int index) {
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
        // anything is removed.
        List<String> list = new ArrayList<>(Arrays.asList(attachments));
        // Removal is by value, so the first entry equal to attachments[index] is removed; with
        // duplicate entries that can be an earlier copy than the tapped one.
        list.remove(attachments[index]);
        attachments = list.toArray(new String[0]);
        // A new array replaces attachments, so a fresh adapter is built on it and registered again
        // for delete callbacks.
        photoAdapter = new PhotoAdapter(ApplyAcceptActivity.this, selectedPhotos, attachments, 5);
        mRvPhotos.setAdapter(photoAdapter);
        photoAdapter.setDeleteAtts(ApplyAcceptActivity.this);
    }
}
