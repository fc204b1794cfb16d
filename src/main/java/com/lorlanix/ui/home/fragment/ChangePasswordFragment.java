package com.lorlanix.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorlanix.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 */
public final class ChangePasswordFragment extends Fragment{
    /**
     * Inflates the change-password layout without attaching it to the container, because the
     * fragment manager attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    /**
     * Overrides onDestroyView only to call the superclass; nothing else runs here.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }



}
