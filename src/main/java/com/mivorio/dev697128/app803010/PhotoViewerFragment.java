/*
 * Builds one pager page. Its arguments carry the asset path, title, caption and caption
 * visibility; onCreateView fills the photo_page layout and asks ImageLoader for the picture, and
 * setCaptionsVisible toggles the caption box afterwards. The visibility flag is written back into
 * the arguments bundle, so a page recreated after a swipe or a configuration change shows the last
 * chosen state. The loader passed to newInstance is a plain field that recreation loses, hence the
 * fallback to the shared instance.
 */
package com.mivorio.dev697128.app803010;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captionBox;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not part of the saved state, so a fragment restored by the system starts with null here.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionBox = view.findViewById(R.id.caption_box);
        // Read from the arguments rather than a field, so it reflects the latest
        // setCaptionsVisible call even on a rebuilt view.
        captionBox.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag marks the path this view awaits; ImageLoadCallback shows a result only while it
        // still matches.
        photo.setTag(path);
        BitmapDrawable cached = imageLoader.loadDrawable(path, new ImageLoadCallback(photo, path));
        // A cache hit returns immediately and no callback follows, so the tag is cleared here just
        // as the callback would clear it.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means a later setCaptionsVisible on this page only records the
        // state and never touches a detached view.
        captionBox = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored first, so the choice survives even when the page currently has no view.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View box = captionBox;
        if (box == null) {
            return;
        }
        // Stops any fade still running, so an earlier fade-out cannot later hide a box that was
        // just shown.
        ViewCompat.animate(box).cancel();
        if (!animate) {
            // Alpha is reset because a cancelled fade may have left the box partly transparent.
            box.setAlpha(1f);
            box.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // The box starts transparent but visible so the fade-in is seen; a GONE view would not
            // be drawn at all.
            box.setAlpha(0f);
            box.setVisibility(View.VISIBLE);
            ViewCompat.animate(box).alpha(1f);
        } else {
            // The box stays VISIBLE while fading and becomes GONE only at the end, so the layout
            // reflows after the fade rather than before it.
            ViewCompat.animate(box).alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    box.setVisibility(View.GONE);
                }
            });
        }
    }
}
