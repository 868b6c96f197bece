/*
 * Home screen with two tabs, a task list and a trade page, shown in a child frame. BaseFragment
 * inflates the layout, ButterKnife then binds the buttons, and onViewCreated opens the task tab.
 * Each switch builds a new child fragment, replaces the frame's content with it and disables the
 * active tab's button. The trade tab needs a logged-in user.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.App;
import com.melsatro.yugai.pingxingweike.util.Utils;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.ib_task)
    ImageButton mIbTask;
    @Bind(R.id.ib_trade)
    ImageButton mIbTrade;
    @Bind(R.id.fragment)
    FrameLayout mFragment;

    FragmentTransaction mTransaction;

    Fragment nowFragment;


    @Override
    int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchPage(1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which supplies the inflated root; until then the
        // button fields are null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ib_task, R.id.ib_trade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_task:
                switchPage(1);
                break;
            case R.id.ib_trade:
                // With no user held by the App singleton, the login screen opens and the current
                // tab stays as it is.
                if(App.getInstance().getUserBean() == null){
                    Utils.toLogini(getActivity());
                    return;
                }
               switchPage(2);
                break;
        }
    }

    private void switchPage(int page) {
        mTransaction = getChildFragmentManager().beginTransaction();
        // Both buttons are enabled first so that only the newly chosen tab ends up disabled.
        mIbTask.setEnabled(true);
        mIbTrade.setEnabled(true);
        switch (page) {
            case 1:
                mIbTask.setEnabled(false);
                nowFragment = new HomeTask();
                break;
            case 2:
                mIbTrade.setEnabled(false);
                nowFragment = new HomeTrade();
                break;
        }
        // replace drops whatever fragment the frame held, and every switch creates a new instance,
        // so a tab's state is not kept across switches.
        mTransaction.replace(R.id.fragment, nowFragment);
        mTransaction.commit();
    }


}
