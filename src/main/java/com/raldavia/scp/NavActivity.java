/*
 * Shows a three-page swipeable intro with a row of indicator images that follows the current page,
 * and leaves for MainActivity when the button is tapped. onCreate puts the three fragments into
 * one list, and MyViewPagerAdapter serves pages from it by index. The page listener passes each
 * selected index to selectSign, which highlights the indicator image at that index. On the last
 * page the indicator row is hidden.
 */
package com.raldavia.scp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldavia.scp.fragment.NavOneFragment;
import com.raldavia.scp.fragment.NavThreeFragment;
import com.raldavia.scp.fragment.NavTwoFragment;

import java.util.ArrayList;

public class NavActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayout signs;
    private Button go_btn;
    private ArrayList<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_viewpage);
        viewPager = findViewById(R.id.view_pager);
        signs = findViewById(R.id.signs);
        go_btn = findViewById(R.id.go_btn);
        // Finishing after starting MainActivity takes the intro off the back stack, so Back from
        // the main screen does not return here.
        go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavActivity.this, MainActivity.class);
                startActivity(intent);
                NavActivity.this.finish();
            }
        });

        NavOneFragment oneFragment = new NavOneFragment();
        NavTwoFragment twoFragment = new NavTwoFragment();
        NavThreeFragment threeFragment = new NavThreeFragment();
        fragmentList = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // List order is page order: indices 0 to 2 are pages one to three, and selectSign uses the
        // same indices for the indicator images.
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        viewPager.setAdapter(new MyViewPagerAdapter(fragmentManager, fragmentList));
        // With only three pages, a limit of 3 keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectSign(position);
                // Index 2 is the last page, so the indicator row is hidden there and shown again
                // on swiping back.
                if (position == 2) {
                    signs.setVisibility(View.GONE);
                } else {
                    signs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each child of signs is cast to ImageView, so the layout must hold only images. Child i gets
     * the start image when i equals position and the gray image otherwise; for example, position 1
     * with three children gives gray, start, gray. A position past the child count leaves all of
     * them gray.
     */
    private void selectSign(int position) {
        int childCount = signs.getChildCount();
        for (int i=0;i<childCount;i++) {
            ImageView sign = (ImageView) signs.getChildAt(i);
            if (position != i) {
                sign.setImageResource(R.mipmap.gray_sign);
            } else {
                sign.setImageResource(R.mipmap.start_sign);
            }
        }
    }

    public static class MyViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;
        private FragmentManager fm;

        public MyViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fm = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            // An index past the end of the list yields null instead of throwing.
            return i > fragmentList.size() - 1 ? null : fragmentList.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
