/*
 * Shows the list of books fetched from the book API with the argument "2", with an optional ad
 * banner, a search box that filters the adapter as text is typed, and a category filter dialog.
 * bookServerRequest shows a BusyDialog and passes the response to loadOtherData, which stores it
 * in allBookList, allCategoryLists and allFilter and fills the adapter. Row callbacks split by
 * type: type 0 opens DetailsBookActivity, and any other type opens a share sheet for that book.
 * The share sheet either gives a link and text to the Facebook SDK's ShareDialog, or downloads the
 * cover with Glide, caches it and sends it as an image stream to one app package through a
 * chooser.
 */
package com.calrorel.ui.commingsoon;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrorel.DetailsBookActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.CommingsoonAdapter;
import com.calrorel.adapter.FilterListAdapter;
import com.calrorel.callbackinterface.FilterItemCallback;
import com.calrorel.customview.VerticalSpaceItemDecoration;
import com.calrorel.model.AdsRes;
import com.calrorel.model.BookList;
import com.calrorel.model.BookResponse;
import com.calrorel.model.CategoryList;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.Cache;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.Helpers;
import com.calrorel.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommingsoonFragment extends Fragment {
    private LinearLayout layoutforads;
    private RecyclerView recyclerview;
    private ImageView iv_banner;
    private CommingsoonAdapter mCommingsoonAdapter;
    private BusyDialog mBusyDialog;

    /**
     * Row gap handed to VerticalSpaceItemDecoration once in initUI; later changes to the field do
     * not reach the decoration.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    public SearchView searchView;
    /**
     * Current filter dialog, kept so its button listeners can dismiss it; replaced on each
     * alertfornewuser call.
     */
    AlertDialog alertDialog = null;
    /**
     * Categories from the last response; the same list object backs the filter dialog's adapter.
     */
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    /**
     * Unfiltered books from the last response, used to rebuild the rows after a category filter is
     * confirmed.
     */
    private ArrayList<BookList> allBookList = new ArrayList<>();
    /**
     * Category id to category, filled in loadOtherData with every category received; entries are
     * only added, never removed, in this class.
     */
    private HashMap<String, CategoryList> allFilter = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        layoutforads=view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview);
        iv_banner = view.findViewById(R.id.iv_banner);
        // Starts empty; rows arrive through addAllList when a response is handled.
        mCommingsoonAdapter = new CommingsoonAdapter(getActivity(), new ArrayList<BookList>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mCommingsoonAdapter);
        mCommingsoonAdapter.setOnItemClickListener(lCallback);
        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // Stops the swipe spinner at once; the BusyDialog shows progress for the request
                // instead.
                pullToRefresh.setRefreshing(false);
            }
        });
        bookServerRequest();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // Both items are shown on this screen: search filters the rows, and filter opens the
        // category dialog.
        myActionMenuItem.setVisible(true);
        filterItem.setVisible(true);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses the search field; returning false lets the default submit
                // handling run too.
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Guards against a text change before initUI has built the adapter. Each keystroke
                // runs the adapter's Filter with the whole current text.
                if (mCommingsoonAdapter != null) {
                    mCommingsoonAdapter.getFilter().filter(s.toString());
                }
                return false;
            }
        });
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                alertfornewuser();
                // Returning false leaves the click unconsumed, so the normal options-item handling
                // still runs after the dialog opens.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens a non-cancelable category dialog backed by allCategoryLists and seeded with allFilter
     * through addSelectedGroup; only its two buttons close it.
     */
    public void alertfornewuser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View yourCustomView = getLayoutInflater().inflate(R.layout.dialog_app_filter, null);
        builder.setView(yourCustomView);
        builder.setCancelable(false);
        alertDialog = builder.create();
        // The window exists only after create(); a transparent background lets the custom layout
        // draw its own shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        final TextView no_btn = yourCustomView.findViewById(R.id.no_btn);
        final TextView yes_botton = yourCustomView.findViewById(R.id.yes_botton);
        RecyclerView recyclerView = yourCustomView.findViewById(R.id.RecyclerViewGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final FilterListAdapter mGroupListAdapter = new FilterListAdapter(getContext(), allCategoryLists);
        recyclerView.setAdapter(mGroupListAdapter);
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
                // Clears the rows first, since the loop below only adds.
                mCommingsoonAdapter.removeAllData();

                HashMap<String, CategoryList> allCat = mGroupListAdapter.getallHashMa();
                // An empty selection leaves the list empty. Example: selected keys {"4"} and books
                // in categories "4", "1" keep only the category-"4" book.
                if (allCat.size() > 0) {
                    for (BookList bookList : allBookList) {
                        if (allCat.containsKey(bookList.getCategory_id())) {
                            mCommingsoonAdapter.addnewItem(bookList);
                        }
                    }
                }

            }
        });
    }

    /**
     * Fetches books with the "2" argument. Without network it shows a dialog and returns. On
     * success the possibly null body goes to loadOtherData, which returns early on null; on
     * failure only the busy dialog is dismissed.
     */
    private void bookServerRequest() {
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<BookResponse> call = apiService.Bookapi("2");
        call.enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                final BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();

                loadOtherData(mBookResponse);
            }

            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                mBusyDialog.dismis();

            }
        });
    }

    /**
     * Applies a book response: stores the lists, sets up the banner, fills the adapter and adds
     * every category to allFilter. This screen has no header text.
     */
    public void loadOtherData(final BookResponse mBookResponse) {
        // Hidden first so the banner stays off when there is no ad or the method returns early.
        layoutforads.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, which can happen before the
        // response arrives.
        if (mBookResponse == null || getActivity() == null) {
            return;
        }
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        // Cleared before adding so a refresh replaces the books instead of appending them.
        allBookList.clear();
        allBookList.addAll(mBookResponse.getData());
        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);

            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String link = mBookResponse.getAllads().getWeb_link();
                        if (!link.startsWith("https") && !link.startsWith("http")) {
                            link = "https://" + link;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(link));
                        startActivity(i);
                    }
                }
            });
        }
        if (mBookResponse.getAllCategoryList() != null) {
            mCommingsoonAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
        }
        // The adapter receives the allBookList object itself, after the categories.
        mCommingsoonAdapter.addAllList(allBookList);
        for (CategoryList categoryList : allCategoryLists) {
            allFilter.put(categoryList.getId(), categoryList);
        }
    }

    //////////////////Dialog//////////
    private Dialog dialog;
    /**
     * These views are looked up from the share dialog each time shareDialog runs.
     */
    private TextView btn_cancle_dialog;
    private LinearLayout layoutInstragram, layoutfacebook;
    /**
     * Rebuilt on every shareDialog call and read later, when the link-share option is tapped.
     */
    String textShare = "";

    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int type, int pos) {
            // pos is an adapter position resolved through getModelAt in both branches.
            if (type == 0) {
                BookList bookList = mCommingsoonAdapter.getModelAt(pos);
                Intent intent = new Intent(getActivity(), DetailsBookActivity.class);
                intent.putExtra("book_id", bookList.getId());
                startActivity(intent);
            } else {
                shareDialog(pos);
            }
        }
    };

    /**
     * Builds the share text from the menu_Comingsoon string, " -", the book info passed through
     * Logger.EmptyString and a fixed line. imagePath is the API base URL plus the cover photo
     * path, captured as final for the listeners below.
     */
    public void shareDialog(int pos) {
        BookList bookList = mCommingsoonAdapter.getModelAt(pos);
        final String imagePath = ApiClient.MAINURL + bookList.getCover_photo();
        textShare = getResources().getString(R.string.menu_Comingsoon) + " -" + Logger.EmptyString(bookList.getInfo());
        textShare = textShare + "\n" + "Πληροφορίες στο CalroRel App" + "\n";

        // The full-screen translucent theme, no title and non-cancelable setting mean only the
        // cancel button or the image option closes it; the link option leaves it open.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        dialog.setCancelable(false);
        dialog.show();
        layoutInstragram = dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook = dialog.findViewById(R.id.layoutfacebook);
        btn_cancle_dialog = dialog.findViewById(R.id.btn_cancle_dialog);

        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layoutfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = imagePath;
                url = url.replace("https", "http");
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(textShare)
                        .setContentUrl(Uri.parse(url))
                        .build();

                // The SDK dialog gets the share text as its quote and the cover URL as its content
                // link.
                ShareDialog.show(getActivity(), content);
            }
        });

        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is closed before the download, and the mBusyDialog field is
                // reused, replacing any earlier instance.
                dialog.dismiss();
                mBusyDialog = new BusyDialog(getActivity());
                mBusyDialog.show();

                // Glide loads the cover asynchronously; exactly one of the three callbacks below
                // ends each load.
                Glide.with(getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                mBusyDialog.dismis();
                                // The bitmap is written to the cache under the "share_image" name,
                                // and the returned Uri becomes the image stream to send.
                                Uri mImageUri = Cache.saveToCacheAndGetUri(bitmap, "share_image");
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");

                                shareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
                                // FLAG_ACTIVITY_NEW_DOCUMENT asks the platform to open the
                                // receiving activity as a separate document in recents.
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // Restricts the send intent to the named package, so the grant
                                // loop below only covers that package's activities.
                                shareIntent.setPackage("com.instagram.android");
                                // The chooser wraps the restricted intent and shows the given
                                // title.
                                Intent chooserIntent = Intent.createChooser(shareIntent, "Επιλέξτε για κοινοποίηση");
                                // Each activity that resolves the send intent gets access to the
                                // cached image's Uri. Without that grant the receiving app cannot
                                // open the stream.
                                for (ResolveInfo info : getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                    String packageName = info.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                startActivity(chooserIntent);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // Dismissed here and in onLoadFailed as well, so the busy dialog
                                // does not stay up when the load is cleared or fails.
                                mBusyDialog.dismis();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                mBusyDialog.dismis();
                            }
                        });
            }
        });
    }

    /**
     * Records an ad click; the response and any failure are ignored, so opening the link does not
     * wait on it.
     */
    public void saveAdsevent(String ads_id){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiService.saveAdsevent(ads_id);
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
