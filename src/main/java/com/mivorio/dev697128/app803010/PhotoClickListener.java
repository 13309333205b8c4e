/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev697128.app803010;

public interface PhotoClickListener
{
	void onPhotoClicked(int position);
}
