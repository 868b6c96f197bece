/*
 * Shows the user's profile screen as a pull-to-zoom scroll view. Its header holds the avatar,
 * nickname and verification icons, a background image stretches when the view is pulled, and a
 * content area has rows for wallet, orders, favorites, settings, guide and about. onCreateView
 * binds mScrollView, then onViewCreated builds the three parts and sizes the header. loadUser
 * fills the header from App's current UserBean and sets isLogin, which onClick reads to send the
 * wallet, order and favorites rows to login when no user is present. loadUser runs again on every
 * activity result, so returning from the user center refreshes the header.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.melsatro.yugai.pingxingweike.AboutActivity;
import com.melsatro.yugai.pingxingweike.LoginActivity;
import com.melsatro.yugai.pingxingweike.MyCollectActivity;
import com.melsatro.yugai.pingxingweike.MyOrderActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.SettingActivity;
import com.melsatro.yugai.pingxingweike.UserCenterActivity;
import com.melsatro.yugai.pingxingweike.WalletActivity;
import com.melsatro.yugai.pingxingweike.WebActivity;
import com.melsatro.yugai.pingxingweike.entity.UserBean;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

import java.text.DecimalFormat;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MyFragment";

    @Bind(R.id.scrollView)
    PullToZoomScrollViewEx mScrollView;

    /**
     * These header widgets are looked up in headView by loadViewForPullToZoomScrollView, and
     * loadUser writes to them, so they are null until that setup has run.
     */
    ImageView head;
    TextView name;
    View headView;
    ImageView auth_phone;
    ImageView auth_email;
    ImageView auth_identity;
    TextView hint;


    /**
     * Holds the login state as of the last loadUser call; onClick reads this flag instead of
     * asking App again, so it is only as current as that call.
     */
    boolean isLogin = false;

    @Override
    int getLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreateView having already bound mScrollView; this call fills the header and
        // runs loadUser before the header is sized.
        loadViewForPullToZoomScrollView(mScrollView);
        setPullToZoomViewLayoutParams(mScrollView);
        mScrollView.setParallax(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here, before onViewCreated runs, is what makes mScrollView non-null for the
        // setup done there; onDestroyView undoes it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadViewForPullToZoomScrollView(PullToZoomScrollViewEx scrollView) {
        // The header click checks App's user bean at click time rather than isLogin: with no user
        // it opens login, otherwise it opens the user center for a result so onActivityResult
        // reloads the header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_user_center, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getUserBean() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(getActivity(), UserCenterActivity.class), 0);
                }

            }
        });
        head = (ImageView) headView.findViewById(R.id.iv_user_head);
        name = (TextView) headView.findViewById(R.id.tv_name);
        auth_phone = (ImageView) headView.findViewById(R.id.auth_phone);
        auth_email = (ImageView) headView.findViewById(R.id.auth_email);
        auth_identity = (ImageView) headView.findViewById(R.id.auth_identity);
        hint = (TextView) headView.findViewById(R.id.tv_hint);

        // This is the zoom view that stretches when the content is pulled down; MATCH_PARENT makes
        // it fill the header area.
        ImageView head_zoom = new ImageView(getActivity());
        head_zoom.setBackgroundResource(R.mipmap.pxwk_setting_head_bg);
        head_zoom.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        head_zoom.setLayoutParams(params);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.content_user_setting, null);
        // Wires the row clicks and the balance text before the content is handed to the scroll
        // view.
        findLayoutId(contentView);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(head_zoom);
        scrollView.setScrollContentView(contentView);
        loadUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every request and result code, including a cancelled return, so the header
        // matches whatever user App holds now.
        loadUser();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadUser() {
        if (App.getInstance().getUserBean() != null) {
            isLogin = true;
            UserBean userBean = App.getInstance().getUserBean();
            // Both Glide caches are skipped, so a new portrait stored at the same URL is fetched
            // again instead of the cached image being shown.
            Glide.with(getActivity()).load(userBean.getPortrait_url()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(head);
            name.setText(userBean.getNckname());
            // A phone or email counts as set only when it is non-null and non-empty; passing 0 as
            // the resource removes the icon.
            if (userBean.getSafePhone() != null && !userBean.getSafePhone().equals("")) {
                auth_phone.setBackgroundResource(R.mipmap.pxwk_phone_red);
            } else {
                auth_phone.setBackgroundResource(0);
            }
            if (userBean.getEmail() != null && !userBean.getEmail().equals("")) {
                auth_email.setBackgroundResource(R.mipmap.pxwk_email_red);
            } else {
                auth_email.setBackgroundResource(0);
            }
            // Only the value 1 shows the identity icon as verified; any other value clears it.
            if (userBean.getAuthentication() == 1) {
                auth_identity.setBackgroundResource(R.mipmap.pxwk_identity_red);
            } else {
                auth_identity.setBackgroundResource(0);
            }
        } else {
            // With no user, the header shows the default avatar and the hint, and hides the info
            // block and the arrow.
            Glide.with(getActivity()).load(R.mipmap.default_head).into(head);
            name.setText("");
            headView.findViewById(R.id.ly_info).setVisibility(View.GONE);
            headView.findViewById(R.id.iv_user_next).setVisibility(View.GONE);
            hint.setVisibility(View.VISIBLE);
            isLogin = false;
        }
    }

    private void findLayoutId(View view) {
        LinearLayout mLayoutWallet = (LinearLayout) view.findViewById(R.id.layout_wallet);
        LinearLayout mLayoutOrder = (LinearLayout) view.findViewById(R.id.layout_order);
        LinearLayout mLayoutCollect = (LinearLayout) view.findViewById(R.id.layout_collect);
        LinearLayout mLayoutSetting = (LinearLayout) view.findViewById(R.id.layout_setting);
        LinearLayout mLayoutGuide = (LinearLayout) view.findViewById(R.id.layout_guide);
        LinearLayout mLayoutAbout = (LinearLayout) view.findViewById(R.id.layout_about);
        TextView mMoney = (TextView) view.findViewById(R.id.tv_money);

        // The balance is written only when a user exists. The pattern gives two decimals and keeps
        // the leading zero, so 12.5 becomes "12.50PB" and 0.3 becomes "0.30PB".
        if (App.getInstance().getUserBean() != null) {
            DecimalFormat df = new DecimalFormat("######0.00");
            mMoney.setText(df.format(App.getInstance().getUserBean().getMoney_PB()) + "PB");
        }

        // All six rows route to this fragment's onClick, which dispatches on the view id.
        mLayoutWallet.setOnClickListener(this);
        mLayoutOrder.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutGuide.setOnClickListener(this);
        mLayoutAbout.setOnClickListener(this);
    }

    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        //拉伸的布局的初始宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenHeight = displayMetrics.heightPixels;
        int mScreenWidth = displayMetrics.widthPixels;
        // The height is 9 * (width / 18), which is half the screen width: a 1080-pixel-wide screen
        // gives a 1080 by 540 header.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 18.0F)));
        scrollView.setHeaderLayoutParams(headerParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_wallet:
                // Wallet, orders and favorites need a user; without one, Utils.toLogini is called
                // instead.
                if (isLogin) {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                } else {
                    Utils.toLogini(getActivity());
                }


                break;
            case R.id.layout_order:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                } else {
                    Utils.toLogini(getActivity());
                }
                break;
            case R.id.layout_collect:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                } else {
                    Utils.toLogini(getActivity());
                }

                break;
            // Settings, guide and about open whether or not a user is logged in.
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.layout_guide:
                // WebActivity receives its page title and address through the title and url
                // extras.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "操作指南");
                intent.putExtra("url", "http://static.app-portal.example/mobile/guide.html");
                startActivity(intent);
                break;
            case R.id.layout_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
