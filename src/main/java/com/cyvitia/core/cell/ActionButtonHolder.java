/*
 * Holds one action cell's button and icon image, and on bind tags both with the row position so a
 * shared click listener can tell which row was tapped. After a layout pass gives the item view a
 * nonzero size, the image's layout params are set to that size. setShown swaps the button and
 * image through ViewAnimUtils, but only while the item view is visible. hide removes the cell from
 * layout and cancels any animator stored in either view's animation tag.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.util.ViewAnimUtils;

public final class ActionButtonHolder extends BaseHolder {

    public final Button button;
    public final ImageView imageView;

    public ActionButtonHolder(View buttonItemView) {

        super(buttonItemView);

        button = (Button) buttonItemView.findViewById(android.R.id.text1);
        imageView = (ImageView) buttonItemView.findViewById(android.R.id.icon);

        // The listener passes itself to ViewAnimUtils.removeLayoutListener before reading the
        // size. If the width or height is zero on that pass, the image keeps its current layout
        // params.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {

                        View view = buttonItemView;
                        ViewAnimUtils.removeLayoutListener(view, this);

                        int width = view.getWidth();
                        int height = view.getHeight();

                        if ((width > 0) && (height > 0)) {
                            ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
                            imageViewParams.width = width;
                            imageViewParams.height = height;
                            imageView.setLayoutParams(imageViewParams);
                        }
                    }
                });
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        button.setTag(ViewIds.tag_id_position, position);
        imageView.setTag(ViewIds.tag_id_position, position);
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
        // Stores this holder on the button under the container tag, so code that receives the
        // clicked button can look up the holder through that tag.
        button.setTag(ViewIds.tag_id_parent_view_container, this);
    }

    public final void setShown(boolean shown) {
        // When the item view is GONE or INVISIBLE, the call does nothing, so a hidden cell never
        // starts a swap animation.
        if (itemView.getVisibility() == View.VISIBLE) {
            if (shown) {
                ViewAnimUtils.showSpinnerOver(button, imageView);
            } else {
                ViewAnimUtils.hideSpinnerOver(button, imageView);
            }
        }
    }

    public final void hide() {
        itemView.setVisibility(View.GONE);

        // Cancels any animator found under each view's animation tag, so nothing keeps animating
        // on a cell that is now GONE.
        com.nineoldandroids.animation.Animator buttonAnimation = (com.nineoldandroids.animation.Animator) button.getTag(ViewIds.tag_id_view_animation);
        if (buttonAnimation != null) {
            buttonAnimation.cancel();
        }
        com.nineoldandroids.animation.Animator imageAnimation = (com.nineoldandroids.animation.Animator) imageView.getTag(ViewIds.tag_id_view_animation);
        if (imageAnimation != null) {
            imageAnimation.cancel();
        }
    }
}
