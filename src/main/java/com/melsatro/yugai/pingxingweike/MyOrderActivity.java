/*
 * Shows the user's orders on two swipeable pages, in progress and finished, each an OrderFragment
 * built once in onCreate and kept in mFragments. Tapping a tab label moves the ViewPager, and
 * onPageSelected recolors the labels so the current page's label shows the primary color. Page 0
 * is in progress and page 1 is finished, so the index order used in mFragments, onClick and
 * onPageSelected must agree.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.yugai.pingxingweike.fragment.OrderFragment;

public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "MyOrderActivity";

    @Bind(R.id.tv_underway)
    TextView mTvUnderway;
    @Bind(R.id.tv_over)
    TextView mTvOver;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * The two page fragments; getItem returns these same instances instead of creating new ones.
     */
    Fragment[] mFragments = new Fragment[2];

    @Override
    int getLayout() {
        return R.layout.activity_my_oreder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mFragments[0] = new OrderFragment(OrderFragment.OrderType.ING);
        mFragments[1] = new OrderFragment(OrderFragment.OrderType.OVER);
        mViewPager.setAdapter(new PagerAdapter());
        mViewPager.addOnPageChangeListener(this);
    }

    @OnClick({R.id.tv_underway, R.id.tv_over})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_underway: {
                mViewPager.setCurrentItem(0);
            }
            break;
            case R.id.tv_over:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Positions other than 0 and 1 leave the colors unchanged; the adapter's count is fixed at 2.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mTvUnderway.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mTvOver.setTextColor(ContextCompat.getColor(this, R.color.text_120));
        } else if (position == 1) {
            mTvOver.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mTvUnderway.setTextColor(ContextCompat.getColor(this, R.color.text_120));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter over mFragments with a fixed count of 2; the no-argument constructor passes in
     * the activity's support fragment manager.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter() {
            this(getSupportFragmentManager());
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
         * so the pages are removed and added again at that point.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
