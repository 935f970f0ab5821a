package com.lanbeza.boilerplate.base;

import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbeza.boilerplate.utils.FbbUtils;

/**
 * A dialog fragment built in steps: inflateRootView assigns rootView, initialize sets it up and
 * initializeVariables looks up its views.
 */
public abstract class FbbDialogFragment extends DialogFragment {
    protected View rootView;

    protected abstract View inflateRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initialize();

    protected abstract void initializeVariables();

    public void log(String msg) {
        FbbUtils.log(getClass().getSimpleName(), msg);
    }
}
