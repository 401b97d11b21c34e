package com.cyvitia.core.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ColorResources;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Fragment for creating a view for a 'about' action.
 */
public class AboutFragment extends Fragment {

    /**
     * Keys shared by createArguments() and onCreateView(). Both must use the same names.
     */
    private static final String PARAM_TITLE_ID = "title_id";
    private static final String PARAM_DESCRIPTION_ID = "description_id";
    private static final String PARAM_ICON_ID = "icon_id";

    /**
     * Method that creates arguments for creating this view.
     * @param icon        The icon to show.
     * @param title       The title to show.
     * @param description The description to show.
     * @return  The arguments for creating this fragment.
     */
    public static Bundle createArguments(int icon, int title, int description) {
        // Passing 0 for an id leaves that view untouched, because onCreateView() only applies ids
        // greater than 0.
        final Bundle arguments = new Bundle();
        arguments.putInt(PARAM_TITLE_ID, title);
        arguments.putInt(PARAM_DESCRIPTION_ID, description);
        arguments.putInt(PARAM_ICON_ID, icon);
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.fragment_about, container, false);

        // set tinted icon
        final int iconId = getArguments().getInt(PARAM_ICON_ID);
        // getArguments() must be non-null, so the fragment has to be given createArguments(). A
        // missing key reads as 0 and is skipped.
        if (iconId > 0) {
            Drawable icon = getResources().getDrawable(iconId);
            // The tint below is applied to the drawable returned here, and that drawable is the
            // one set on the image view.
            icon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
            final int tint = getResources().getColor(ColorResources.onboarding_icon_tint);
            // A colour value of 0 is treated as no tint.
            if (tint != 0) {
                android.support.v4.graphics.drawable.DrawableCompat.setTint(icon, tint);
            }
            ((ImageView) rootView.findViewById(ViewIds.imageViewIcon)).setImageDrawable(icon);
        }
        final int titleId = getArguments().getInt(PARAM_TITLE_ID);
        if (titleId > 0) {
            // set text
            final TextView title = (TextView) rootView.findViewById(ViewIds.textViewTitle);
            title.setText(titleId);
        }
        final int descriptionId = getArguments().getInt(PARAM_DESCRIPTION_ID);
        if (descriptionId > 0) {
            // set text
            final TextView title = (TextView) rootView.findViewById(ViewIds.textViewDescription);
            title.setText(descriptionId);
        }
        // return filled view
        return rootView;
    }

}
