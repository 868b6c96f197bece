/*
 * Lists the skills the user holds and lets them open SkillSelectActivity to change them. getSkill
 * fetches the skills, keeps those with status 1, and switches between two states: a list with a
 * confirm button, or only the select layout when no skill remains. onCreate loads once, and
 * onActivityResult loads again whenever a launched screen returns, so the list reflects the latest
 * choice.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.callback.HttpCallback;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillManageActivity extends BaseActivity {

    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    @Bind(R.id.layout_select)
    LinearLayout mLayoutSelect;

    @Override
    int getLayout() {
        return R.layout.activity_skill_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        getSkill();

    }


    private void getSkill() {
        String url = ApiConfig.Url("/skill/querySkill");
        Utils.JavaHttp(url, new HttpCallback() {
            @Override
            public void onSuccee(String message, JSONObject content) {
                try {
                    // A missing list key or a malformed entry throws JSONException, which is only
                    // printed; the views then keep their previous visibility.
                    JSONArray array = content.getJSONArray("list");
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Only entries with status 1 are shown. For example, entries A with status
                        // 1 and B with status 0 give a list holding just A.
                        if (object.getInt("status") == 1) {
                            list.add(object.getString("typeName"));
                        }
                    }
                    // After each successful parse exactly one of the list and the select layout is
                    // visible, and the confirm button follows the list.
                    if (list.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SkillManageActivity.this, R.layout.item_skill, list);
                        mListView.setAdapter(adapter);
                        mLayoutSelect.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mBtConfirm.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutSelect.setVisibility(View.VISIBLE);
                        mBtConfirm.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAbnorma(int code, String message) {
                Toast.makeText(SkillManageActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any request code and result code, including a cancelled return.
        getSkill();
    }

    @OnClick({R.id.bt_confirm, R.id.layout_select})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both views open the same SkillSelectActivity with request code 0; its return
            // triggers the reload in onActivityResult.
            case R.id.bt_confirm:
                intent = new Intent(this, SkillSelectActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.layout_select:
                intent = new Intent(this, SkillSelectActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }
}
