/*
 * Supplies the font picker page to a ViewPager. totalPage sets the page count, and only position 0
 * has a fragment. Font choices reach the listener through a static field shared by every instance.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ImageViewPagerAdapter extends FragmentPagerAdapter {

  private Context _context;
  public static int totalPage = 1;
  /**
   * Because it is static, setFontListener on any instance replaces the listener for every caller
   * of invokeListenerCall.
   */
  static OnFontSelection fontListener;

  public ImageViewPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    _context = context;
  }

  @Override
  public Fragment getItem(int position) {

    Fragment fragment = null;
    // Any position other than 0 returns null.
    switch (position) {
      case 0:
        fragment = new ImageOneFragment();
        break;
    }
    return fragment;
  }

  public void setFontListener(OnFontSelection listener) {
    fontListener = listener;
  }

  public static void invokeListenerCall(String text) {
    if (fontListener != null) fontListener.onFontChange(text);
  }

  @Override
  public int getCount() {
    return totalPage;
  }
}
