/*
 * Shows five skill check boxes, fills them from the server's current choice and saves the new
 * choice. On creation the views are bound, the skill list is fetched, and the box at each list
 * position whose status is 1 is ticked. Confirm encodes the five boxes, in order, as a string of
 * 1s and 0s and sends it as "specialty". The screen closes when the save succeeds. On a server
 * error the server's message is shown as a toast. Position in the list decides which box it ticks,
 * so the server's order must match the layout's order.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.melsatro.yugai.pingxingweike.widget.YGCheckBox;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillSelectActivity extends BaseActivity {
    @Bind(R.id.cb_one)
    YGCheckBox mCbOne;
    @Bind(R.id.layout_one)
    RelativeLayout mLayoutOne;
    @Bind(R.id.cb_two)
    YGCheckBox mCbTwo;
    @Bind(R.id.layout_two)
    RelativeLayout mLayoutTwo;
    @Bind(R.id.cb_three)
    YGCheckBox mCbThree;
    @Bind(R.id.layout_three)
    RelativeLayout mLayoutThree;
    @Bind(R.id.cb_four)
    YGCheckBox mCbFour;
    @Bind(R.id.layout_four)
    RelativeLayout mLayoutFour;
    @Bind(R.id.cb_five)
    YGCheckBox mCbFive;
    @Bind(R.id.layout_five)
    RelativeLayout mLayoutFive;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;

    @Override
    int getLayout() {
        return R.layout.activity_skill_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view fields are null until this call, so it must run before the request below, whose
        // callback touches the check boxes.
        ButterKnife.bind(this);
        String url = ApiConfig.Url("/skill/querySkill");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    JSONArray jsonArray = content.getJSONArray("list");
                    // Only indexes 0 to 4 have a box, and entries beyond the fifth match no case
                    // and are ignored. Boxes are only ever ticked here, never cleared. Statuses
                    // [1, 0, 1] tick boxes one and three.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getInt("status") == 1) {
                            switch (i) {
                                case 0:
                                    mCbOne.setChecked(true);
                                    break;
                                case 1:
                                    mCbTwo.setChecked(true);
                                    break;
                                case 2:
                                    mCbThree.setChecked(true);
                                    break;
                                case 3:
                                    mCbFour.setChecked(true);
                                    break;
                                case 4:
                                    mCbFive.setChecked(true);
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON only the stack trace is printed, and boxes ticked before
                    // the failing entry stay ticked.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(SkillSelectActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    /**
     * Always yields exactly five characters, one per box from one to five, with 1 for checked.
     * Boxes one and three checked give "10100", and none checked gives "00000".
     */
    private StringBuilder getSelect() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mCbOne.isChecked()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        if (mCbTwo.isChecked()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        if (mCbThree.isChecked()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        if (mCbFour.isChecked()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        if (mCbFive.isChecked()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        return stringBuilder;
    }

    /**
     * The boxes are read at click time, not at load. A failed save leaves the screen open with the
     * server's message, so the user can retry.
     */
    @OnClick(R.id.bt_confirm)
    public void onClick() {
        String url = ApiConfig.Url("/skill/updateSkill");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                finish();
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(SkillSelectActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        }, true, "specialty", getSelect().toString());
    }
}
