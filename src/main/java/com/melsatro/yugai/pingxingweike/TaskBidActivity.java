/*
 * Lets a user fill in and send a bid on the task passed in the "OrderInfo" extra. onCreate binds
 * the views, sets up a five-column photo grid over selectedPhotos and shows the employer's budget
 * as the amount hint. It then fetches any saved bid for the demand to prefill the amount and
 * description. Picked photos return through onActivityResult, which either appends to or replaces
 * selectedPhotos. Confirm encodes up to five photos and posts them with the bid fields, closing
 * the screen on success. The extra must hold a Task, since onCreate uses it at once.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.adapter.PhotoAdapter;
import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.entity.Task;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskBidActivity extends BaseActivity {
    @Bind(R.id.et_money)
    EditText mEtMoney;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.rv_photos)
    RecyclerView mRvPhotos;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;

    /**
     * Results with REQUEST_CODE append the returned paths, and results with REQUEST_DELETE replace
     * the whole list with them.
     */
    public static final int REQUEST_CODE = 0x000001;
    public static final int REQUEST_DELETE = 0x000002;

    PhotoAdapter photoAdapter;
    /**
     * This list is handed to PhotoAdapter in onCreate, and each change to it in onActivityResult
     * is followed by notifyDataSetChanged.
     */
    ArrayList<String> selectedPhotos = new ArrayList<String>();//保存已经选中的图片

    Task mOrderInfo;
    ProgressDialog progressDialog;

    @Override
    int getLayout() {
        return R.layout.activity_task_bid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mOrderInfo = (Task) getIntent().getSerializableExtra("OrderInfo");
        photoAdapter = new PhotoAdapter(this, selectedPhotos, new String[0], 5);
        // Five columns, stacked vertically.
        mRvPhotos.setLayoutManager(new StaggeredGridLayoutManager(5, OrientationHelper.VERTICAL));
        mRvPhotos.setAdapter(photoAdapter);
        // intValue drops any fraction, so a budget of 99.9 is shown as 99.
        mEtMoney.setHint("雇主预期的金额是" + (mOrderInfo.getBudget().intValue()) + "PB");
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // no leading zero
                if (s.length() == 1) {
                    // The check runs only while the text is one character long, so a lone 0 typed
                    // first is removed and "10" typed in order passes. Clearing the text calls
                    // this again with length 0, which does nothing.
                    if (mEtMoney.getText().toString().equals("0")) {
                        s.clear();
                    }
                }
            }
        });
        // Runs after the watcher is attached, so prefilled text passes through it too. A stored
        // price of exactly "0" is cleared and the hint shows instead.
        getState();
    }

    /**
     * Asks for the bid already saved for this demand. A server error is ignored and leaves the
     * form empty, and a reply without "bid", "price" or "desc" only prints a stack trace.
     */
    private void getState() {
        String url = ApiConfig.Url("index/queryBidInfo");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    JSONObject bid = content.getJSONObject("bid");
                    mEtMoney.setText(bid.getString("price"));
                    mEtText.setText(bid.getString("desc"));
                    // Puts the cursor after the prefilled amount so typing continues at its end.
                    mEtMoney.setSelection(mEtMoney.getText().length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {

            }
        }, true, "demand_id", mOrderInfo.getDemandId() + "");
    }

    /**
     * Encoding the photos happens inside this click handler before the request is made.
     */
    @OnClick(R.id.bt_confirm)
    public void onClick() {
        String url = ApiConfig.Url("index/saveBidInfo");
        // The picked photos go as Base64 in img1 to img5, as with the acceptance request. A photo
        // that fails to load is skipped.
        List<String> imgs = new ArrayList<>();
        // Every selected photo is encoded, but only the first five results are sent. A photo that
        // fails moves the later ones up: if photo two fails, photo three goes out as img2.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            try {
                imgs.add(Utils.bitmapToBase64(Utils.compressImageFromFile(selectedPhotos.get(i))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the flag, the arguments alternate key and value. A missing photo slot passes null
        // for both its key and its value. "budget" carries the amount text exactly as typed, which
        // may be empty.
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                Toast.makeText(TaskBidActivity.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(TaskBidActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        }, true, "employer_uid", mOrderInfo.getEmployerUid() + "", "user_name", App.getInstance().getUserBean().getNckname(),
                "order_no", mOrderInfo.getOrderNo(), "title", mOrderInfo.getTitle(), "demand_id", mOrderInfo.getDemandId() + "", "budget", mEtMoney.getText().toString(), "desc", mEtText.getText().toString(),
                imgs.size() > 0 ? "img1" : null, imgs.size() > 0 ? imgs.get(0) : null,
                imgs.size() > 1 ? "img2" : null, imgs.size() > 1 ? imgs.get(1) : null,
                imgs.size() > 2 ? "img3" : null, imgs.size() > 2 ? imgs.get(2) : null,
                imgs.size() > 3 ? "img4" : null, imgs.size() > 3 ? imgs.get(3) : null,
                imgs.size() > 4 ? "img5" : null, imgs.size() > 4 ? imgs.get(4) : null);
    }

    /**
     * Reacts only to what 200 or 400, showing a toast and dismissing progressDialog when it is
     * showing. Any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                Toast.makeText(TaskBidActivity.this, "反馈提交成功", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (msg.what == 400) {
                Toast.makeText(TaskBidActivity.this, "反馈提交失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * With [a, b] selected, a pick result of [c] gives [a, b, c], and a delete result of [b] gives
     * [b]. Appending does not check for duplicates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (paths != null) {
                    selectedPhotos.addAll(paths);
                }
                // The grid refreshes even when the result carries no paths.
                photoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_DELETE) {
            if (data != null) {
                List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                selectedPhotos.clear();
                if (paths != null) {
                    selectedPhotos.addAll(paths);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                // A delete result that returns no data empties the selection entirely.
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }
}
