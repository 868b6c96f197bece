/*
 * Collects a person's name, id number, region, street address and front and back photos of the
 * identity card, and uploads them as one multipart request. Region data is parsed from city.json
 * on a background thread at creation and fed into the address picker. The photo callbacks depend
 * on onActivityResult forwarding results to CameraPhotoUtils. The confirm click validates the
 * inputs in a fixed order and shows a blocking progress dialog; presentAuth then sends the request
 * and dismisses the dialog when the server answers or the call fails.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.AddressPicker;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.melsatro.yugai.pingxingweike.util.ApiConfig;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.CameraPhotoUtils;
import com.melsatro.yugai.pingxingweike.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonAuthActivity extends BaseActivity {

    private static final String TAG = "PersonAuthActivity";

    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_id)
    EditText mEtId;
    @Bind(R.id.iv_id_positive)
    ImageView mIvIdPositive;
    @Bind(R.id.iv_id_negative)
    ImageView mIvIdNegative;
    @Bind(R.id.bt_address)
    Button mBtAddress;
    @Bind(R.id.et_address)
    EditText mEtAddress;
    @Bind(R.id.bt_confirm)
    Button mBtConfirm;
    /**
     * Paths of the chosen front and back photos. They stay null until a photo is selected, and
     * confirm refuses to upload while either is null.
     */
    String pos_path = null;
    String neg_path = null;
    /**
     * Provinces read from city.json by address(); the picker receives this same list.
     */
    ArrayList<AddressPicker.Province> data = new ArrayList<>();
    ActionSheet positive;
    ActionSheet negative;
    /**
     * Region parts sent as address_Province, address_City and address_Town; only the address
     * picker sets them.
     */
    String province,city,county;
    private ProgressDialog progressDialog;

    @Override
    int getLayout() {
        return R.layout.activity_person_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        address();

    }

    /**
     * Each element of the JSON array is converted to an AddressPicker.Province with Utils.jsonBean
     * and appended to data. A parse error prints the stack trace and keeps whatever provinces were
     * added before it.
     */
    private void address() {
        new Thread(){
            @Override
            public void run() {
                String json = Utils.readText(PersonAuthActivity.this,"city.json");
                try {
                    JSONArray jsonArr = new JSONArray(json);
                    for (int i = 0 ; i < jsonArr.length(); i++){
                        AddressPicker.Province province = Utils.jsonBean(jsonArr.getJSONObject(i), AddressPicker.Province.class);
                        data.add(province);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @OnClick({R.id.iv_id_positive, R.id.iv_id_negative, R.id.bt_address, R.id.bt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_id_positive:
                // selectPhoto delivers the chosen path through this callback once onActivityResult
                // hands the result to CameraPhotoUtils. The image is shown with Glide, and its
                // path is kept for upload.
                CameraPhotoUtils.getInstance().selectPhoto(this, new CameraPhotoUtils.onPhontoCllback() {
                    @Override
                    public void takePhoto(String path) {
                        Glide.with(PersonAuthActivity.this)
                                .load(new File(path))
                                .into(mIvIdPositive);
                        pos_path = path;
                    }
                });

                break;
            case R.id.iv_id_negative:
                CameraPhotoUtils.getInstance().selectPhoto(this, new CameraPhotoUtils.onPhontoCllback() {
                    @Override
                    public void takePhoto(String path) {
                        Glide.with(PersonAuthActivity.this)
                                .load(new File(path))
                                .into(mIvIdNegative);
                        neg_path = path;
                    }
                });
                break;
            case R.id.bt_address:
                AddressPicker picker = new AddressPicker(this, data);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
                        // For the listed municipalities and regions, the picker's county level is
                        // used as the city and the county is left empty. For example, province 上海市
                        // with county A gives the button text 上海市A. Other provinces show province,
                        // city and county joined.
                        PersonAuthActivity.this.province = province.getAreaName();
                        PersonAuthActivity.this.city = city.getAreaName();
                        PersonAuthActivity.this.county = county.getAreaName();
                        switch (province.getAreaName()){

                            case "北京市":
                            case "天津市":
                            case "重庆市":
                            case "上海市":
                            case "香港":
                            case "澳门":
                            case "台湾":
                                PersonAuthActivity.this.province = province.getAreaName();
                                PersonAuthActivity.this.city = county.getAreaName();
                                PersonAuthActivity.this.county = "";
                                break;
                        }
                        // The button text also records whether a region has been chosen, and
                        // confirm checks it for emptiness.
                        mBtAddress.setText(PersonAuthActivity.this.province + PersonAuthActivity.this.city + PersonAuthActivity.this.county);

                    }
                });
                picker.show();
                break;
            case R.id.bt_confirm:
                // Checks run in order: any empty field, then the id number format via
                // Utils.isCard, then both photos. Only the first failing check is reported.
                if(TextUtils.isEmpty(mEtName.getText())
                        || TextUtils.isEmpty(mEtId.getText())
                        || TextUtils.isEmpty(mEtAddress.getText())
                        || TextUtils.isEmpty(mBtAddress.getText())){
                    Toast.makeText(this,"请补全信息",Toast.LENGTH_SHORT).show();
                }else if(!Utils.isCard(mEtId.getText().toString())){
                    Toast.makeText(this,"身份证号码格式不对",Toast.LENGTH_SHORT).show();
                }else if(pos_path == null || neg_path == null){
                    Toast.makeText(this,"请补全图片",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is indeterminate and not cancelable, so the user waits until a
                    // callback of presentAuth dismisses it.
                    progressDialog = ProgressDialog.show(this,"upload...","请等待...",true,false);
                    presentAuth();
                }

                break;
        }
    }

    private void presentAuth() {
        String url = ApiConfig.getUrl("SavePersonalCertificate");

        // Utils compresses both photos and saves them to files before they are attached as pos.jpg
        // and neg.jpg. The region fields hold whatever the picker last set.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", App.getInstance().getToken())
                .addParams("name", mEtName.getText().toString())
                .addParams("identity_number", mEtId.getText().toString())
                .addParams("address_Province", province)
                .addParams("address_City", city)
                .addParams("address_Town", county)
                .addParams("address", mEtAddress.getText().toString())
                .addFile("identity_obverse", "pos.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(pos_path)))
                .addFile("identity_reverse", "neg.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(neg_path)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: 认证失败－－－网络可能有问题");
                        Toast.makeText(PersonAuthActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // state_code is compared as a string. On 200, the cached user is
                            // marked with grrz 1 and result code 123 is returned to the caller.
                            if(json.getString("state_code").equals("200")){
                                Toast.makeText(PersonAuthActivity.this,"提交申请成功，请等待审核",Toast.LENGTH_LONG).show();
                                App.getInstance().getUserBean().setGrrz(1);
                                setResult(123);
                                finish();

                            } else {
                                Toast.makeText(PersonAuthActivity.this,json.getString("message"),Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PersonAuthActivity.this, "提交申请失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is required for the photo callbacks in onClick to run.
        CameraPhotoUtils.getInstance().onSelected(requestCode,resultCode,data);
    }

}
