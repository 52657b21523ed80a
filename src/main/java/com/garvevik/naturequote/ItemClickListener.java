package com.garvevik.naturequote;

/**
 * Receives clicks on the items of a photo grid.
 */
public interface ItemClickListener {

    /**
     * Opens the detail screen of the item at the given adapter position.
     */
    void openDetail(int position);
}
