/*
 * Shows a two-tab pager of FansFollowFragment pages and opens the tab chosen by the caller. The
 * adapter passes each page a "type" argument telling it which list to show. A TabPageIndicator
 * draws the tabs from the adapter's titles. initViews must run before the adapter is attached,
 * because it fills the pager and indicator fields.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.viewpagerindicator.TabPageIndicator;

public class CenterFansFollowActivity extends BaseActivity {

	private ViewPager viewPager;
	private TabPageIndicator indicator;
	/**
	 * These are the tab labels, and the array's length sets the page count.
	 */
	private final static String[] TITLE = new String[] { "关注(345)", "粉丝(345)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_follow);

		initTitle();
		setBaseTitle("关注与粉丝");

		initViews();
		// An "index" of 0 opens the first tab and 1 opens the second; 0 is used when the extra is
		// absent.
		int index = getIntent().getIntExtra("index", 0);

		FansFollowTabAdapter adapter = new FansFollowTabAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// The indicator takes its tabs from the pager's adapter, so the adapter is attached first.
		indicator.setViewPager(viewPager);
		viewPager.setCurrentItem(index);
	}

	class FansFollowTabAdapter extends FragmentPagerAdapter {

		public FansFollowTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			FansFollowFragment fanFollow = new FansFollowFragment();
			Bundle bundle = new Bundle();
			// Position 0 gets type 1 and position 1 gets type 2. The null default is never
			// reached, because the pager only asks for positions below getCount, which is 2.
			switch (position) {
			case 0:
				bundle.putInt("type", 1);
				fanFollow.setArguments(bundle);
				break;
			case 1:
				bundle.putInt("type", 2);
				fanFollow.setArguments(bundle);
				break;

			default:
				fanFollow = null;
				break;
			}
			return fanFollow;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position % TITLE.length].toUpperCase();
		}

		@Override
		public int getCount() {

			return TITLE.length;
		}

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_fans_follow);
		indicator = (TabPageIndicator) findViewById(R.id.fans_follow_indicator);
	}
}
