/*
 * Keeps one fragment visible in the container. showTab adds the chosen fragment on first use,
 * shows it and hides every other added fragment in one transaction, so fragments stay alive
 * between switches. The constructor shows index 0 before it starts listening. A checked child maps
 * to the fragment at the same index among the RadioGroup's direct children.
 */
package com.caltevex.comehelpme.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows in the container the fragment whose index matches the checked child of the RadioGroup;
 * the first fragment is shown at once.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final FragmentActivity mActivity;
    private final List<Fragment> mFragments;
    private final int mContainerId;
    private final RadioGroup mRadioGroup;
    /**
     * Starts at -1 so the first showTab(0) is not treated as a repeat.
     */
    private int mCurrentTab = -1;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        mActivity = activity;
        mFragments = fragments;
        mContainerId = containerId;
        mRadioGroup = radioGroup;
        showTab(0);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            // Children past the end of the fragment list map to nothing.
            if (mRadioGroup.getChildAt(i).getId() == checkedId && i < mFragments.size()) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        if (index == mCurrentTab || index >= mFragments.size()) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(mContainerId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Lets a switch go through even after the activity has saved its state, though that change
        // may then be lost on restore.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
    }
}
