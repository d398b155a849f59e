/*
 * Turns fragment lifecycle and the user-visible hint into two subclass hooks: a hint change fires
 * onVisible or onInvisible only while resumed, onResume fires onVisible if the hint is set, and
 * onPause always fires onInvisible.
 */
package com.calrorel.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private boolean mResumed = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean statusForHintChanged = false;
        // The change is checked before the super call, because afterwards getUserVisibleHint
        // already returns the new value.
        if (mResumed && (isVisibleToUser != getUserVisibleHint()))
            statusForHintChanged = true;
        super.setUserVisibleHint(isVisibleToUser);
        if (statusForHintChanged) {
            if (isVisibleToUser)
                onVisible();
            else
                onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        onInvisible();
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

}
