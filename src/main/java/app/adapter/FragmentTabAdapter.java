/*
 * Backs a fragment pager with a caller-owned fragment list, one page per element, plus optional
 * tab titles taken from a parallel array.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	
	public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes the titles array with the page position, so the array given to the four-argument
		// constructor should line up with the fragment list.
		return titles[position];
	}
}
