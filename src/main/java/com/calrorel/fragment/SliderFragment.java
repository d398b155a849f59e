/*
 * Shows a single slider image, picked by an index into a list that all instances share.
 * newInstance stores the index and replaces the shared list; onCreateView loads the image at that
 * index from the server when the index is in range. Only the index is saved and restored across
 * re-creation.
 */
package com.calrorel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calrorel.R;
import com.calrorel.model.Newsimages;
import com.calrorel.server.ApiClient;
import com.calrorel.utils.ConstantFunctions;

import java.util.ArrayList;

public final class SliderFragment extends Fragment {

    private static final String KEY_CONTENT = "TestFragment:Content";
    private Context mContext;
    private int mContent = 0;
    /**
     * Static, so every instance reads the list passed to the most recent newInstance call.
     */
    private static ArrayList<Newsimages> allSliderimages = new ArrayList<>();

    public static SliderFragment newInstance(int content, ArrayList<Newsimages> sliderImagesList) {
        SliderFragment fragment = new SliderFragment();
        fragment.mContent = content;
        allSliderimages.clear();
        allSliderimages.addAll(sliderImagesList);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation newInstance is not called again, so the saved index replaces the
        // default 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getInt(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.row_tutorial, container, false);
        mContext = getActivity().getApplicationContext();
        ImageView imgDisplay = layoutView.findViewById(R.id.sliding_image);

        // An index past the end, such as 3 in a list of three, leaves the layout shown with no
        // image loaded.
        if (allSliderimages.size() > mContent) {
            Newsimages mNewsimages = allSliderimages.get(mContent);
            // The image name is a relative path joined to ApiClient.MAINURL.
            String imagePath = ApiClient.MAINURL + mNewsimages.getImage_name();
            Log.e("imagePath", imagePath);
            ConstantFunctions.loadImageNomal(imagePath, imgDisplay);
        }
        return layoutView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, mContent);
    }
}
