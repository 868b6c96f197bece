/*
 * Drives the user center and each screen it opens through Robolectric, against a test server whose
 * stored users are read back after each flow. Most flows log in as a seeded user, open a screen,
 * and move between screens with open and back. open starts the intent the parent just started.
 * back hands the finished child's result code and intent to its parent. Steps that wait on the
 * network use until, and assertions then compare screen text, the App user bean, stored
 * preferences and the server's user record. The later tests feed wrong or missing input and check
 * for the toast and an unchanged server record.
 */
package com.melsatro.yugai.pingxingweike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 to 38: the user center and the screens it leads to. */
public class UserCenterJobsTest extends AppTestBase {

    // ---- jobs

    @Test
    public void userCenterShowsFreshUserAndMakerStatus() {
        login("13800000002", "abc123");
        // User 2 is verified and already a maker. The local bean then gets a stale nickname and no
        // safe phone, so the expected values below can only appear if the center reloads the user.
        App.getInstance().getUserBean().setNckname("旧名");
        App.getInstance().getUserBean().setSafePhone(null);
        UserCenterActivity c = center();
        assertEquals("李设计", text(c, R.id.tv_name));
        // The safe phone is masked as its first three digits, four stars and its last four:
        // 13800000002 gives 138****0002.
        assertEquals("138****0002", text(c, R.id.tv_phone));
        assertEquals("designer@example.com", text(c, R.id.tv_email));
        assertEquals("个人", text(c, R.id.tv_identity));
        // The arrow after the identity row is hidden once the user is verified.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.iv_identity_to).getVisibility());
        assertEquals("已加入", text(c, R.id.tv_chuangke));
        // verified and already a maker: both rows open nothing
        tap(c, R.id.ly_identity);
        tap(c, R.id.ly_chuangke);
        settle();
        assertNull(shadowOf(c).peekNextStartedActivity());
    }

    @Test
    public void changeAvatarUploadsPickedPhoto() throws Exception {
        login("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_head);
        settle();
        // Takes the photo option from the dialog that the head row opens; pick then answers the
        // picker intent it started.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择照片").performClick();
        settle();
        File img = image("avatar.jpg");
        pick(c, img);
        until(() -> "上传成功".equals(toast()));
        String stored = server.user(2).get("portrait").getAsString();
        String url = App.getInstance().getUserBean().getPortrait_url();
        // The server keeps the upload under its own name in portrait, and the bean's URL must
        // point at that name under /files/.
        assertTrue(url, url.endsWith("/files/" + stored));
        try (InputStream in = new URL(url).openStream()) {
            // The file fetched back from that URL must match the picked bytes exactly.
            assertArrayEquals(Files.readAllBytes(img.toPath()), in.readAllBytes());
        }
        // After a changed avatar, backing out reports LOG_OUT to the parent. The cancelled case in
        // avatarPickCancelledUploadsNothing gets RESULT_CANCELED instead.
        c.onBackPressed();
        assertEquals(UserCenterActivity.LOG_OUT, shadowOf(c).getResultCode());
    }

    @Test
    public void changeNickname() {
        login("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_name);
        // The edit screen starts prefilled with the current nickname.
        AlterNameActivity an = open(c, AlterNameActivity.class);
        assertEquals("李设计", text(an, R.id.et_name));
        type(an, R.id.et_name, "李大设计");
        tap(an, R.id.bt_save);
        until(an::isFinishing);
        // The center only shows the new name after the edit screen's result is handed back.
        back(c, an);
        assertEquals("李大设计", text(c, R.id.tv_name));
        assertEquals("李大设计", server.user(2).get("nickname").getAsString());
    }

    @Test
    public void bindSafePhoneWithSmsCode() {
        // User 3 has no safe phone yet, so the phone row shows a prompt and leads to
        // NoPhoneActivity first.
        login("13800000003", "abc123");
        UserCenterActivity c = center();
        assertEquals("立即设置", text(c, R.id.tv_phone));
        tap(c, R.id.ly_phone);
        NoPhoneActivity np = open(c, NoPhoneActivity.class);
        assertEquals("手机设置", np.title.getText().toString());
        tap(np, R.id.bt_bind);
        // Results are handed back innermost first: SettingPhoneActivity to NoPhoneActivity, then
        // NoPhoneActivity to the center.
        back(np, bind(open(np, SettingPhoneActivity.class), "13900000003"));
        back(c, np);
        assertEquals("139****0003", text(c, R.id.tv_phone));
        assertEquals("13900000003", server.user(3).get("safePhone").getAsString());
    }

    @Test
    public void changeLoginAndPayPassword() {
        login("13800000002", "abc123");
        // Stores the login in preferences, so the checks below can show that a new login password
        // also replaces the stored one.
        storeLogin("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_password);
        SelectTypeActivity st = open(c, SelectTypeActivity.class);
        assertEquals("登录密码", text(st, R.id.tv_one));
        assertEquals("支付密码", text(st, R.id.tv_two));

        tap(st, R.id.ly_one);
        AlterSafetyActivity as = open(st, AlterSafetyActivity.class);
        // AlterSafetyActivity sends its code to the masked safe phone of the logged-in user.
        assertEquals("验证码将发送至安全手机 138****0002", text(as, R.id.tv_phone));
        verify(as, "13800000002");
        PayPasswordActivity pp = open(as, PayPasswordActivity.class);
        assertEquals("修改登录密码", pp.title.getText().toString());
        type(pp, R.id.et_password, "newpass1");
        tap(pp, R.id.bt_confirm);
        until(pp::isFinishing);
        assertEquals("newpass1", server.user(2).get("password").getAsString());
        assertEquals("13800000002", Utils.takeData(pp, "phone"));
        assertEquals("newpass1", Utils.takeData(pp, "password"));
        back(as, pp);
        // Receiving the password screen's result closes the verification screen too.
        assertTrue(as.isFinishing());
        // Logging in again with the new password checks that the server accepts it.
        login("13800000002", "newpass1");

        // The select screen stays open, so the pay password branch starts from the same instance.
        tap(st, R.id.ly_two);
        AlterSafetyActivity as4 = open(st, AlterSafetyActivity.class);
        verify(as4, "13800000002");
        PayPasswordActivity pay = open(as4, PayPasswordActivity.class);
        assertEquals("修改支付密码", pay.title.getText().toString());
        type(pay, R.id.et_password, "654321");
        tap(pay, R.id.bt_confirm);
        until(pay::isFinishing);
        // A successful pay password change finishes with result code 123, the same code that the
        // verification forms return.
        assertEquals(123, shadowOf(pay).getResultCode());
        assertEquals("654321", server.user(2).get("payPassword").getAsString());
    }

    @Test
    public void changeSafeEmailAndSafePhone() {
        login("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_email);
        AlterSafetyActivity as = open(c, AlterSafetyActivity.class);
        assertEquals("邮箱设置", as.title.getText().toString());
        // The email field stays hidden until the code sent to the safe phone is accepted; the
        // confirm button then turns into a save button.
        assertEquals(View.GONE, as.findViewById(R.id.et_email).getVisibility());
        verify(as, "13800000002");
        until(() -> as.findViewById(R.id.et_email).getVisibility() == View.VISIBLE);
        assertEquals("保存", text(as, R.id.bt_confirm));
        type(as, R.id.et_email, "li@example.com");
        tap(as, R.id.bt_confirm);
        until(as::isFinishing);
        back(c, as);
        assertEquals("li@example.com", text(c, R.id.tv_email));
        assertEquals("li@example.com", server.user(2).get("safeEmail").getAsString());

        tap(c, R.id.ly_phone);
        // For a user who already has a safe phone, the phone row first verifies a code on the old
        // phone and only then binds a new one. This differs from the NoPhoneActivity path taken
        // for user 3.
        AlterSafetyActivity ap = open(c, AlterSafetyActivity.class);
        assertEquals("修改安全手机", ap.title.getText().toString());
        verify(ap, "13800000002");
        back(ap, bind(open(ap, SettingPhoneActivity.class), "13900000002"));
        back(c, ap);
        assertEquals("139****0002", text(c, R.id.tv_phone));
        assertEquals("13900000002", server.user(2).get("safePhone").getAsString());
    }

    @Test
    public void personalVerification() throws Exception {
        login("13800000003", "abc123");
        UserCenterActivity c = center();
        assertEquals("未认证", text(c, R.id.tv_identity));
        tap(c, R.id.ly_identity);
        // Without a safe phone, the identity row refuses with a toast and opens
        // SettingPhoneActivity instead of the select screen.
        assertEquals("请先认证手机号码", toast());
        back(c, bind(open(c, SettingPhoneActivity.class), "13900000003"));
        tap(c, R.id.ly_identity);
        SelectTypeActivity st = open(c, SelectTypeActivity.class);
        assertEquals("个人认证", text(st, R.id.tv_one));
        tap(st, R.id.ly_one);
        PersonAuthActivity pa = open(st, PersonAuthActivity.class);
        until(() -> pa.data.size() == 3);
        type(pa, R.id.et_name, "王同学");
        type(pa, R.id.et_id, "11010519491231002X");
        type(pa, R.id.et_address, "福华路1号");
        tap(pa, R.id.bt_address);
        // Rows are zero-based in each list: province 2, city 1 and county 1 give the text checked
        // below. Order matters because a province click resets the other two lists (see
        // pickAddress).
        pickAddress(2, 1, 1);
        assertEquals("广东省深圳市福田区", text(pa, R.id.bt_address));
        tap(pa, R.id.iv_id_positive);
        pick(pa, image("pos.jpg"));
        tap(pa, R.id.iv_id_negative);
        pick(pa, image("neg.jpg"));
        tap(pa, R.id.bt_confirm);
        until(pa::isFinishing);
        assertEquals(123, shadowOf(pa).getResultCode());
        // grrz on the user record turns 1 once the personal form is submitted. The address is
        // stored as separate province, city, town and street fields.
        JsonObject u = server.user(3), cert = u.getAsJsonObject("personalCert");
        assertEquals(1, u.get("grrz").getAsInt());
        assertEquals("11010519491231002X", cert.get("identity_number").getAsString());
        assertEquals("广东省|深圳市|福田区|福华路1号", cert.get("address_Province").getAsString() + "|"
                + cert.get("address_City").getAsString() + "|" + cert.get("address_Town").getAsString() + "|"
                + cert.get("address").getAsString());
        tap(st, R.id.iv_back);
        back(c, st);
        // The identity row shows the pending state only after the results of both the form and the
        // select screen are handed back.
        assertEquals("认证中", text(c, R.id.tv_identity));
    }

    @Test
    public void enterpriseVerification() throws Exception {
        login("13800000003", "abc123");
        // Starts the select screen directly in its verification mode instead of going through the
        // center.
        SelectTypeActivity st = start(SelectTypeActivity.class, new Intent().putExtra(SelectTypeActivity.TYPE, SelectTypeActivity.ATTESTATION));
        assertEquals("企业认证", text(st, R.id.tv_two));
        tap(st, R.id.ly_two);
        EnterpriseAuthActivity ea = open(st, EnterpriseAuthActivity.class);
        fill(ea);
        tap(ea, R.id.bt_corporate_address);
        pickAddress(-1, -1, -1); // preselected 北京 / 东城
        assertEquals("北京市东城区", text(ea, R.id.bt_corporate_address));
        tap(ea, R.id.bt_enterprise_address);
        pickAddress(2, 0, 1);
        assertEquals("广东省广州市天河区", text(ea, R.id.bt_enterprise_address));
        int[] imgs = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        // Each of the four image buttons opens a picker, and each is answered with its own file,
        // e0.jpg to e3.jpg.
        for (int i = 0; i < imgs.length; i++) {
            tap(ea, imgs[i]);
            pick(ea, image("e" + i + ".jpg"));
        }
        tap(ea, R.id.confirm);
        until(ea::isFinishing);
        assertEquals(123, shadowOf(ea).getResultCode());
        // Besides qyrz on the server, the local user bean is updated as well.
        assertEquals(1, App.getInstance().getUserBean().getQyrz());
        JsonObject u = server.user(3), cert = u.getAsJsonObject("companyCert");
        assertEquals(1, u.get("qyrz").getAsInt());
        // The picked city has no counties, so the picker reports an empty county and the town is
        // stored as an empty string.
        assertEquals("北京市|东城区|", cert.get("corporation_Province").getAsString() + "|"
                + cert.get("corporation_City").getAsString() + "|" + cert.get("corporation_Town").getAsString());
        assertEquals("广东省|广州市|天河区", cert.get("company_Province").getAsString() + "|"
                + cert.get("company_City").getAsString() + "|" + cert.get("company_Town").getAsString());
        assertEquals("王氏设计有限公司", cert.get("enterprise_name").getAsString());
    }

    @Test
    public void skillsListAndSelectFive() {
        login("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_skill);
        SkillManageActivity sm = open(c, SkillManageActivity.class);
        ListView list = (ListView) sm.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        // items joins the list's entries with commas, in adapter order.
        assertEquals("效果图制作,施工图设计", items(list));
        // User 2 already has skills, so the prompt to pick them stays hidden (compare
        // userWithoutSkillsIsAskedToPickThem).
        assertEquals(View.GONE, sm.findViewById(R.id.layout_select).getVisibility());
        tap(sm, R.id.bt_confirm);
        SkillSelectActivity ss = open(sm, SkillSelectActivity.class);
        // The select screen checks the user's current skills once they load; here the first two
        // are preset.
        until(() -> ss.mCbOne.isChecked());
        assertTrue(ss.mCbTwo.isChecked());
        assertFalse(ss.mCbThree.isChecked());
        ss.mCbThree.performClick();
        ss.mCbFour.performClick();
        ss.mCbFive.performClick();
        tap(ss, R.id.bt_confirm);
        until(ss::isFinishing);
        // With all five boxes checked, the stored skills value reads 11111.
        assertEquals("11111", server.user(2).get("skills").getAsString());
        back(sm, ss);
        // The skill list reloads after the select screen's result arrives, so the test waits for
        // the new count before comparing.
        until(() -> list.getAdapter().getCount() == 5);
        assertEquals("效果图制作,施工图设计,BIM设计,动画及多媒体,摄影/摄像", items(list));
    }

    @Test
    public void employerGuaranteeAndJoiningAsMaker() {
        login("13800000003", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_employer);
        GuaranteeActivity g = open(c, GuaranteeActivity.class);
        // The guarantee status loads after the screen opens. Applying hides the apply button and
        // sets guarantee to 1 on the server.
        until(() -> text(g, R.id.tv_status).equals("未担保"));
        tap(g, R.id.bt_apply);
        until(() -> text(g, R.id.tv_status).equals("审核中"));
        assertEquals(View.GONE, g.findViewById(R.id.bt_apply).getVisibility());
        assertEquals(1, server.user(3).get("guarantee").getAsInt());

        // The center opened before the guarantee flow is reused here for the maker row.
        assertEquals("立即加入", text(c, R.id.tv_chuangke));
        tap(c, R.id.ly_chuangke);
        ChuangkeActivity ck = open(c, ChuangkeActivity.class);
        tap(ck, R.id.bt_apply);
        until(ck::isFinishing);
        assertEquals(1, server.user(3).get("maker").getAsInt());
        back(c, ck);
        // Once the maker application is pending, the row opens nothing, as it does for a member.
        until(() -> text(c, R.id.tv_chuangke).equals("审核中"));
        tap(c, R.id.ly_chuangke);
        settle();
        assertNull(shadowOf(c).peekNextStartedActivity());
    }

    @Test
    public void logOutClearsLoginAndRefreshesMainAsGuest() {
        login("13800000002", "abc123");
        storeLogin("13800000002", "abc123");
        App.getInstance().loginMessage("2");
        MainActivity main = start(MainActivity.class, new Intent());
        // After loginMessage, the test waits for the server's device record; its online flag is
        // checked again after log out.
        until(() -> server.user(2).getAsJsonObject("device") != null);
        tap(main, R.id.layout_my);
        settle();
        ((View) main.findViewById(R.id.iv_user_head).getParent()).performClick();
        Intent toCenter = nextStarted(main);
        assertEquals(UserCenterActivity.class.getName(), toCenter.getComponent().getClassName());
        // The center is started with the same intent that MainActivity sent, so its result can
        // later be handed back to main with that intent.
        UserCenterActivity c = start(UserCenterActivity.class, toCenter);

        assertEquals("2", EMChatManager.getInstance().getCurrentUser());
        tap(c, R.id.bt_exit);
        // Cancelling the confirm dialog keeps the user logged in and the center open.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNotNull(App.getInstance().getUserBean());
        assertFalse(c.isFinishing());

        tap(c, R.id.bt_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertNull(App.getInstance().getUserBean());
        // Log out resets the preferences that storeLogin wrote: launch becomes no, and the stored
        // phone and password become empty.
        assertEquals("no", Utils.takeData(c, "launch"));
        assertEquals("no", Utils.takeData(c, "escrow"));
        assertEquals("", Utils.takeData(c, "phone"));
        assertEquals("", Utils.takeData(c, "password"));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        until(() -> !server.user(2).getAsJsonObject("device").get("online").getAsBoolean());
        assertTrue(c.isFinishing());
        // Result code 9 is then fed to main, which switches to its guest view with the hint shown
        // and the info hidden.
        assertEquals(9, shadowOf(c).getResultCode());

        shadowOf(main).receiveResult(toCenter, 9, null);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ly_info).getVisibility());
        assertEquals("", text(main, R.id.tv_name));
    }

    @Test
    public void shareCallbackScreenOpensAndCloses() throws Exception {
        App app = App.getInstance();
        // getActivityInfo throws when the screen is not declared in the manifest, so this checks
        // registration. The screen then closes as soon as it is set up.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, WBShareActivity.class), 0));
        WBShareActivity share = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        assertTrue(share.isFinishing());
    }

    // ---- rules, branches and refusals

    @Test
    public void phoneBindingRefusesBadTakenNumberAndWrongCode() {
        login("13800000003", "abc123");
        SettingPhoneActivity sp = start(SettingPhoneActivity.class, new Intent());
        // Confirm starts disabled, and a phone number alone does not enable it.
        assertFalse(sp.findViewById(R.id.bt_confirm).isEnabled());
        type(sp, R.id.et_phone, "12345");
        tap(sp, R.id.bt_time);
        // A five-digit number is refused locally with a toast, and the code button stays enabled
        // because no countdown starts.
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(sp.findViewById(R.id.bt_time).isEnabled());
        assertFalse("phone alone enables confirm", sp.findViewById(R.id.bt_confirm).isEnabled());

        // A number that is already another user's safe phone is refused by the server: the
        // countdown stops and no code is issued for it.
        type(sp, R.id.et_phone, "13800000001"); // user 1's safe phone
        tap(sp, R.id.bt_time);
        until(() -> "该手机号已被其他账号绑定".equals(toast()));
        assertTrue("countdown stopped", sp.findViewById(R.id.bt_time).isEnabled());
        assertNull(server.lastCode("13800000001"));

        type(sp, R.id.et_phone, "13900000003");
        tap(sp, R.id.bt_time);
        until(() -> server.lastCode("13900000003") != null);
        // A wrong code keeps the screen open and leaves safePhone absent on the server;
        // JsonObject.get gives null for a missing member.
        type(sp, R.id.et_verification, "wrong1");
        tap(sp, R.id.bt_confirm);
        until(() -> "验证码错误".equals(toast()));
        assertFalse(sp.isFinishing());
        assertTrue(server.user(3).get("safePhone") == null);
    }

    @Test
    public void passwordChangeNeedsSafePhoneRightCodeAndValidPassword() {
        login("13800000003", "abc123");
        SelectTypeActivity none = start(SelectTypeActivity.class, new Intent().putExtra(SelectTypeActivity.TYPE, SelectTypeActivity.PASSWORD));
        // User 3 has no safe phone, so the login password option answers with a toast and starts
        // SettingPhoneActivity.
        tap(none, R.id.ly_one);
        assertEquals("请先认证手机号吗", toast());
        assertEquals(SettingPhoneActivity.class.getName(), nextStarted(none).getComponent().getClassName());

        login("13800000002", "abc123");
        storeLogin("13800000002", "abc123");
        // Opens the verification screen directly with alter_type 3; confirming before any code is
        // entered is refused.
        AlterSafetyActivity as = start(AlterSafetyActivity.class, new Intent().putExtra("alter_type", 3));
        tap(as, R.id.bt_confirm);
        assertEquals("请输入验证码", toast());
        tap(as, R.id.bt_code);
        until(() -> server.lastCode("13800000002") != null);
        // Types a code sure to differ from the one sent: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(as, R.id.et_code, "000000".equals(server.lastCode("13800000002")) ? "111111" : "000000");
        tap(as, R.id.bt_confirm);
        until(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(as).peekNextStartedActivity());

        type(as, R.id.et_code, server.lastCode("13800000002"));
        tap(as, R.id.bt_confirm);
        PayPasswordActivity pp = open(as, PayPasswordActivity.class);
        // The confirm button is enabled from six characters on: five keep it off, six turn it on.
        assertFalse(pp.findViewById(R.id.bt_confirm).isEnabled());
        type(pp, R.id.et_password, "12345");
        assertFalse(pp.findViewById(R.id.bt_confirm).isEnabled());
        type(pp, R.id.et_password, "123456");
        assertTrue(pp.findViewById(R.id.bt_confirm).isEnabled());
        tap(pp, R.id.bt_confirm);
        // An all-digit password passes the length check but is refused by the letter-and-digit
        // rule, so the stored password stays abc123.
        assertEquals("请输入6-16位英数字组合密码", toast());
        settle();
        assertFalse(pp.isFinishing());
        assertEquals("abc123", server.user(2).get("password").getAsString());
    }

    @Test
    public void verificationFormsRefuseIncompleteInput() throws Exception {
        login("13800000003", "abc123");
        PersonAuthActivity pa = start(PersonAuthActivity.class, new Intent());
        until(() -> pa.data.size() == 3);
        // Validation is checked step by step, each step with its own toast: blank fields, then a
        // missing address, then the ID format, then the images.
        tap(pa, R.id.bt_confirm);
        assertEquals("请补全信息", toast());
        type(pa, R.id.et_name, "王同学");
        type(pa, R.id.et_id, "11010519491231002X");
        type(pa, R.id.et_address, "福华路1号");
        tap(pa, R.id.bt_confirm);
        assertEquals("no address picked", "请补全信息", toast());

        tap(pa, R.id.bt_address);
        pickAddress(0, 0, 2);
        assertEquals("北京市朝阳区", text(pa, R.id.bt_address));
        // Changing the last character to Y makes the format check refuse the ID.
        type(pa, R.id.et_id, "11010519491231002Y");
        tap(pa, R.id.bt_confirm);
        assertEquals("身份证号码格式不对", toast());
        type(pa, R.id.et_id, "110105194912310021");
        tap(pa, R.id.iv_id_positive);
        pick(pa, image("pos.jpg"));
        tap(pa, R.id.iv_id_negative);
        Intent picker = nextStarted(pa);
        // Cancelling the second picker leaves the back image unset, so submit is refused for
        // missing images and grrz stays 0.
        shadowOf(pa).receiveResult(picker, Activity.RESULT_CANCELED, null);
        tap(pa, R.id.bt_confirm);
        assertEquals("请补全图片", toast());
        settle();
        assertEquals(0, server.user(3).get("grrz").getAsInt());

        EnterpriseAuthActivity ea = start(EnterpriseAuthActivity.class, new Intent());
        fill(ea);
        // Each pass fixes one more problem and expects the next toast. fill leaves the addresses
        // unset, the 17-character ID then fails the format check, and with a full ID only the
        // images are missing.
        String[] steps = {"请补全所有信息", "身份证号码格式不对", "请补全图片"};
        for (int i = 0; i < steps.length; i++) {
            if (i == 1) {
                tap(ea, R.id.bt_corporate_address);
                pickAddress(-1, -1, -1);
                tap(ea, R.id.bt_enterprise_address);
                pickAddress(-1, -1, -1);
                type(ea, R.id.et_id, "11010519491231002");
            }
            if (i == 2) type(ea, R.id.et_id, "110105194912310021");
            tap(ea, R.id.confirm);
            assertEquals(steps[i], toast());
            // After each refusal, the latest dialog must not be left showing.
            assertFalse("progress dialog left open", ShadowDialog.getLatestDialog().isShowing());
        }
        settle();
        assertEquals(0, server.user(3).get("qyrz").getAsInt());
    }

    @Test
    public void avatarPickCancelledUploadsNothing() {
        login("13800000002", "abc123");
        UserCenterActivity c = center();
        tap(c, R.id.ly_head);
        settle();
        // Cancel in the avatar dialog starts no picker.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        settle();
        assertNull(shadowOf(c).peekNextStartedActivity());

        // The head image opens the same dialog as the head row.
        tap(c, R.id.iv_head);
        settle();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择照片").performClick();
        settle();
        Intent picker = nextStarted(c);
        shadowOf(c).receiveResult(picker, Activity.RESULT_CANCELED, null);
        settle();
        // A cancelled picker uploads nothing, and portrait on the server stays empty. Backing out
        // then reports RESULT_CANCELED, not LOG_OUT.
        assertEquals("", server.user(2).get("portrait").getAsString());
        c.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
    }

    @Test
    public void userWithoutSkillsIsAskedToPickThem() {
        login("13800000003", "abc123");
        SkillManageActivity sm = start(SkillManageActivity.class, new Intent());
        // User 3 has no skills, so the list and confirm button stay hidden and the select prompt
        // is shown; tapping the prompt starts SkillSelectActivity.
        until(() -> sm.findViewById(R.id.layout_select).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sm.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, sm.findViewById(R.id.bt_confirm).getVisibility());
        tap(sm, R.id.layout_select);
        assertEquals(SkillSelectActivity.class.getName(), nextStarted(sm).getComponent().getClassName());
    }

    // ---- helpers

    /** The user center once the user and the maker status have arrived. */
    private static UserCenterActivity center() {
        UserCenterActivity c = start(UserCenterActivity.class, new Intent());
        // The identity tag and the maker text are both filled in by loads that finish later, so
        // the center is returned only after both have arrived.
        until(() -> c.mTvIdentity.getTag() != null && text(c, R.id.tv_chuangke).length() > 0);
        return c;
    }

    /** The screen that from has just started, started in turn. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Fails if the last started screen is not of the expected class. Starting it with that
        // same intent keeps its extras.
        Intent next = awaitStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Hands a finished child's result back to the screen that started it. */
    private static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // The request code is looked up from this intent, so it must name the same screen the
        // parent started. The child's own result code and data are passed on unchanged.
        shadowOf(from).receiveResult(new Intent(from, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Answers the photo picker the screen has just opened with a file. */
    private static void pick(Activity a, File img) {
        // The screen must just have started an ACTION_GET_CONTENT intent; it is answered with
        // RESULT_OK and a file Uri, as a gallery would answer.
        Intent picker = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        settle();
    }

    /** Sends the code to the safe phone and enters it. */
    private void verify(AlterSafetyActivity as, String safePhone) {
        // The code is read back from the server only after it has been issued. The settle at the
        // end lets the next screen start before open looks for it.
        tap(as, R.id.bt_code);
        until(() -> server.lastCode(safePhone) != null);
        type(as, R.id.et_code, server.lastCode(safePhone));
        tap(as, R.id.bt_confirm);
        settle();
    }

    /** Binds the phone on SettingPhoneActivity with the code the server sent. */
    private SettingPhoneActivity bind(SettingPhoneActivity sp, String phone) {
        // Confirm must be enabled once the phone and the code are in. The finished screen returns
        // result code 3 and has already put the phone in the user bean, and it is returned so the
        // caller can pass it to back.
        type(sp, R.id.et_phone, phone);
        tap(sp, R.id.bt_time);
        until(() -> server.lastCode(phone) != null);
        type(sp, R.id.et_verification, server.lastCode(phone));
        assertTrue(sp.findViewById(R.id.bt_confirm).isEnabled());
        tap(sp, R.id.bt_confirm);
        until(sp::isFinishing);
        assertEquals(3, shadowOf(sp).getResultCode());
        assertEquals(phone, App.getInstance().getUserBean().getSafePhone());
        return sp;
    }

    /**
     * Fills every text field of the enterprise form with valid values but leaves the addresses and
     * images out; callers add or omit those to reach each check.
     */
    private static void fill(EnterpriseAuthActivity ea) {
        type(ea, R.id.et_name, "王同学");
        type(ea, R.id.et_id, "110105194912310021");
        type(ea, R.id.et_enterprise_name, "王氏设计有限公司");
        type(ea, R.id.et_enterprise_phone, "02088886666");
        type(ea, R.id.et_license_number, "91440101MA5ABCDE1X");
        type(ea, R.id.et_organization_code, "MA5ABCDE1");
        type(ea, R.id.et_corporate_address, "东四大街1号");
        type(ea, R.id.et_enterprise_address, "天河路2号");
    }

    /** Checks the given rows (-1 keeps the row) of the shown address picker and confirms. */
    private static void pickAddress(int... rows) {
        // Expects exactly three lists, in layout order: province, city, county. Clicks run in that
        // order because a province click refills the city and county lists at row 0, and a city
        // click resets the county. rows must hold three values; -1 keeps the current check.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> lists = new ArrayList<>();
        collect(d.getWindow().getDecorView(), lists);
        assertEquals(3, lists.size());
        for (int i = 0; i < 3; i++) {
            if (rows[i] < 0) continue;
            ListView l = lists.get(i);
            // performItemClick fires the picker's item listener; the view from getView serves only
            // as its argument.
            l.performItemClick(l.getAdapter().getView(rows[i], null, l), rows[i], rows[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void collect(View v, List<ListView> into) {
        // Walks the tree depth-first, so lists are collected in the order they were added; the
        // children of a ListView are not searched.
        if (v instanceof ListView) into.add((ListView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    private static String items(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Items are written through toString, separated by commas with none before the first; an
        // empty adapter gives an empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        return sb.toString();
    }

    /** The login as LoginActivity stores it. */
    private static void storeLogin(String phone, String password) {
        // Writes launch=yes plus the phone and the password, the same keys that log out resets
        // later.
        save("launch", "yes", "phone", phone, "password", password);
    }

    /** A real JPEG in the cache directory, as the picker would hand over. */
    private static File image(String name) throws Exception {
        // Builds a 48 by 32 RGB JPEG in the app cache; an existing file with the same name is
        // overwritten. ImageIO.write returns false when no JPEG writer is found, and the assert
        // turns that into a failure.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0x609dd1);
        assertTrue(ImageIO.write(img, "jpg", f));
        return f;
    }
}
