/*
 * Shows the user's feature list from the server in a vertical list, with one banner ad above it.
 * Whenever the page becomes visible or is pulled to refresh, LoadMypreference requests the
 * features for the stored user ID, fills the adapter, then hands the response to loadOtherData,
 * which sets the banner and the side-menu ad. Tapping a row sends its id to the save/unsave
 * features request; tapping the banner records an ad event and opens the ad's link. Each request
 * shows a busy dialog held in a shared field and dismisses it when the call finishes.
 */
package com.calrorel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.MyFearureAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.model.AdsRes;
import com.calrorel.model.MyFeatureResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.PersistentUser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeaturesFragment extends BaseFragment {

    /**
     * Overwritten by each request; callbacks dismiss whatever dialog this field holds when they
     * run.
     */
    private BusyDialog mBusyDialog;
    private View view;

    private RecyclerView recyclerview;
    private MyFearureAdapter mMyFeatureAdapter;
    /**
     * Row clicks arrive here; the position is dropped and the int id is sent as a string, so id 12
     * becomes "12".
     */
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int position, int id) {
            SaveUnsaveMypreference(id + "");
        }
    };
    private ImageView iv_banner;
    private LinearLayout layoutforads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_new_release, container, false);
        initUI(view);

        return view;
    }

    private void initUI(final View view) {
        layoutforads = view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview);
        iv_banner = view.findViewById(R.id.iv_banner);
        // Starts with no rows; the first successful LoadMypreference response fills it.
        mMyFeatureAdapter = new MyFearureAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager mlinearlayoutcat = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mlinearlayoutcat);
        recyclerview.setAdapter(mMyFeatureAdapter);
        mMyFeatureAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMypreference();
                // Refreshing is turned off straight away, not when the request ends, leaving
                // progress to the busy dialog.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onVisible() {
        // Fires on every resume with the hint set and on every hint change to visible while
        // resumed, so the features are requested again each time the page appears.
        LoadMypreference();
    }

    public void LoadMypreference() {
        // The user ID comes from PersistentUser via the host activity.
        Call<MyFeatureResponse> call = ApiClient.getClient().create(ApiInterface.class).getMyfeatures(PersistentUser.getUserID(getActivity()));
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<MyFeatureResponse>() {
            @Override
            public void onResponse(Call<MyFeatureResponse> call, Response<MyFeatureResponse> response) {
                MyFeatureResponse mMyFeatureResponse = response.body();
                // The adapter is only touched when the body is non-null, its status is true and
                // its data is non-null.
                if (mMyFeatureResponse != null && mMyFeatureResponse.getStatus()) {
                    if (mMyFeatureResponse.getData() != null) {
                        mMyFeatureAdapter.addAllList(mMyFeatureResponse.getData());
                    }
                }
                // Called even with a null body, such as after an error status code, so the banner
                // is still hidden.
                loadOtherData(mMyFeatureResponse);
                mBusyDialog.dismis();
            }

            @Override
            public void onFailure(Call<MyFeatureResponse> call, Throwable t) {
                // A failed call just closes the dialog; the rows and banner stay as they were.
                mBusyDialog.dismis();
            }
        });
    }

    public void loadOtherData(final MyFeatureResponse mBookResponse) {

        // Hiding first means a null response or a response without an ad clears any banner shown
        // before.
        layoutforads.setVisibility(View.GONE);
        // A detached fragment has no activity, and returning skips the HomeActivity cast below;
        // when attached, the cast needs the host to be a HomeActivity.
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());

        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            // The image path in the ad is relative, so it is prefixed with ApiClient.MAINURL.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a banner without a link do nothing; otherwise the ad event is sent,
                    // then the link opens.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        // A view intent on the parsed URI hands it to whichever app the system
                        // picks.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            });
        }
    }

    public void SaveUnsaveMypreference(String ids) {

        // Only the tapped id is sent, and the reply is not read, so the rows are not reloaded
        // afterwards.
        Call<MyFeatureResponse> call = ApiClient.getClient().create(ApiInterface.class).saveunsavefeatures(PersistentUser.getUserID(getActivity()), ids);
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<MyFeatureResponse>() {
            @Override
            public void onResponse(Call<MyFeatureResponse> call, Response<MyFeatureResponse> response) {
                mBusyDialog.dismis();
            }

            @Override
            public void onFailure(Call<MyFeatureResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }

    public void saveAdsevent(String ads_id) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(ads_id);
        // No dialog and no handling of either result, so the event call does not delay opening the
        // link.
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
     * Nothing happens when hidden; requests in flight keep going.
     */
    @Override
    protected void onInvisible() {

    }
}
