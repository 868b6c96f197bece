/*
 * Collects an enterprise certification request from six text fields, two address pickers with
 * free-text detail fields, and four photos, then posts it all as one multipart form. onCreate
 * loads the province list that both pickers share. onClick dispatches every bound click: photo
 * taps go through selectImg, which stores a path per slot, and picker taps fill the corporation_*
 * or enterprise_* fields. The confirm tap validates everything and only then calls presentAuth,
 * whose callbacks close the progress dialog opened by that tap and, on success, finish the screen
 * with result code 123.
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

public class EnterpriseAuthActivity extends BaseActivity {
    private static final String TAG = "EnterpriseAuthActivity";
    /**
     * Supplies this screen's layout resource through the BaseActivity override. Every ID bound
     * below must exist in that layout, or binding fails.
     */
    @Override
    int getLayout() {
        return R.layout.activity_enterprise_auth;
    }

    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.et_id)
    EditText mEtId;
    @Bind(R.id.et_enterprise_name)
    EditText mEtEnterpriseName;
    @Bind(R.id.et_enterprise_phone)
    EditText mEtEnterprisePhone;
    @Bind(R.id.et_license_number)
    EditText mEtLicenseNumber;
    @Bind(R.id.et_organization_code)
    EditText mEtOrganizationCode;
    @Bind(R.id.img1)
    ImageView mImg1;
    @Bind(R.id.img2)
    ImageView mImg2;
    @Bind(R.id.bt_corporate_address)
    Button mBtCorporateAddress;
    @Bind(R.id.et_corporate_address)
    EditText mEtCorporateAddress;
    @Bind(R.id.img3)
    ImageView mImg3;
    @Bind(R.id.img4)
    ImageView mImg4;
    @Bind(R.id.bt_enterprise_address)
    Button mBtEnterpriseAddress;
    @Bind(R.id.et_enterprise_address)
    EditText mEtEnterpriseAddress;
    @Bind(R.id.confirm)
    Button mConfirm;
    /**
     * Opened at the start of every confirm tap. Each validation failure and both network callbacks
     * dismiss it, so it stays up only while a submission is pending.
     */
    private ProgressDialog progressDialog;
    /**
     * Province tree parsed from city.json in onCreate and handed to both address pickers. It stays
     * empty if parsing fails on the first entry.
     */
    ArrayList<AddressPicker.Province> data = new ArrayList<>();
    /**
     * File paths of the four chosen photos, addressed as slots 1 to 4 by selectImg. Each stays
     * null until a photo is picked, and confirm refuses to submit while any of them is null.
     */
    String img1 = null;
    String img2 = null;
    String img3 = null;
    String img4 = null;
    /**
     * Corporation address parts, written by the first picker's callback and sent as
     * corporation_Province, corporation_City and corporation_Town. They are null until an address
     * is picked.
     */
    String corporation_province;
    String corporation_city;
    String corporation_county;
    /**
     * Enterprise address parts, filled the same way by the second picker and sent under the
     * company_ keys.
     */
    String enterprise_province;
    String enterprise_city;
    String enterprise_county;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @Bind fields and the click handler through the generated binder; every view
        // field is null until this runs.
        ButterKnife.bind(this);


        // Reads the asset text through Utils.readText; the code expects it to be a JSON array with
        // one province object per element.
        String json = Utils.readText(this, "city.json");//获取json文件数据

        try {
            JSONArray jsonArr = new JSONArray(json);//获取json数组
            // Utils.jsonBean maps each element onto AddressPicker.Province. A JSONException stops
            // the loop, so data keeps only the provinces parsed before the failure.
            for (int i = 0; i < jsonArr.length(); i++) {
                AddressPicker.Province province = Utils.jsonBean(jsonArr.getJSONObject(i), AddressPicker.Province.class);//json转javabean
                data.add(province);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * One handler serves all seven clickable views, and the switch on getId chooses the action.
     */
    @OnClick({R.id.img1, R.id.img2, R.id.bt_corporate_address, R.id.img3, R.id.img4, R.id.bt_enterprise_address, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                selectImg(mImg1,1);
                break;
            case R.id.img2:
                selectImg(mImg2,2);
                break;
            case R.id.bt_corporate_address:
                // A new picker is built on each tap from the shared province list, so it opens on
                // the preset selection, not on the previous choice.
                AddressPicker picker1 = new AddressPicker(this, data);
                picker1.setSelectedItem("","北京","东城");
                picker1.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(AddressPicker.Province province, 
                                                AddressPicker.City city,
                                                AddressPicker.County county) {
                        corporation_province = province.getAreaName();
                        corporation_city = city.getAreaName();
                        corporation_county = county.getAreaName();
                        // When the province name is in this list, the picked county name moves
                        // into the city slot and the county is blanked. For example, province P,
                        // city C and county D put P + D on the button and send D as the city with
                        // an empty town. Other provinces keep all three parts as picked.
                        switch (province.getAreaName()){
                            case "北京市":
                            case "天津市":
                            case "重庆市":
                            case "上海市":
                            case "香港":
                            case "澳门":
                            case "台湾":
                                corporation_province = province.getAreaName();
                                corporation_city = county.getAreaName();
                                corporation_county = "";
                        }
                        // Confirm checks this button text for emptiness, so the corporation
                        // address counts as filled once this line sets it.
                        mBtCorporateAddress.setText(corporation_province + corporation_city + corporation_county);
                    }
                });
                picker1.show();
                break;
            case R.id.img3:
                selectImg(mImg3,3);
                break;
            case R.id.img4:
                selectImg(mImg4,4);
                break;
            case R.id.bt_enterprise_address:
                AddressPicker picker2 = new AddressPicker(this, data);
                picker2.setSelectedItem("","北京","东城");
                picker2.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(AddressPicker.Province province,
                                                AddressPicker.City city,
                                                AddressPicker.County county) {
                        enterprise_province = province.getAreaName();
                        enterprise_city = city.getAreaName();
                        enterprise_county = county.getAreaName();
                        // Same reshaping as in the corporation picker, applied to the enterprise
                        // fields.
                        switch (province.getAreaName()){
                            case "北京市":
                            case "天津市":
                            case "重庆市":
                            case "上海市":
                            case "香港":
                            case "澳门":
                            case "台湾":
                                enterprise_province = province.getAreaName();
                                enterprise_city = county.getAreaName();
                                enterprise_county = "";
                        }
                        mBtEnterpriseAddress.setText(enterprise_province + enterprise_city + enterprise_county);
                    }
                });
                picker2.show();
                break;
            case R.id.confirm:
                // Shown before validation so that each later branch can dismiss it. It is
                // indeterminate and not cancelable, so the user cannot close it while waiting.
                progressDialog = ProgressDialog.show(this,"upload...","请等待...",true,false);
                // First check: all ten text sources must be non-empty, including the two address
                // button labels.
                if (!TextUtils.isEmpty(mEtName.getText()) &&
                        !TextUtils.isEmpty(mEtId.getText()) &&
                        !TextUtils.isEmpty(mBtCorporateAddress.getText()) &&
                        !TextUtils.isEmpty(mEtCorporateAddress.getText()) &&
                        !TextUtils.isEmpty(mBtEnterpriseAddress.getText()) &&
                        !TextUtils.isEmpty(mEtEnterpriseAddress.getText()) &&
                        !TextUtils.isEmpty(mEtEnterprisePhone.getText()) &&
                        !TextUtils.isEmpty(mEtLicenseNumber.getText()) &&
                        !TextUtils.isEmpty(mEtOrganizationCode.getText()) &&
                        !TextUtils.isEmpty(mEtEnterpriseName.getText())){
                    // Second check: the ID number must pass Utils.isCard.
                    if (!Utils.isCard(mEtId.getText().toString())){
                        Toast.makeText(this, "身份证号码格式不对", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }else {
                        // Third check: all four photo slots must hold a path. Only after all three
                        // checks pass does the request go out, with the dialog still showing.
                        if (img1 == null || img2 == null || img3 == null || img4 == null){
                            Toast.makeText(this, "请补全图片", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }else {
                            presentAuth();
                        }
                    }
                }else {
                    Toast.makeText(this, "请补全所有信息", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 选取图片，显示到imageView并按序号保存图片路径
     */
    public void selectImg(ImageView imageView,final int i) {
        // The callback receives the chosen image's path. i is fixed per caller from 1 to 4 and
        // picks which imgN field records the path.
        CameraPhotoUtils.getInstance().selectPhoto(this, new CameraPhotoUtils.onPhontoCllback() {
            @Override
            public void takePhoto(String path) {//path是图片地址
                // Shows a preview loaded from the file path in the ImageView that was tapped.
                Glide.with(EnterpriseAuthActivity.this)
                        .load(new File(path))
                        .into(imageView);
                // An i outside 1 to 4 would only update the preview and store nothing.
                switch (i){
                    case 1:
                        img1 = path;
                        break;
                    case 2:
                        img2 = path;
                        break;
                    case 3:
                        img3 = path;
                        break;
                    case 4:
                        img4 = path;
                        break;
                }
            }
        });

    }

    /**
     * Builds the form from the current field values, so it depends on the confirm checks having
     * already run.
     */
    private void presentAuth() {
        String url = ApiConfig.getUrl("SaveCompanyCertificate");
        // Multipart POST carrying the session token from App, the text fields, and the four
        // photos. Each photo is passed through Utils.compressImageFromFile and then
        // Utils.saveBitmapFile before being attached as file1.jpg to file4.jpg. Those conversions
        // run on the calling thread, before execute is reached.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", App.getInstance().getToken())
                .addParams("name", mEtName.getText().toString())//姓名
                .addParams("identity_number", mEtId.getText().toString())//身份证号
                .addParams("corporation_Province", corporation_province)//地址
                .addParams("corporation_City", corporation_city)//地址
                .addParams("corporation_Town", corporation_county)//地址
                .addParams("corporation_Address", mEtCorporateAddress.getText().toString())
                .addParams("company_Province", enterprise_province)//企业地址
                .addParams("company_City", enterprise_city)//企业地址
                .addParams("company_Town", enterprise_county)//企业地址
                .addParams("company_Address", mEtEnterpriseAddress.getText().toString())//企业地址
                .addParams("enterprise_phone", mEtEnterprisePhone.getText().toString())//企业电话
                .addParams("business_license", mEtLicenseNumber.getText().toString())//营业执照工商
                .addParams("organization_code", mEtOrganizationCode.getText().toString())//组织机构代码证
                .addParams("enterprise_name", mEtEnterpriseName.getText().toString())//企业名称
                .addFile("identity_obverse", "file1.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(img1)))
                .addFile("identity_reverse", "file2.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(img2)))
                .addFile("license_obverse", "file3.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(img3)))
                .addFile("license_reverse", "file4.jpg", Utils.saveBitmapFile(Utils.compressImageFromFile(img4)))
                .build()
                .execute(new StringCallback() {
                    // On a network failure this logs, shows a timeout toast and closes the dialog.
                    // The form is left as entered, so the user can confirm again.
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i(TAG, "onError: 认证失败－－－网络可能有问题");
                        Toast.makeText(EnterpriseAuthActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: " + response);
                        // Closed before parsing, so the dialog also goes away when the reply
                        // cannot be parsed.
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Android's getString coerces a number to text, so both 200 and "200"
                            // count as success. A missing key or a reply that is not JSON ends in
                            // the failure toast.
                            if (json.getString("state_code").equals("200")) {
                                Toast.makeText(EnterpriseAuthActivity.this, "提交申请成功，请等待审核", Toast.LENGTH_LONG).show();
                                // Sets the cached user's qyrz flag to 1, then returns result code
                                // 123 to the caller before finishing.
                                App.getInstance().getUserBean().setQyrz(1);
                                setResult(123);
                                finish();
                            } else {
                                // Any other state_code shows the server's message. If message is
                                // absent, getString throws, and the catch below shows the generic
                                // failure toast instead.
                                Toast.makeText(EnterpriseAuthActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EnterpriseAuthActivity.this, "提交申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the CameraPhotoUtils singleton, whatever its request
        // code; selectImg starts its selection through that same singleton.
        CameraPhotoUtils.getInstance().onSelected(requestCode, resultCode, data);
    }
}
