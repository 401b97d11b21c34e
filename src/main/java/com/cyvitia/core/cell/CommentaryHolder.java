/*
 * Score holder built from the commentary post layout. The factory inflates that layout with no
 * parent, and the private constructor leaves FACTORY as the only way for outside code to get one.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

public final class CommentaryHolder extends ScoreHolder {

    public static final ViewHolderFactory<CommentaryHolder> FACTORY =
            new ViewHolderFactory<CommentaryHolder>() {
        @Override
        public final CommentaryHolder create(LayoutInflater inflater) {
            return new CommentaryHolder(inflater.inflate(LayoutResources.cell_commentary_post, null));
        }};

    private CommentaryHolder(View itemView) {
        super(itemView);
    }
}
