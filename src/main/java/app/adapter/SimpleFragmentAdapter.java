/*
 * Feeds a fragment pager straight from a caller-supplied list, one page per element in list order,
 * with the page count read from the list on each call.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SimpleFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	
	public SimpleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
}
