/*
 * Shows the signed-in user's book list from the server, with an optional ad banner and a category
 * filter dialog. initUI sets up an empty adapter and calls bookServerRequest, whose callback
 * passes the parsed response to loadOtherData. loadOtherData refills the shared fields
 * allBookList, allCategoryLists and allFilter, then reloads the adapter. The filter dialog and the
 * item click callback both read that state. A details screen opened with request code 1010 causes
 * onActivityResult to fetch the list again.
 */
package com.calrorel.ui.mylist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.DetailsBookActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.ReviewsDetailsBookActivity;
import com.calrorel.adapter.FilterListAdapter;
import com.calrorel.adapter.MyListAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.customview.VerticalSpaceItemDecoration;
import com.calrorel.model.AdsRes;
import com.calrorel.model.BookList;
import com.calrorel.model.BookResponse;
import com.calrorel.model.CategoryList;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.Helpers;
import com.calrorel.utils.PersistentUser;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyListFragment extends Fragment {
    private RecyclerView recyclerview;
    private MyListAdapter mMyListAdapter;
    private BusyDialog mBusyDialog;
    private ImageView iv_banner;
    private LinearLayout layoutforads;
    private int VERTICAL_ITEM_SPACE = 20;
    public SearchView searchView;
    AlertDialog alertDialog = null;
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    private ArrayList<BookList> allBookList = new ArrayList<>();
    private HashMap<String, CategoryList> allFilter = new HashMap<>();
    /**
     * Only position is used. It indexes the adapter's current rows, which may be a filtered subset
     * of allBookList. Type "4" (compared ignoring case) opens the reviews screen without a result.
     * Any other type opens the details screen under request code 1010, so returning from it
     * reloads the list.
     */
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int groupPosition, int position) {
            BookList mBook = mMyListAdapter.getModelAt(position);
            if (mBook.getBook_type().equalsIgnoreCase("4")) {
                Intent mIntent = new Intent(getActivity(), ReviewsDetailsBookActivity.class);
                mIntent.putExtra("book_id", mBook.getId());
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(getActivity(), DetailsBookActivity.class);
                mIntent.putExtra("book_id", mBook.getId());
                startActivityForResult(mIntent, 1010);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this call the host never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        layoutforads = view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview);
        iv_banner = view.findViewById(R.id.iv_banner);
        mMyListAdapter = new MyListAdapter(getActivity(), new ArrayList<BookList>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mMyListAdapter);
        mMyListAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // The spinner stops right away rather than when the response arrives; the busy
                // dialog shown by bookServerRequest covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });
        // Initial load. It runs on every view creation, so returning to this fragment fetches the
        // list again.
        bookServerRequest();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // Both items come from the shared menu resource and are hidden on this screen.
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * The dialog cannot be cancelled with back or an outside touch, so only its two buttons close
     * it. The filter adapter receives allCategoryLists and the current allFilter, which
     * loadOtherData fills with every loaded category.
     */
    public void alertfornewuser() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_app_filter, null);
        mBuilder.setView(mView);
        mBuilder.setCancelable(false);
        alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final TextView no_btn = mView.findViewById(R.id.no_btn);
        final TextView yes_botton = mView.findViewById(R.id.yes_botton);

        RecyclerView RecyclerViewGroup = mView.findViewById(R.id.RecyclerViewGroup);
        RecyclerViewGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        final FilterListAdapter mGroupListAdapter = new FilterListAdapter(getContext(), allCategoryLists);
        RecyclerViewGroup.setAdapter(mGroupListAdapter);
        mGroupListAdapter.addSelectedGroup(allFilter);
        mGroupListAdapter.notifyDataSetChanged();

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        yes_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Rebuilds the visible list from allBookList, keeping books whose category id is a
                // key of the selected map. For example, with "3" selected and books in categories
                // 3, 5 and 3, two books remain. If nothing is selected, the list stays empty.
                // allFilter itself is not updated here.
                mMyListAdapter.removeAllData();
                HashMap<String, CategoryList> allid = mGroupListAdapter.getallHashMa();
                if (allid.size() > 0) {
                    for (BookList mModel : allBookList) {
                        if (allid.containsKey(mModel.getCategory_id())) {
                            mMyListAdapter.addnewItem(mModel);
                        }
                    }
                }
            }
        });
    }

    private void bookServerRequest() {
        // Without a network connection only a dialog is shown; no request is made and the current
        // list is kept.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
        } else {
            mBusyDialog = new BusyDialog(getActivity());
            mBusyDialog.show();
            ApiClient.getClient().create(ApiInterface.class)
                    .mylistURL(PersistentUser.getUserID(getActivity()))
                    .enqueue(new Callback<BookResponse>() {
                        @Override
                        public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                            // Retrofit returns a null body for non-2xx responses; loadOtherData
                            // treats null as nothing to show.
                            final BookResponse mBookResponse = response.body();
                            mBusyDialog.dismis();
                            loadOtherData(mBookResponse);
                        }

                        @Override
                        public void onFailure(Call<BookResponse> call, Throwable t) {
                            // On failure the dialog closes and the list keeps its previous
                            // contents.
                            mBusyDialog.dismis();
                        }
                    });
        }
    }

    /**
     * The banner is hidden first, so it stays hidden when the response is null or carries no ad.
     * The getActivity check covers a callback that arrives after the fragment is detached. The
     * host must be a HomeActivity, because of the cast below.
     */
    public void loadOtherData(final BookResponse mBookResponse) {
        layoutforads.setVisibility(View.GONE);
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());

        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            // The ad image path is relative and is joined to the API base URL.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the response captured when the listener was set, so a click opens that
                    // load's ad. The event is saved before the browser intent is sent.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        Intent mIntent = new Intent(Intent.ACTION_VIEW);
                        mIntent.setData(Uri.parse(url));
                        startActivity(mIntent);
                    }
                }
            });
        }
        if (mBookResponse.getAllCategoryList() != null) {
            mMyListAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
        }
        // The adapter is emptied before the full list is added, which discards any filter chosen
        // earlier.
        mMyListAdapter.removeAllData();
        mMyListAdapter.addAllList(allBookList);
        // Categories are keyed by id, so a repeated id keeps the last one.
        for (CategoryList mModel : allCategoryLists) {
            allFilter.put(mModel.getId(), mModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the details screen; the list is reloaded whatever the
        // result code.
        if (requestCode == 1010) {
            bookServerRequest();
        }
    }

    /**
     * Fire-and-forget. Both callbacks are empty, so the outcome is neither checked nor shown to
     * the user.
     */
    public void saveAdsevent(String ads_id) {
        Call<AdsRes> call = ApiClient.getClient()
                .create(ApiInterface.class)
                .saveAdsevent(ads_id);
        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {
            }

            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {
            }
        });
    }
}
