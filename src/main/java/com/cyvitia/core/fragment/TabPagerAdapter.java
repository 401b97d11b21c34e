/*
 * A pager adapter built from pages given as fragment class, arguments and title. Fragments are
 * created by reflection when the pager asks for them. Live fragments are tracked by position in a
 * weak cache that follows creation, destruction and state restore.
 */
package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class TabPagerAdapter extends FragmentStatePagerAdapter
{
	private static final String TAG = TabPagerAdapter.class.getName();    

    /**
     * Three parallel lists indexed by page position, kept aligned by addPage.
     */
    ArrayList<Class> classes = new ArrayList<Class>(10);
    ArrayList<Bundle> bundles = new ArrayList<Bundle>(10);
    ArrayList<CharSequence> titles = new ArrayList<CharSequence>(10);
    
    /**
     * Weak references so the cache never keeps a fragment alive after the pager drops it.
     */
    HashMap<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>(10);
    
    private final FragmentManager fragmentManager;

    public TabPagerAdapter(final FragmentManager fm)
    {
        super(fm);
        
        this.fragmentManager = fm;
    }

    public final void addPage(final Class fragmentClass, final Bundle args, final CharSequence title)
    {
        this.classes.add(fragmentClass);
        this.bundles.add(args);
        this.titles.add(title);
    }
    
    @Override
    public CharSequence getPageTitle(final int position)
    {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment item = null;
        try
        {
            // Reflection needs an accessible no-argument constructor on each page class.
            item = (Fragment) this.classes.get(i).newInstance();
            item.setArguments(this.bundles.get(i));
            this.fragments.put(i, new WeakReference<Fragment>(item));
        }
        catch (InstantiationException e)
        {
            // On failure the error is logged and null is returned.
            CrashReporter.logError(TAG, "Failed to create fragment", e);
        }
        catch (IllegalAccessException e)
        {
            CrashReporter.logError(TAG, "Failed to create fragment", e);
        }
        return item;
    }

    @Override
    public int getCount()
    {
        return this.classes.size();
    }

    public final Fragment getCachedFragment(int index)
    {
        final WeakReference<Fragment> fragment = this.fragments.get(index);
        return (fragment != null) ? fragment.get() : null;
    }
    
    public final Fragment getCurrentFragment()
    {
		// Reads the support superclass's current-page field by name.
		final Object result = AppHelper.getFieldValue("mCurrentPrimaryItem", this);
		return (Fragment)result;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Drops the cache entry when the pager destroys the page.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }
    
    @Override
	public void restoreState(final Parcelable state, final ClassLoader loader)
	{
		super.restoreState(state, loader);
		if (state != null)
		{
			final Bundle bundle = (Bundle)state;
			bundle.setClassLoader(loader);
			// Rebuilt from the saved fragment entries, whose keys are "f" plus the position. For
			// example, "f2" maps to position 2.
			fragments.clear();
			for (final String key : bundle.keySet())
			{
				if (key.startsWith("f"))
				{
					final int index = Integer.parseInt(key.substring(1));
					final Fragment fragment = fragmentManager.getFragment(bundle, key);
					if (fragment != null)
					{
						this.fragments.put(index, new WeakReference<Fragment>(fragment));
					} 
				}
			}
		}
	}
}
