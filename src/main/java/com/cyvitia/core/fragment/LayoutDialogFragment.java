/*
 * A dialog fragment that shows a layout given by id and reports clicks on chosen views. It passes
 * each click to a DialogClickListener looked up through the parent fragment and the activity.
 * createArguments builds the arguments that onCreateView reads.
 */
package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.application.Application;
import com.cyvitia.core.util.AppHelper;

public final class LayoutDialogFragment extends DialogFragment
{
    
    /**
     * Calling it with no click ids stores an empty array, so no click listeners are set.
     */
    public static Bundle createArguments(final int layoutId, final int... clickIds)
    {
        final Bundle arguments = new Bundle();
        arguments.putInt("layout_id", layoutId);
        arguments.putIntArray("click_ids", clickIds);
        return arguments;
    }
    
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        
        Application.getBus(getActivity()).watch(this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
    	// Arguments must come from createArguments; onCreateView reads both keys from them.
    	final int layoutId = this.getArguments().getInt("layout_id");
    	// The container only supplies layout parameters; the fragment manager attaches the view.
    	final View result = inflater.inflate(layoutId, container, false);
    	
    	final int[] buttonIds = this.getArguments().getIntArray("click_ids");
    	
    	// Ids with no matching view in the layout are skipped by setClickListeners.
    	if ((buttonIds != null) && (buttonIds.length > 0))
    	{
			FragmentHelper.setClickListeners(result, buttonIds, new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Looked up on every click rather than kept, so the lookup sees the parent and
					// activity current at click time.
					final DialogClickListener listener = AppHelper.findInstanceInFragments(DialogClickListener.class, LayoutDialogFragment.this.getParentFragment(),
							LayoutDialogFragment.this.getActivity());
					if (listener != null)
					{
						listener.onDialogButtonClick(LayoutDialogFragment.this, v);
					}
				}
			});
    	}
    	
        return result;
    }

    
}
