/*
 * Callback for a tap on a photo, given its position.
 */
package com.mivorio.dev623844.app757432;

public interface OnPhotoClickListener {
    void onPhotoClicked(int position);
}
