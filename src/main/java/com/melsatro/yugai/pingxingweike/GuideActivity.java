/*
 * Shows a first-run pager of text pages and a start button. Pages are plain TextViews built from
 * PAGES and added or removed as the pager asks. The start button saves guide = yes through
 * Utils.saveData, opens LoginActivity and finishes, so back does not return to the guide.
 */
package com.melsatro.yugai.pingxingweike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatro.yugai.pingxingweike.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次启动引导页：翻看几页说明，点“立即体验”后记下 guide=yes 并进入登录。
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page count and order come only from this array; adding an entry adds a page with no other
     * change.
     */
    private static final String[] PAGES = {"发布需求，快速找到服务商", "参与竞标，承接任务获得收入", "担保交易，资金安全有保障"};

    @Override
    int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("欢迎使用");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the TextView itself, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built in code rather than inflated; destroyItem removes them again, so
                // the container holds only the pages the pager keeps alive.
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("guide", "yes");
                Utils.saveData(GuideActivity.this, map);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
