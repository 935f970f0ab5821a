/*
 * Runs the Memes tab as a two-level list on top of SelectFromListFragment: first the distinct tags
 * from TaggedImagesManager, then the images of one tag. openedTag records which level is shown;
 * showTags clears it, picking a tag sets it, and handleBackPressed reads it to step back. When an
 * image's full-size file already exists, a picked image goes to the parent listener at once.
 * Otherwise that file is downloaded first and the image is handed over once the download is done.
 */
package com.lanbeza.hindi_text_on_photo.fragments;

import com.lanbeza.hindi_text_on_photo.controllers.ServerContent;
import com.lanbeza.hindi_text_on_photo.controllers.TaggedImagesManager;
import com.lanbeza.hindi_text_on_photo.models.TaggedImage;

/**
 * The Memes tab: the image tags from the server, then an opened tag's images. A picked image is
 * handed on once its full-size file is on the device.
 */
public class SelectTaggedImageInViewPagerFragment extends SelectFromListFragment {
    SelectTaggedImageFragmentListener parentListener;
    /**
     * Null while the tag list is shown; otherwise the tag whose images are shown.
     */
    String openedTag = null;

    public static SelectTaggedImageInViewPagerFragment newInstance(SelectTaggedImageFragmentListener parentListener) {
        SelectTaggedImageInViewPagerFragment fragment = new SelectTaggedImageInViewPagerFragment();
        fragment.parentListener = parentListener;
        return fragment;
    }

    @Override
    protected void loadItems() {
        // false lets the manager reuse the images it already keeps instead of always fetching
        // again.
        TaggedImagesManager.getInstance(getActivity()).getAllTaggedImageTagsFromServerIfRequired(false, new TaggedImagesManager.GetAllTaggedImageTagsListener() {
            @Override
            public void onGetAllTaggedImageTagsSuccessful() {
                showTags();
            }

            @Override
            public void onGetAllTaggedImageTagsError(String error) {
                onLoadItemsFailed(error);
            }
        });
    }

    private void showTags() {
        openedTag = null;
        showItems(TaggedImagesManager.getInstance(getActivity()).getTags(), "No images yet");
    }

    @Override
    protected void onItemSelected(Object item) {
        // Tags are listed as Strings and images as TaggedImage objects, so the item's type tells
        // which level was clicked.
        if (item instanceof String) {
            openedTag = (String) item;
            showItems(TaggedImagesManager.getInstance(getActivity()).getTaggedImages(openedTag), "No images in " + openedTag);
            return;
        }

        final TaggedImage taggedImage = (TaggedImage) item;
        // A file kept from an earlier download is reused with no request.
        if (taggedImage.getAvailableFullSizeImageFile().exists()) {
            parentListener.onTaggedImageSelected(taggedImage);
            return;
        }

        // The message names the image through TaggedImage's toString, which is its name.
        showMessage("Downloading " + taggedImage + "...");
        TaggedImagesManager.getInstance(getActivity()).downloadFullSizeImage(taggedImage, new ServerContent.FetchListener() {
            @Override
            public void onFetchDone() {
                // Hides the download message before handing over; on error the message stays and
                // shows the reason.
                showMessage(null);
                parentListener.onTaggedImageSelected(taggedImage);
            }

            @Override
            public void onFetchError(String error) {
                showMessage("Failed to download " + taggedImage + ". " + error);
            }
        });
    }

    /**
     * @return true if an opened tag was closed
     */
    public boolean handleBackPressed() {
        if (openedTag == null) {
            return false;
        }

        showTags();
        return true;
    }

    public interface SelectTaggedImageFragmentListener {
        void onTaggedImageSelected(TaggedImage taggedImage);
    }
}
