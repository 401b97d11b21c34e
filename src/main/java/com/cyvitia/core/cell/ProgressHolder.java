/*
 * Loading-indicator cell made by FACTORY that exposes the progress bar found under the platform id
 * android.R.id.progress, so its layout must use that platform id rather than an app-defined one.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvitia.core.LayoutResources;

public final class ProgressHolder extends BaseHolder {
    public static final ViewHolderFactory<ProgressHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_progress, null);
            return new ProgressHolder(view);
        }
    };

    public final ProgressBar progress;

    protected ProgressHolder(View view) {
        super(view);

        this.progress = (ProgressBar) view.findViewById(android.R.id.progress);
    }
}
