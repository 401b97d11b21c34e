package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.AnimRes;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.util.AppHelper;

import java.util.List;

/**
 * Base for fragments that keep their own child back stack. canDismiss() lets the host hand the
 * back key to this fragment first.
 */
public abstract class BaseFragment extends BaseFragment2 implements Checkable {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this fragment contributes to the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_container, container, false);
    }

    @Override
    public void onStop() {
        // reset the animations of the topmost back stack entry and of its fragment, so that no animation is played
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Only the topmost entry is touched. The field names are internal members of the support
        // library's back stack record, operation and fragment, and are reached by reflection, so
        // they must match the library version in use.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            final FragmentManager.BackStackEntry backStackRecord = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            // clear enter animation of the entry
            AppHelper.setFieldValue("mEnterAnim", backStackRecord, 0);
            // get first operation of the entry
            final Object head = AppHelper.getFieldValue("mHead", backStackRecord);
            // A null head means the entry has no operation, so there is nothing more to reset.
            if (head != null) {
                // reset animation
                AppHelper.setFieldValue("enterAnim", head, 0);
                // get fragment of the operation
                final Fragment fragment = (Fragment) AppHelper.getFieldValue("fragment", head);
                if (fragment != null) {
                    // reset next animation of the fragment
                    AppHelper.setFieldValue("mNextAnim", fragment, 0);

                }
            }
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean consume;
        // popBackStack with flags 0 pops every entry above the one named "Home" and keeps "Home"
        // itself. If no entry has that name, nothing is popped.
        if (item.getItemId() == android.R.id.home) {
            // pop back to the 'Home' entry
            getChildFragmentManager().popBackStack(
                    "Home",
                    0);
            // The host activity must be of the cast type, or this throws ClassCastException.
            FragmentHelper.setHomeUpEnabled((android.support.v7.app.AppCompatActivity) getActivity(), false);
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @Override
    public boolean canDismiss() {
        final boolean dismissed;
        // retrieve the topmost fragment
        final FragmentManager fragmentManager = getChildFragmentManager();
        // With more than one entry, back is always consumed here. Either the top fragment handles
        // it (its canDismiss() returns true) or exactly one entry is popped. With one or no
        // entries false is returned and the caller handles back.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            final List<Fragment> fragments = fragmentManager.getFragments();
            // The last element of getFragments() is taken as the topmost fragment.
            final Checkable checkable = AppHelper.findInstanceOf(Checkable.class, fragments.get(fragments.size() - 1));
            if ((checkable != null) ? !checkable.canDismiss() : true) {
                // pop one item from back stack unless the topmost fragment handled it
                fragmentManager.popBackStack();
            }
            dismissed = true;
        } else {
            // when just one entry in back stack, nothing is handled here
            dismissed = false;
        }
        return dismissed;
    }

    /**
     * Method that replaces the current fragment with the one supplied considering the container is a child fragment's
     * container and 'back' has to finish the current fragment.
     *
     * @param fragment        The fragment to show.
     * @param rId             The resource id of the container the fragment should get.
     * @param fragmentTag     The tag to set for the fragment.
     * @param backStackName   The name to set for the back stack.
     */
    public final void replaceChildFragment(final Fragment fragment,
                                        final int rId,
                                        final String fragmentTag,
                                        final String backStackName) {
        // only replace when fragmentManager is not destroyed
        if (!getChildFragmentManager().isDestroyed()) {
            // When commit() is refused, the fragment is not shown and no back stack entry is
            // added. The call is not retried.
            try {
                final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // The order is enter, exit, pop enter, pop exit, so going back slides the other
                // way.
                ft.setCustomAnimations(
                        AnimRes.slide_in_right,
                        AnimRes.slide_out_left,
                        AnimRes.slide_in_left,
                        AnimRes.slide_out_right);
                // add generated fragment
                ft.replace(rId, fragment, fragmentTag);
                // set fragment to back stack for finishing it
                ft.addToBackStack(backStackName);
                ft.commit();
            } catch (final IllegalStateException ignored) {
                // commit is not possible any more, e.g. after the state was saved
            }
        }
    }


}
