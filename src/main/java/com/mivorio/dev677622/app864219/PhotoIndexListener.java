package com.mivorio.dev677622.app864219;

/**
 * Told which photo of an index was tapped.
 */
public interface PhotoIndexListener {
    void openPhotoDetail(int itemIndex);
}
