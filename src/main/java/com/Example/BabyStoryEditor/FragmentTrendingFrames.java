/*
 * Hosts three frame categories in a ViewPager, with tabs in a MaterialTabHost and in a material
 * TabLayout that both follow the pager. The root view is kept in a field and built once, so later
 * onCreateView calls return it again, while setUpTabLayout runs every time to reattach the adapter
 * and rebuild the TabLayout. Pages 0 and 1 are FragmentDefFrames with categories DEFAULT and
 * FIRST, and page 2 is FragmentMyFrames. Reflection is used twice: to style the tab host's private
 * text views and to swap the pager's scroller for a SlowScroller.
 */
package com.Example.BabyStoryEditor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.lang.reflect.Field;

public class FragmentTrendingFrames extends Fragment implements MaterialTabListener {
    FragmentPagerAdapter pagerAdapter;
    private View view;

    private TrendingViewPagerAdapter trendAdapter;
    private MaterialTabHost trendTabHost;
    private ViewPager trendViewPager;
    private Typeface ttf;
    TabLayout tabLayout;
    /**
     * Localized titles of the three pages; its length sets the page count and its entries supply
     * the TabLayout titles.
     */
    String[] categoryArray = new String[3];
    /**
     * Both parameters are ignored, and the fragment gets an empty arguments bundle.
     */
    public static FragmentTrendingFrames newInstance(String param1, String param2) {
        FragmentTrendingFrames fragment = new FragmentTrendingFrames();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTrendingFrames() {
        // Required empty public constructor
    }
    /**
     * Hold the last FragmentDefFrames and FragmentMyFrames that getItem created; onActivityResult
     * forwards to fragment.
     */
    FragmentDefFrames fragment= null;
    FragmentMyFrames fragmentMyFrames = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tree is built only on the first call; when the fragment's view is recreated, the
        // cached tree and its listeners are reused.
        if (view == null) {

            categoryArray[0] = getActivity().getResources().getString(R.string.free);
            categoryArray[1] = getActivity().getResources().getString(R.string.baby_first);
            categoryArray[2] = getActivity().getResources().getString(R.string.my);


            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_fragment_trending_frames, container, false);
            ttf = Typeface.createFromAsset(getActivity().getAssets(), "Aileron-Thin.otf");
            trendTabHost = view.findViewById(R.id.trendTabHost);
            trendViewPager = view.findViewById(R.id.trendViewPager);


            MaterialTab tab1 = new MaterialTab(getActivity(),false);
            MaterialTab tab2 = new MaterialTab(getActivity(),false);
            MaterialTab tab3 = new MaterialTab(getActivity(),false);
            // Adding new tab for the categories
            trendTabHost.addTab(tab1.setText(ImageUtils.getSpannableString(getActivity(), ttf,categoryArray[0]))
                    .setTabListener(this));
            trendTabHost.addTab(tab2.setText(ImageUtils.getSpannableString(getActivity(), ttf,categoryArray[1]))
                    .setTabListener(this));
            trendTabHost.addTab(tab3.setText(ImageUtils.getSpannableString(getActivity(), ttf,categoryArray[2]))
                    .setTabListener(this));

            try {

                // Style the tab's private text view directly
                Field field =MaterialTab.class.getDeclaredField("text");
                field.setAccessible(true);
                ((TextView)field.get(tab1)).setText(categoryArray[0]);
                ((TextView)field.get(tab2)).setText(categoryArray[1]);
                ((TextView)field.get(tab3)).setText(categoryArray[2]);
                ((TextView)field.get(tab1)).setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                ((TextView)field.get(tab2)).setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                ((TextView)field.get(tab3)).setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                ((TextView)field.get(tab1)).setTypeface(ttf, Typeface.BOLD);
                ((TextView)field.get(tab2)).setTypeface(ttf, Typeface.BOLD);
                ((TextView)field.get(tab3)).setTypeface(ttf, Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The child fragment manager makes the page fragments belong to this fragment.
            trendAdapter = new TrendingViewPagerAdapter(getChildFragmentManager());
            trendAdapter.notifyDataSetChanged();
            trendViewPager.setAdapter(trendAdapter);

            // Both start on page 0. The listener below moves the tab host when the pager settles
            // on another page, and onTabSelected moves the pager the other way.
            trendTabHost.setSelectedNavigationItem(0);
            trendViewPager.setCurrentItem(0, true);
            // Keep the tab host selection in sync with the pager
            trendViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    trendTabHost.setSelectedNavigationItem(position);
                }
            });
            trendViewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
            changePagerScroller();
        }
        setUpTabLayout(savedInstanceState);
        return view;
    }

    /**
     * getItem creates a new page fragment on each call and records it in the outer fields.
     * FragmentPagerAdapter calls getItem only for pages not already held by its fragment manager.
     */
    private class TrendingViewPagerAdapter extends FragmentPagerAdapter {
        public TrendingViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            // Position 1, for example, gives a FragmentDefFrames whose arguments hold category
            // "FIRST"; a position other than 0, 1 or 2 would get one with no category.
            if(position == 2){
                fragmentMyFrames = new FragmentMyFrames();
                return fragmentMyFrames;
            }
            else {
                fragment = new FragmentDefFrames();
                Bundle bundle = new Bundle();
                if (position == 0) {
                    bundle.putString("category", "DEFAULT");
                }
                if (position == 1) {
                    bundle.putString("category", "FIRST");
                }
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return categoryArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryArray[position];
        }

    }

/**
 * Runs on every onCreateView, so setting the same adapter again and reattaching the TabLayout
 * keeps the tabs bound to the pager.
 */
private void setUpTabLayout(Bundle savedInstanceState) {

    trendViewPager.setAdapter(trendAdapter);
    // With only three pages, a limit of 3 keeps every page alive next to the current one once it
    // has been loaded.
    trendViewPager.setOffscreenPageLimit(3);
    // A reused view keeps its pager, so the listeners of the previous run are dropped first.
    trendViewPager.clearOnPageChangeListeners();
    trendViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

    });

    tabLayout = view.findViewById(R.id.tabLayout);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    // setupWithViewPager builds one tab per page, taking the titles from getPageTitle.
    tabLayout.setupWithViewPager(trendViewPager);
    int tabs = ((ViewGroup) tabLayout.getChildAt(0)).getChildCount();
    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
    int tabsCount = vg.getChildCount();
    // Walks the tab views inside the TabLayout's first child, which holds them, and gives each 20
    // px side margins and 5 px top and bottom margins; the values are raw pixels.
    for (int j = 0; j < tabsCount; j++) {
        View vgTab = vg.getChildAt(j);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vgTab.getLayoutParams();
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        layoutParams.topMargin = 5;
        layoutParams.bottomMargin = 5;
    }
}
    /**
     * Without saved state it asks pagerAdapter for a new page; after a restore it finds the
     * existing page by the tag FragmentPagerAdapter gives it.
     */
    private Fragment getFragment(int pos, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return pagerAdapter.getItem(pos);
        } else {
            return getChildFragmentManager().findFragmentByTag(getFragmentTag(pos));
        }
    }

    private String getFragmentTag(int pos) {
        // Matches the tag format FragmentPagerAdapter uses for its pages: "android:switcher:", the
        // pager id, then the position.
        return "android:switcher:" + R.id.trendViewPager + ":" + pos;
    }



    @Override
    public void onTabSelected(MaterialTab tab) {
        // Does nothing when the pager is not yet assigned.
        if(trendViewPager != null){
            trendViewPager.setCurrentItem(tab.getPosition(),true);
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the FragmentDefFrames most recently returned by getItem, if this instance
        // created one (pages restored from saved state are not created through getItem).
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void changePagerScroller() {
        try {
            // Replaces ViewPager's private mScroller field with a SlowScroller. On failure the
            // error is logged and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(trendViewPager, new SlowScroller(trendViewPager.getContext()));

        } catch (Exception e) {
            Log.e("texting", "error of change scroller ", e);
        }
    }

}
