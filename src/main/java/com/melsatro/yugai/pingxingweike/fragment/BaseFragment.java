/*
 * Base for fragments whose subclasses supply only a layout id through getLayout. The root view is
 * inflated once and cached, so a later onCreateView returns the same view. startActivity is sent
 * through the host activity.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private ViewGroup contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflation happens only on the first call; when the view is recreated, the cached root is
        // returned again.
        if (contentView == null) {
            contentView = (ViewGroup) inflater
                    .inflate(getLayout(), container, false);
        }

        return contentView != null?contentView:super.onCreateView(inflater,container,savedInstanceState);
    }
    public ViewGroup getRootView() {
        return contentView;
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    abstract int getLayout();
}
