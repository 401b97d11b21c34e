/*
 * Shows the splash layout with a bottom text rendered from an HTML string resource.
 * StartupActivity adds it through newInstance while the application environment is still
 * initialising. The public no-argument constructor lets the framework recreate it.
 */
package com.cyvitia.core.activity.startup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;

public final class SplashFragment extends Fragment
{
    public SplashFragment()
    {
        super();
    }
    
    public static SplashFragment newInstance()
    {
        return new SplashFragment();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View
            rootView = inflater.inflate(LayoutResources.fragment_splash, container, false);
        final TextView
            textBottom = (TextView)rootView.findViewById(ViewIds.textBottom);
        // Html.fromHtml turns the resource's markup into styled text, so tags show as formatting
        // rather than literally.
        textBottom.setText(Html.fromHtml(getString(StringResources.splash_text_bottom)));
        
        return rootView;
    }

}
