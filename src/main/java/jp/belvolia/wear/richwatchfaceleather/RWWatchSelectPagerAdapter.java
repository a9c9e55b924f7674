/*
 * Pages through watch themes, one page per title, with page i showing a new fragment for watch id
 * i + 1. setResources must run before the pager asks for a count. Returning POSITION_NONE makes
 * notifyDataSetChanged drop and recreate every page, so updated ownership state appears.
 */
package jp.belvolia.wear.richwatchfaceleather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import jp.belvolia.wear.richwatchfaceleather.fragments.RWWatchSelectFragment;

public class RWWatchSelectPagerAdapter extends FragmentStatePagerAdapter {

    String[] themeTitles;

    public RWWatchSelectPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        RWWatchSelectFragment fragment = new RWWatchSelectFragment();
        fragment.setWatchId(position+1);

        return fragment;
    }

    @Override
    public int getCount() {
        return themeTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return themeTitles[position];
    }

    public void setResources(String[] titles) {
        themeTitles = titles;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
