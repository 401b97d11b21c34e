package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvitia.core.application.Application;

/**
 * stateBundle is kept across recreation through onSaveInstanceState(). Subclasses store small
 * values in it.
 */
public class BaseFragment2 extends Fragment {
    // state saved with the instance state
    public Bundle stateBundle = null;
    private String cacheKey = null;

    protected final int maxKeyLength = 180;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle is reused. Otherwise an empty one is created, so stateBundle is never
        // null after onCreate().
        if (savedInstanceState != null) {
            stateBundle = savedInstanceState.getBundle("state_bundle");
        }
        if (stateBundle == null) {
            stateBundle = new Bundle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("state_bundle", stateBundle);
        super.onSaveInstanceState( outState);
    }

    /**
     * Method that retrieves the cache bundle. This is build from class name + cache key suffix.
     *
     * @return  The bundle for use in this instance.
     */
    public final Bundle getCacheBundle() {
        // The key is built once per instance from the class name plus the suffix, so the suffix
        // must already be final on the first call. maxKeyLength (180) is passed along with it.
        if (cacheKey == null) {
            cacheKey = getClass().getName();
            String suffix = getCacheKeySuffix();
            if (suffix != null) {
                cacheKey += suffix;
            }
        }
        return FragmentHelper.getTempBundle( cacheKey, maxKeyLength);
    }

    /**
     * Method that is expected to return a suffix for identifying the fragment uniquely for caching purposes. Method is
     * not marked as abstract, so apps not having any suffix may ignore it.
     * @return  The suffix to be set for key class name.
     */
    protected String getCacheKeySuffix() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Application.getBus(getActivity()).watch(this);
    }

}
