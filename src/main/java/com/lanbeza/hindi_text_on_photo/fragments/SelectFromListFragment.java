package com.lanbeza.hindi_text_on_photo.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbeza.boilerplate.base.FbbFragment;
import com.lanbeza.hindi_text_on_photo.R;

import java.util.List;

/**
 * A tab of the start screen: a list of items to pick from, with a line above it for loading and
 * error messages.
 */
public abstract class SelectFromListFragment extends FbbFragment {
    protected ListView lvItems;
    protected TextView tvMessage;
    protected ArrayAdapter<Object> itemsAdapter;
    boolean isInitStarted = false;

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_select_from_list, container, false);
        return rootView;
    }

    @Override
    protected void initialize() {
        initializeVariables();
    }

    @Override
    protected void initializeVariables() {
        tvMessage = rootView.findViewById(R.id.tvMessage);
        lvItems = rootView.findViewById(R.id.lvItems);
        itemsAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItemTitle(getItem(position)));
                return textView;
            }
        };
        lvItems.setAdapter(itemsAdapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(itemsAdapter.getItem(position));
            }
        });
    }

    protected abstract void onItemSelected(Object item);

    /**
     * Loads the tab's items the first time it is shown; a failed load is tried again the next
     * time.
     *
     * @return true if loading started
     */
    public boolean doInitIfNecessary() {
        if (isInitStarted || rootView == null) {
            return false;
        }

        isInitStarted = true;
        showMessage("Loading...");
        loadItems();
        return true;
    }

    protected abstract void loadItems();

    protected void onLoadItemsFailed(String error) {
        isInitStarted = false;
        showMessage("Failed to load. " + error);
    }

    protected String getItemTitle(Object item) {
        return item.toString();
    }

    /**
     * Shows the items, or the message when there are none.
     */
    protected void showItems(List<?> items, String messageWhenEmpty) {
        itemsAdapter.clear();
        itemsAdapter.addAll(items);
        showMessage(items.isEmpty() ? messageWhenEmpty : null);
    }

    /**
     * Shows the message above the list; null hides it.
     */
    protected void showMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }
}
