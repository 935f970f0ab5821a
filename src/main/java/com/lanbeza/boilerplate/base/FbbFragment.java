/*
 * Gives support fragments a fixed creation order: onCreateView runs inflateRootView and then
 * initialize, and hands back the rootView field; it does not call initializeVariables.
 */
package com.lanbeza.boilerplate.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbeza.boilerplate.utils.FbbUtils;

/**
 * A fragment built in the same steps as FbbDialogFragment.
 */
public abstract class FbbFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is ignored, so an implementation must store its view in rootView
        // before initialize runs.
        inflateRootView(inflater, container);
        initialize();
        return rootView;
    }

    protected abstract View inflateRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initialize();

    protected abstract void initializeVariables();

    public void log(String msg) {
        FbbUtils.log(getClass().getSimpleName(), msg);
    }
}
