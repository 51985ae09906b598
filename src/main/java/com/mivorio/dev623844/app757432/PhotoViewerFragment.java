/*
 * Builds one viewer page from its arguments bundle: title, caption, caption visibility and the
 * photo's asset path. The photo comes from ImageLoader at once when it is cached. Otherwise the
 * view is tagged with the path, and an ImageLoadTask fills it later, but only if the tag still
 * matches. setCaptionsVisible writes the state into the arguments before touching the view, so it
 * works with or without a view and the next onCreateView applies it.
 */
package com.mivorio.dev623844.app757432;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. The caption part shows or
 * hides with the captions state, which is kept in the arguments so a re-created page keeps it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys. newInstance writes them and onCreateView reads them, so both sides must
     * agree.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is held in a field, not in the arguments, so it is lost when the system
        // re-creates the fragment.
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        // captionLayout must be found first, or this call would only store the state and leave the
        // caption at its layout default.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        // A page the system re-created has no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag marks the path this view now waits for. ImageLoadTask sets the image only while
        // the tag still equals that path.
        photo.setTag(path);
        registerForContextMenu(photo);
        BitmapDrawable image = imageLoader.loadImage(path, new ImageLoadTask(photo, path));
        if (image != null) {
            photo.setImageDrawable(image);
            // A null tag means the view is filled, so no earlier task for this path can replace
            // the image.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view tree be freed while the fragment lives on.
        // setCaptionsVisible then skips the view until the next onCreateView.
        captionLayout = null;
    }

    public void setCaptionsVisible(boolean visible, boolean fromOptionsMenu) {
        // Written first so the state survives when there is no view; the arguments bundle stays
        // with the fragment across re-creation.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionLayout != null) {
            captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
