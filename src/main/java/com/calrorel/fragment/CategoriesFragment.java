/*
 * Shows the user's preference list from the server in a vertical list, with one banner ad above
 * it. Each time the fragment becomes visible, or the list is pulled to refresh, LoadMypreference
 * fetches the list for the stored user ID, fills the adapter, then passes the same response to
 * loadOtherData for the banner and the side-menu ad. Tapping an item sends its id to the
 * save/unsave request, and tapping the banner logs an ad event and opens the ad's link. Each
 * request shows a busy dialog kept in one shared field and dismisses it when the call ends.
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
import com.calrorel.adapter.MyPreferenceAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.model.AdsRes;
import com.calrorel.model.MypreferenceResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.PersistentUser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends BaseFragment {

    /**
     * Reassigned by every request; the callbacks read this field when they run rather than keeping
     * their own dialog.
     */
    private BusyDialog mBusyDialog;
    private View view;

    private RecyclerView recyclerview;
    private MyPreferenceAdapter mMyPreferenceAdapter;
    /**
     * Adapter item clicks land here; only the id is used, turned into a string (id 7 becomes "7"),
     * and the position is ignored.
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

        view = inflater.inflate(R.layout.fragment_new_release_02, container, false);
        initUI(view);

        return view;
    }

    private void initUI(final View view) {
        layoutforads = view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview_category);
        iv_banner = view.findViewById(R.id.iv_banner);
        // Starts empty and stays empty until the first successful LoadMypreference response.
        mMyPreferenceAdapter = new MyPreferenceAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager mlinearlayoutcat = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mlinearlayoutcat);
        recyclerview.setAdapter(mMyPreferenceAdapter);
        mMyPreferenceAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefreshcatetory);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMypreference();
                // The swipe spinner is stopped at once, before the request returns; the busy
                // dialog shows progress instead.
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onVisible() {
        // Called on each resume with the hint set and on each hint change to visible while
        // resumed, so the list is fetched again every time the page is shown.
        LoadMypreference();
    }

    public void LoadMypreference() {

        // The user ID is read through PersistentUser with the host activity as context.
        Call<MypreferenceResponse> call = ApiClient.getClient().create(ApiInterface.class).myPreferenceURL(PersistentUser.getUserID(getActivity()));
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<MypreferenceResponse>() {
            @Override
            public void onResponse(Call<MypreferenceResponse> call, Response<MypreferenceResponse> response) {
                MypreferenceResponse mMyPreferenceResponse = response.body();
                // Only a non-null body with a true status and non-null data reaches the adapter;
                // anything else leaves it untouched.
                if (mMyPreferenceResponse != null && mMyPreferenceResponse.getStatus()) {
                    if (mMyPreferenceResponse.getData() != null) {
                        mMyPreferenceAdapter.addAllList(mMyPreferenceResponse.getData());
                    }
                }
                // Runs even when the body is null, such as on an error status code, so
                // loadOtherData still hides the banner.
                loadOtherData(mMyPreferenceResponse);
                mBusyDialog.dismis();
            }

            @Override
            public void onFailure(Call<MypreferenceResponse> call, Throwable t) {
                // On a network failure only the dialog is closed; the list and banner keep their
                // current state.
                mBusyDialog.dismis();
            }
        });
    }

    public void loadOtherData(final MypreferenceResponse mBookResponse) {

        // Hidden first, so a null response or one without an ad leaves no earlier banner showing.
        layoutforads.setVisibility(View.GONE);
        // getActivity is null once the fragment is detached, and returning here skips the
        // HomeActivity cast below; while attached, the host must be a HomeActivity for that cast
        // to succeed.
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());

        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            // The ad image path from the server is relative and is joined to ApiClient.MAINURL.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a link ignores taps; with one, the ad event is sent before
                    // the link is opened.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        // ACTION_VIEW with the parsed URI lets the system choose an app that
                        // handles it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            });
        }
    }

    public void SaveUnsaveMypreference(String ids) {

        // Sends only the clicked id; the reply is not read, so the list is not reloaded after
        // toggling an item.
        Call<MypreferenceResponse> call = ApiClient.getClient().create(ApiInterface.class).saveunsavepreference(PersistentUser.getUserID(getActivity()), ids);
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<MypreferenceResponse>() {
            @Override
            public void onResponse(Call<MypreferenceResponse> call, Response<MypreferenceResponse> response) {
                mBusyDialog.dismis();
            }

            @Override
            public void onFailure(Call<MypreferenceResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }

    public void saveAdsevent(String ads_id) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(ads_id);
        // Both outcomes are ignored and no busy dialog is shown, so logging the ad never holds up
        // opening the link.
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
     * Nothing is stopped when hidden; requests already enqueued still run to completion.
     */
    @Override
    protected void onInvisible() {

    }
}
