package com.lanbeza.hindi_text_on_photo.fragments;

import com.lanbeza.boilerplate.utils.FbbFileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Drafts tab: the folders of the user's drafts on the device.
 */
public class SelectOwnDraftsAndTemplatesFragment extends SelectFromListFragment {
    SelectOwnDraftsAndTemplatesFragmentListener parentListener;

    public static SelectOwnDraftsAndTemplatesFragment newInstance(SelectOwnDraftsAndTemplatesFragmentListener parentListener) {
        SelectOwnDraftsAndTemplatesFragment fragment = new SelectOwnDraftsAndTemplatesFragment();
        fragment.parentListener = parentListener;
        return fragment;
    }

    /**
     * Lists the draft folders again each time the tab is shown, as drafts come and go.
     *
     * @return true if the list was loaded
     */
    @Override
    public boolean doInitIfNecessary() {
        if (rootView == null) {
            return false;
        }

        loadItems();
        return true;
    }

    @Override
    protected void loadItems() {
        File[] folders = FbbFileSystem.getDraftsDirectory().listFiles();
        ArrayList<File> draftFolders = new ArrayList<>();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    draftFolders.add(folder);
                }
            }
        }
        showItems(draftFolders, "No drafts yet");
    }

    @Override
    protected String getItemTitle(Object item) {
        return ((File) item).getName();
    }

    @Override
    protected void onItemSelected(Object item) {
        parentListener.onOwnDraftTemplateSelected((File) item);
    }

    /**
     * The drafts list has no level to step out of.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public interface SelectOwnDraftsAndTemplatesFragmentListener {
        void onOwnDraftTemplateSelected(File selectedFolder);
    }
}
