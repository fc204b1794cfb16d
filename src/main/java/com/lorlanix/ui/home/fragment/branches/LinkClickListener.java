package com.lorlanix.ui.home.fragment.branches;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * This is the click listener paired with the title link. It is deliberately a no-op.
 */
public final class LinkClickListener implements View.OnClickListener {

    /*Clicks on the link text do nothing*/
    @Override
    public void onClick(@NonNull final View view) {
    }
}
