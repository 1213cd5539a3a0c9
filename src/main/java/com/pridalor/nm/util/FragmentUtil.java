/*
 * Works on the activity's support fragment manager: amITop compares by identity against the last
 * listed fragment, and remove either pops or finishes.
 */
package com.pridalor.nm.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentUtil {
    public static boolean amITop(FragmentActivity activity, Fragment fragment) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // An empty list gives false. With two fragments added to one container, only the one added
        // later counts as top.
        return !fragments.isEmpty() && fragments.get(fragments.size() - 1) == fragment;
    }

    /**
     * Takes the top screen away: pops the back stack, or finishes the activity when it is empty.
     */
    public static void remove(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous: the pop runs with the manager's pending transactions,
            // after this returns.
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
