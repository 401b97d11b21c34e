/*
 * Keeps one fragment per action-bar tab. On first selection it creates the fragment and adds it to
 * the activity content view under the tag. Later it detaches the fragment when the tab is
 * unselected and reattaches it when the tab is selected again. The fragment is held weakly, and
 * when that reference is empty the fragment manager is searched by tag, so a fragment the manager
 * still holds is reused rather than duplicated.
 */
package com.cyvitia.core.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.TabListener;

import java.lang.ref.WeakReference;

public final class FragmentTabListener<T extends Fragment> implements TabListener {
    private final Class<T> fragmentClass;
    private final FragmentActivity activity;
    private final String tag;
    private final Bundle arguments;
    /**
     * Weak, so the listener does not keep the fragment alive on its own; it is null until a
     * fragment is first found or created.
     */
    private WeakReference<Fragment> fragmentRef = null;

    public FragmentTabListener(FragmentActivity fragmentActivity, Class<T> fragmentClass, String tag) {
        this.activity = fragmentActivity;
        // Always null here, so every fragment this listener creates gets null arguments.
        this.arguments = null;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Fragment fragment = null;
        // The tag lookup runs when nothing is cached or the cached fragment was collected,
        // recovering a fragment the manager already holds.
        if (this.fragmentRef == null || this.fragmentRef.get() == null) {
            fragment = this.activity.getSupportFragmentManager().findFragmentByTag(this.tag);
            if (fragment != null) {
                this.fragmentRef = new WeakReference<>(fragment);
            }
        } else {
            fragment = this.fragmentRef.get();
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(this.activity, this.fragmentClass.getName());
            fragment.setArguments(this.arguments);
            this.fragmentRef = new WeakReference<>(fragment);
            // Adding under the tag is what lets the tag lookup above find this fragment again
            // later.
            fragmentTransaction.add(android.R.id.content, fragment, this.tag);
            return;
        }
        fragmentTransaction.attach(fragment);
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Fragment fragment = (this.fragmentRef == null || this.fragmentRef.get() == null) ? null : this.fragmentRef.get();
        if (fragment != null) {
            fragmentTransaction.detach(fragment);
        }
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
