/*
 * Runs fragment transactions for an activity or a given FragmentManager. It adds or replaces a
 * fragment in a container, optionally on the back stack, with or without slide animations, and
 * also removes fragments, pops the back stack and looks up the current fragment. Each added
 * fragment is tagged with the simple name of its class's superclass. getCurrentFragment therefore
 * finds a fragment only when the top back-stack entry's name equals that tag.
 */
package com.zenrilio.app.util.showoff.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrilio.app.R;

public class SHOFragmentUtils {

    /**
     * Transaction types; any value other than ADD_FRAGMENT is treated as a replace.
     */
    public static final int ADD_FRAGMENT = 0;
    public static final int REPLACE_FRAGMENT = 1;


    public static void openFragment(FragmentActivity activity, int resId, Fragment fragment, boolean addToBackStack, int type) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (type == ADD_FRAGMENT) {
            // The tag is the superclass's simple name: ProfileFragment extends BaseFragment gives
            // "BaseFragment". A class extending Fragment directly gets "Fragment", so such
            // fragments share one tag.
            fragmentTransaction.
                    add(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        } else  {
            fragmentTransaction.
                    replace(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        }

        // The back-stack entry is unnamed, so popBackStackByTag and getCurrentFragment cannot
        // address it by name.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        // commit throws IllegalStateException once the activity has saved its state; the exception
        // is printed and the transaction is not applied.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as openFragment, but on a manager the caller supplies, such as a child fragment
     * manager.
     */
    public static void openFragmentInFragment(FragmentManager fragmentManager, int resId, Fragment fragment, boolean addToBackStack, int type) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (type == ADD_FRAGMENT) {
            fragmentTransaction.
                    add(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        } else  {
            fragmentTransaction.
                    replace(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        }

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openFragmentAnimated(final FragmentActivity activity, int resId, final Fragment fragment, final boolean addToBackStack, final int type, final int animationIn, final int animationOut) {
        SHOFragmentUtils.openFragmentAnimated(activity, resId, fragment, addToBackStack, type, animationIn, animationOut, null);
    }

    private static void openFragmentAnimated(final FragmentActivity activity, int resId, final Fragment fragment, final boolean addToBackStack, final int type, final int animationIn, final int animationOut, String backStackTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same two animations serve both the forward transaction and its reverse on pop.
        fragmentTransaction.setCustomAnimations(animationIn,
                animationOut, animationIn, animationOut);

        if (type == ADD_FRAGMENT) {
            fragmentTransaction.
                    add(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        } else  {
            fragmentTransaction.
                    replace(resId, fragment, fragment.getClass().getSuperclass().getSimpleName());
        }

        if (addToBackStack) {
            // The entry is named backStackTag, which is null when called through the public
            // overload.
            fragmentTransaction.addToBackStack(backStackTag);
        }

        try {
            // Allows committing after state is saved, at the cost of the change being lost on
            // restore; any exception is ignored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }

    }

    public static void addFragmentWithHorizontalAnimation(final FragmentActivity activity, int resId, final Fragment fragment, final boolean addToBackStack) {
        openFragmentAnimated(activity, resId, fragment, addToBackStack, ADD_FRAGMENT, R.anim.enter_from_right, R.anim.exit_to_right);
    }

    /**
     * Always adds to the back stack under backstackTag. Passing the fragment's superclass simple
     * name lets getCurrentFragment find the fragment later.
     */
    public static void addFragmentWithHorizontalAnimationCustomBackstackTag(final FragmentActivity activity, int resId, final Fragment fragment, final String backstackTag) {
        openFragmentAnimated(activity, resId, fragment, true, ADD_FRAGMENT, R.anim.enter_from_right, R.anim.exit_to_right, backstackTag);
    }

    public static void clearBackStack(FragmentActivity activity) {
        // popBackStackImmediate runs each pop synchronously, so the count drops on every pass and
        // the loop ends.
        while ( activity.getSupportFragmentManager().getBackStackEntryCount() > 0 ) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public static void removeFragment(FragmentActivity activity, String tag) {

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag( tag);

        if (fragment != null) {
            // Uses a plain commit, so this throws if called after state is saved.
            activity.getSupportFragmentManager().beginTransaction().remove( fragment ).commit();
        }
    }

    public static void removeThisFragment(Fragment fragment) {
        SHOFragmentUtils.removeThisFragment(fragment, false);
    }

    public static void removeThisFragment(Fragment fragment, boolean popBackStack) {
        // Returns without effect when the fragment is not attached to a manager.
        if (fragment.getFragmentManager() == null) return;

        try {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            if (popBackStack) {
                // Queued after the removal; both run asynchronously.
                fragment.getFragmentManager().popBackStack();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void popBackStackByTag(FragmentActivity activity, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        try {
            // Pops back to and including the most recent entry named tag; IllegalStateException is
            // ignored.
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
        }
    }

    public static Fragment getCurrentFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // Uses the top entry's name as a fragment tag. With an empty back stack the index is -1
        // and getBackStackEntryAt throws.
        String tag = fragmentManager.getBackStackEntryAt(count - 1).getName();
        return fragmentManager.findFragmentByTag(tag);
    }
}
