/*
 * Hosts a two-tab pager that switches between a features page and a categories page. Tab titles
 * come from a string array resource indexed by page position. Pages are managed by the child
 * fragment manager, so they are nested inside this fragment.
 */
package com.calrorel.ui.mypreference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrorel.R;
import com.calrorel.fragment.CategoriesFragment;
import com.calrorel.fragment.FeaturesFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyPreferenceFragment extends Fragment {
    public ViewPager mViewPager;
    private ContactPagerAdapter mContactPagerAdapter;
    private TabLayout tabLayout;
    private Fragment fragment = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // TabLayout is linked before the adapter exists; it builds its tabs once the adapter is
        // set on the pager.
        tabLayout.setupWithViewPager(mViewPager);
        mContactPagerAdapter = new ContactPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mContactPagerAdapter);
    }

    public class ContactPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        private String tabTitles[];

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);
            // The array needs at least PAGE_COUNT entries, or getPageTitle indexes past its end.
            tabTitles = getResources().getStringArray(R.array.array_client_tab);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {

            // Only 0 and 1 are reachable because getCount is 2. Any other position returns
            // whatever the shared fragment field last held, or null.
            switch (position) {
                case 0:
                    fragment = new FeaturesFragment();
                    break;
                case 1:
                    fragment = new CategoriesFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
