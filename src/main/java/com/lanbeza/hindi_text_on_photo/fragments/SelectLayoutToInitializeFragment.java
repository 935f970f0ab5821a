package com.lanbeza.hindi_text_on_photo.fragments;

import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.editor.EditorLayoutPreset;
import com.lanbeza.hindi_text_on_photo.models.Template;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Layouts tab: the layout presets, then the instant templates downloaded so far.
 */
public class SelectLayoutToInitializeFragment extends SelectFromListFragment {
    /**
     * Set when new instant templates have arrived, so that the tab reloads them.
     */
    public static boolean reloadInstantTemplatesOnShow = false;

    SelectLayoutToInitializeFragmentListener parentListener;

    public static SelectLayoutToInitializeFragment newInstance(SelectLayoutToInitializeFragmentListener parentListener) {
        SelectLayoutToInitializeFragment fragment = new SelectLayoutToInitializeFragment();
        fragment.parentListener = parentListener;
        return fragment;
    }

    @Override
    protected void initialize() {
        super.initialize();
        loadItems();
    }

    @Override
    protected void loadItems() {
        ArrayList<Object> items = new ArrayList<Object>(Arrays.asList(EditorLayoutPreset.values()));
        items.addAll(TemplatesManager.getInstance(getActivity()).getInstantTemplates());
        showItems(items, null);
    }

    /**
     * Reloads the list while reloadInstantTemplatesOnShow is set, and clears it.
     *
     * @return true if the list was reloaded
     */
    public boolean reloadInstantTemplatesIfNecessary() {
        if (!reloadInstantTemplatesOnShow || rootView == null) {
            return false;
        }

        reloadInstantTemplatesOnShow = false;
        loadItems();
        return true;
    }

    @Override
    protected void onItemSelected(Object item) {
        if (item instanceof EditorLayoutPreset) {
            parentListener.onLayoutToUseSelected((EditorLayoutPreset) item);
        } else {
            parentListener.onInstantTemplateItemSelected((Template) item);
        }
    }

    public interface SelectLayoutToInitializeFragmentListener {
        void onLayoutToUseSelected(EditorLayoutPreset editorLayoutPreset);

        void onInstantTemplateItemSelected(Template instantTemplate);
    }
}
