/*
 * Trade tab page: it only supplies its layout for BaseFragment to inflate.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import com.melsatro.yugai.pingxingweike.R;

public class HomeTrade extends BaseFragment {


    @Override
    int getLayout() {
        return R.layout.fragment_home_main;
    }


}
