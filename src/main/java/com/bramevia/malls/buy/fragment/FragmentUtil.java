package com.bramevia.malls.buy.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Tab switching: the fragments share one container, each is added the first time it is shown and
 * afterwards only hidden and shown, so it keeps its state.
 */
public class FragmentUtil {
    private int containerId;
    private Fragment[] fragments;
    /**
     * added[i] remembers an add queued in an earlier transaction that may not have run yet.
     */
    private boolean[] added;

    /**
     * fragments must not be null. An index outside the array matches nothing, so every added
     * fragment is only hidden.
     */
    public FragmentUtil(int containerId, Fragment[] fragments) {
        this.containerId = containerId;
        this.fragments = fragments;
        this.added = new boolean[fragments.length];
    }

    public void showFragment(FragmentActivity activity, int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                // commit runs later, so isAdded() is not yet true for a fragment added just before.
                if (!added[i] && !fragments[i].isAdded()) {
                    ft.add(containerId, fragments[i]);
                }
                added[i] = true;
                ft.show(fragments[i]);
            } else if (added[i] || fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // commit after the activity has saved its state throws IllegalStateException.
        ft.commit();
    }
}
