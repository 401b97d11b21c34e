package com.cyvitia.core.cell;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Event overview section with a title, a headline, a horizontal strip of user pictures and an
 * arrow that opens the full list. A spinner shows while the pictures load.
 */
public final class ProfileImagesCellHolder extends BaseHolder {

    public static final ViewHolderFactory<ProfileImagesCellHolder> FACTORY =
            new ViewHolderFactory<ProfileImagesCellHolder>() {
                @Override
                public final ProfileImagesCellHolder create(LayoutInflater inflater) {
                    return new ProfileImagesCellHolder(inflater.inflate(LayoutResources.cell_horizontal_user_images, null));
                }};

    public final TextView title;
    public final TextView headline;
    public final RecyclerView profileImages;
    public final View arrow;
    /**
     * Private, so only setLoading changes its visibility.
     */
    private final View progress;

    private ProfileImagesCellHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(ViewIds.textViewTitle);
        headline = (TextView) itemView.findViewById(ViewIds.textViewSubtitle);
        profileImages = (RecyclerView) itemView.findViewById(ViewIds.list_profile_images);
        arrow = itemView.findViewById(ViewIds.imageViewArrow);
        // A platform id from android.R, not one from ViewIds.
        progress = itemView.findViewById(android.R.id.progress);

        // The strip is only as tall and wide as its pictures.
        profileImages.setLayoutManager(new ShrinkWrapLayoutManager(itemView.getContext()));
    }

    /**
     * The arrow's click listener reads the row position from it.
     */
    @Override
    public final void bind(int position) {
        // This must run on every reuse, or the arrow keeps an earlier row's position.
        super.bind(position);

        arrow.setTag(ViewIds.tag_id_position, position);
    }

    /**
     * While loading, the spinner stands in for the headline.
     */
    public final void setLoading(boolean loading) {
        // Exactly one of spinner and headline is visible. GONE rather than INVISIBLE, so the
        // hidden one takes no space.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        headline.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
