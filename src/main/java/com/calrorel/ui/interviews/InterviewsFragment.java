/*
 * Lists interviews fetched from the server, with pull-to-refresh, an optional ad banner and a
 * bottom sheet for details. Creating the view wires the sheet, the list and the refresh gesture,
 * then starts the first request. The response fills the adapter and goes through loadOtherData for
 * the ads. Item taps arrive through lCallback, which opens an audio player for interviews with a
 * podcast and otherwise shows the author and details in the sheet. The sheet cannot be dragged, so
 * its state changes only through the toggle button and showInformation, which share the same
 * expand-or-collapse rule.
 */
package com.calrorel.ui.interviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.AudioPlayerActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.InterviewsAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.customview.VerticalSpaceItemDecoration;
import com.calrorel.model.AdsRes;
import com.calrorel.model.InterViewList;
import com.calrorel.model.InterViewResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.Helpers;
import com.calrorel.utils.Logger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterviewsFragment extends Fragment {

    private ImageView iv_banner;
    private LinearLayout layoutforads;
    private BusyDialog mBusyDialog;

    private RecyclerView recyclerview;
    public SearchView searchView;

    private InterviewsAdapter mInterviewsAdapter;
    private int VERTICAL_ITEM_SPACE = 20;
    AlertDialog alertDialog = null;

    /**
     * Controls the details sheet. It is set once in initUI and read by both toggles.
     */
    BottomSheetBehavior sheetBehavior;
    private TextView text_autho_name, longdetails;

    private ImageView cancelPoppp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_interviews, container, false);
        // Needed so that onCreateOptionsMenu is called, which hides the search and filter entries.
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        LinearLayout layoutBootomsheet = root.findViewById(R.id.layoutBootomsheet);
        // BottomSheetBehavior.from throws unless the sheet view is a direct child of a
        // CoordinatorLayout with a BottomSheetBehavior attached.
        sheetBehavior = BottomSheetBehavior.from(layoutBootomsheet);

        layoutforads = root.findViewById(R.id.layoutforads);
        recyclerview = root.findViewById(R.id.recyclerview);
        iv_banner = root.findViewById(R.id.iv_banner);
        recyclerview = root.findViewById(R.id.recyclerview);
        mInterviewsAdapter = new InterviewsAdapter(getActivity(), new ArrayList<>());
        final LinearLayoutManager mLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(mLayout);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mInterviewsAdapter);
        mInterviewsAdapter.setOnItemClickListener(lCallback);

        cancelPoppp=root.findViewById(R.id.cancelPoppp);
        text_autho_name = root.findViewById(R.id.text_autho_name);
        longdetails = root.findViewById(R.id.longdetails);

        // Any state other than expanded, such as collapsed or settling, expands the sheet; an
        // expanded sheet collapses.
        cancelPoppp.setOnClickListener(v -> {
            if (sheetBehavior.getState()!= BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

        // With dragging off the user cannot swipe the sheet, so the button and showInformation are
        // the only ways to move it.
        sheetBehavior.setDraggable(false);

        final SwipeRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // The spinner stops at once, and the busy dialog shows progress while the request
                // runs.
                pullToRefresh.setRefreshing(false);
            }
        });

        bookServerRequest();
    }
    
    /**
     * Uses the same toggle as the button, so tapping an item while the sheet is expanded collapses
     * it. The text is still replaced with the new interview's.
     */
    public void showInformation(InterViewList data){
    
        if (sheetBehavior.getState()!= BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }

        // fromHtml renders any markup in the author name as styled text. The details are set as
        // given, and LinkMovementMethod lets any clickable spans in them respond to taps.
        text_autho_name.setText(Html.fromHtml(data.getAuthor_name()));
        longdetails.setText(data.getDetails());
        longdetails.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*Get All Interviews request*/
    private void bookServerRequest() {
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InterViewResponse> call = apiInterface.Interview();
        call.enqueue(new Callback<InterViewResponse>() {
            @Override
            public void onResponse(Call<InterViewResponse> call, Response<InterViewResponse> response) {
                InterViewResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                // The adapter is filled only when both the body and its list are present; the ads
                // are then handled even if the list is missing.
                if (mBookResponse != null && mBookResponse.getData() != null)
                    mInterviewsAdapter.addAllList(mBookResponse.getData());

                loadOtherData(mBookResponse);

            }

            @Override
            public void onFailure(Call<InterViewResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }

    //load the side menu ad and the ad banner
    public void loadOtherData(final InterViewResponse mBookResponse) {
        // Returns when the body is null or the fragment is detached. The host is cast to
        // HomeActivity for the side-menu ad, which is passed even when null.
        if (mBookResponse == null || getActivity() == null)
            return;
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        // The banner area is only ever made visible here, so it keeps its layout visibility until
        // an ad arrives, and a later reply without an ad leaves an earlier banner in place.
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        // A link without a scheme gets https prepended; one starting with "http"
                        // or "https" is left unchanged.
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(url));
                        startActivity(myIntent);
                    }
                }
            });

        }
    }

    /*Save Ads Event by user*/
    public void saveAdsevent(String ads_id) {
        // Reports the ad click. The reply and any failure are ignored, and the link opens
        // regardless.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiInterface.saveAdsevent(ads_id);
        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {


            }

            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {

            }
        });
    }

    /**
     * pos is ignored, and position indexes the adapter's models. When Logger.EmptyString of the
     * podcast equals "" ignoring case, the details sheet is shown; any other value opens the audio
     * player.
     */
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int pos, int position) {
            InterViewList model = mInterviewsAdapter.getModelAt(position);
            if(Logger.EmptyString(model.getPodcast()).equalsIgnoreCase(""))
            {
                showInformation(model);
            }else {
                Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);

                // The interview goes in as a Serializable under "objects", inside a Bundle stored
                // under "extra", so the receiver has to read the bundle first and then the object.
                Bundle args = new Bundle();
                args.putSerializable("objects", model);
                intent.putExtra("extra", args);
                startActivity(intent);
            }

        }
    };
}
