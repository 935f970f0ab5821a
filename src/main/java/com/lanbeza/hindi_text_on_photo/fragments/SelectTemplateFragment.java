/*
 * Runs the Templates tab as a two-level list: the categories kept by TemplatesManager, then the
 * templates of one category. openedCategory tells which level is showing, so handleBackPressed can
 * return to the categories and report whether it did. Categories load through the manager's fetch.
 * A failure goes to the base class, which lets the next doInitIfNecessary try again.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import com.lanbeza.hindi_text_on_photo.controllers.TemplatesManager;
import com.lanbeza.hindi_text_on_photo.models.Template;
import com.lanbeza.hindi_text_on_photo.models.TemplateCategory;

import java.util.ArrayList;

/**
 * The Templates tab: the template categories from the server, then an opened category's
 * templates.
 */
public class SelectTemplateFragment extends SelectFromListFragment {
    SelectTemplateFragmentListener parentListener;
    /**
     * Null while the categories are listed; otherwise the category whose templates are shown.
     */
    TemplateCategory openedCategory = null;

    public static SelectTemplateFragment newInstance(SelectTemplateFragmentListener parentListener) {
        SelectTemplateFragment fragment = new SelectTemplateFragment();
        fragment.parentListener = parentListener;
        return fragment;
    }

    @Override
    protected void loadItems() {
        TemplatesManager.getInstance(getActivity()).getLatestTemplateDataFromServerIfRequired(false, new TemplatesManager.GetAllTemplatesDataListener() {
            @Override
            public void onGetAllTemplatesDataSuccessful(ArrayList<TemplateCategory> categories) {
                // Reads the categories through showCategories rather than from the callback
                // argument; both come from the manager's getItems.
                showCategories();
            }

            @Override
            public void onGetAllTemplatesDataError(String error) {
                onLoadItemsFailed(error);
            }
        });
    }

    private void showCategories() {
        openedCategory = null;
        showItems(TemplatesManager.getInstance(getActivity()).getItems(), "No templates yet");
    }

    @Override
    protected void onItemSelected(Object item) {
        // A clicked category opens in place. Its templates were parsed from the category's own
        // JSON, so no further request is made.
        if (item instanceof TemplateCategory) {
            openedCategory = (TemplateCategory) item;
            showItems(openedCategory.getTemplates(), "No templates in " + openedCategory);
        } else {
            parentListener.onTemplateSelected((Template) item);
        }
    }

    /**
     * @return true if an opened category was closed
     */
    public boolean handleBackPressed() {
        if (openedCategory == null) {
            return false;
        }

        showCategories();
        return true;
    }

    public interface SelectTemplateFragmentListener {
        void onTemplateSelected(Template template);
    }
}
