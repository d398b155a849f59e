/*
 * Loads a list of events from the server and shows it in a RecyclerView, with an optional ad
 * banner, a category filter dialog and share options for each item. initUI wires the adapter and
 * pull-to-refresh and starts bookServerRequest. Its Retrofit callback hands the response to
 * loadOtherData, which refills the shared allBookList, allCategoryLists and allFilter and pushes
 * the books to the adapter. alertfornewuser rebuilds the adapter from allBookList by the
 * categories ticked in its dialog, so it only has data after loadOtherData has run, and item
 * clicks come back through lCallback to open details or sharing.
 */
package com.calrorel.ui.events;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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

import com.calrorel.EventDetailsActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.EventListAdapter;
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
import com.calrorel.utils.DateUtility;
import com.calrorel.utils.Helpers;
import com.calrorel.utils.Logger;
import com.calrorel.utils.PersistentUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment {

    public SearchView searchView;
    private RecyclerView recyclerview;
    /**
     * Gap between rows, passed to VerticalSpaceItemDecoration.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private EventListAdapter mEventListAdapter;
    /**
     * Reassigned by every request and by every image share, so each callback dismisses whichever
     * dialog was created last.
     */
    private BusyDialog mBusyDialog;
    private LinearLayout layoutforads;
    private ImageView iv_banner;

    AlertDialog alertDialog = null;
    /**
     * Unfiltered copies of the last response, kept so the filter dialog can rebuild the adapter
     * without another request.
     */
    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    private ArrayList<BookList> allBookList = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout layoutInstragram,layoutfacebook;
    private TextView btn_cancle_dialog;

    /**
     * Category id to category, handed to FilterListAdapter.addSelectedGroup as the preselected
     * set; loadOtherData only adds or overwrites entries, and nothing here removes them.
     */
    private HashMap<String,CategoryList> allFilter=new HashMap<>();

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View view) {
        layoutforads = view.findViewById(R.id.layoutforads);
        recyclerview = view.findViewById(R.id.recyclerview);
        iv_banner =view.findViewById(R.id.iv_banner);
        // Starts empty; rows arrive only when loadOtherData runs after the network call.
        mEventListAdapter = new EventListAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager llm =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
       recyclerview.setLayoutManager(llm);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mEventListAdapter);
        // lCallback is a field initializer, so it is already set when the view is built.
        mEventListAdapter.setOnItemClickListener(lCallback);

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bookServerRequest();
                // The swipe spinner is cleared at once while the request is still running;
                // progress is then shown by the BusyDialog that bookServerRequest opens.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Runs on every view creation, so returning to this fragment refetches the list.
        bookServerRequest();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // The shared main menu is inflated, but both of its actions are hidden on this screen.
        searchItem.setVisible(false);
        filterItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Not cancelable, so the user has to press one of the two buttons; the category list is
     * whatever loadOtherData last stored and is empty before the first response.
     */
    public void alertfornewuser( ) {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater dialogView = getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = dialogView.inflate(R.layout.dialog_app_filter, null);
        lBuilder.setView(view);
        lBuilder.setCancelable(false);
        alertDialog = lBuilder.create();
        // Transparent window background, so only the layout's own background is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        TextView noButton = view.findViewById(R.id.no_btn);
        TextView yesButton = view.findViewById(R.id.yes_botton);
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerViewGroup);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        final FilterListAdapter mGroupListAdapter = new FilterListAdapter(getContext(), allCategoryLists);
        recyclerView.setAdapter(mGroupListAdapter);
        // Marks the categories held in allFilter as already selected before the list is shown.
        mGroupListAdapter.addSelectedGroup(allFilter);
        mGroupListAdapter.notifyDataSetChanged();

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The adapter is cleared before re-adding, so if no category is ticked the list
                // stays empty. Example: books in categories 1, 2, 2 with only 2 ticked leaves the
                // two category-2 books, in allBookList order.
                mEventListAdapter.removeAllData();
                HashMap<String,CategoryList> allCheckCategory = mGroupListAdapter.getallHashMa();
                if(allCheckCategory.size() >0){
                    for (BookList model : allBookList) {
                        // Matching needs the adapter's map to be keyed by the same category id
                        // strings that getCategory_id returns.
                        if(allCheckCategory.containsKey(model.getCategory_id())){
                            mEventListAdapter.addnewItem(model);
                        }
                    }
                }
            }
        });
    }

    /**
     * Without a network it shows a dialog and returns, leaving the current list as it is.
     */
    private void bookServerRequest() {
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog (getActivity(),R.string.no_internet_connection);
            return;
        }
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        ApiClient.getClient().create(ApiInterface.class).EventbookList("3", PersistentUser.getUserID(getActivity())).enqueue(new Callback<BookResponse>() {
            @Override
            public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                // Retrofit gives a null body for unsuccessful responses; loadOtherData returns
                // early in that case.
                final BookResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                loadOtherData(mBookResponse);
            }

            @Override
            public void onFailure(Call<BookResponse> call, Throwable t) {
                // On failure only the busy dialog closes, and the list keeps its previous
                // contents.
                mBusyDialog.dismis();
            }
        });
    }

    public void loadOtherData(final BookResponse mBookResponse) {
        // Hidden first, so the banner stays hidden on a null response or when the response has no
        // ad.
        layoutforads.setVisibility(View.GONE);
        // getActivity is null when the fragment was detached before the response arrived.
        if(mBookResponse == null || getActivity() == null){
            return;
        }
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());

        allBookList.clear();
        // Replaces the cached full list that the filter dialog works from.
        allBookList.addAll(mBookResponse.getData());

        allCategoryLists.clear();
        if (mBookResponse.getAllCategoryList() != null) {
            allCategoryLists.addAll(mBookResponse.getAllCategoryList());
        }

        if(mBookResponse.getAllads() !=null){
            layoutforads.setVisibility(View.VISIBLE);
            // The server gives a relative image path, joined here onto ApiClient.MAINURL.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL +mBookResponse.getAllads().getImage(),iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing when there is no web link; otherwise the click is
                    // reported through saveAdsevent before the browser opens.
                    if(mBookResponse.getAllads().getWeb_link() !=null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url= mBookResponse.getAllads().getWeb_link();
                        if(!url.startsWith("https") && !url.startsWith("http")){
                            url = "https://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                }
            });
        }

        // Shows every fetched event; only alertfornewuser narrows the adapter to chosen
        // categories.
        mEventListAdapter.addAllList(allBookList);
        for (CategoryList model : allCategoryLists) {
           // Keyed by id, so a repeated id from a later response overwrites the earlier entry.
           allFilter.put(model.getId(),model);
        }
    }

    /**
     * Type 0 opens the detail screen with the book id; every other type opens the share dialog.
     * The position indexes the adapter's current, possibly filtered, rows.
     */
    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int type, int position) {
            if(type == 0){
                BookList mBook = mEventListAdapter.getModelAt(position);
                Intent evetnIntent = new Intent(getActivity(), EventDetailsActivity.class);
                evetnIntent.putExtra("book_id", mBook.getId());
                startActivity(evetnIntent);
            }else{
                shareDialog(position);
            }
        }
    };

    /**
     * A field because the share listeners read it when clicked; each shareDialog call rebuilds it.
     */
    String textShare ="";
    public void shareDialog(int position) {
        final BookList model = mEventListAdapter.getModelAt(position);
        final  String imagePath= ApiClient.MAINURL +model.getCover_photo();
        // Share text is the events menu label, " -", the formatted publisher date passed through
        // Logger.EmptyString, and then a fixed info line.
        textShare = getResources().getString(R.string.menu_Events) + " -" +
                Logger.EmptyString(DateUtility.getCurrentLinkUp2(model.getPublisher_date()));
        textShare +="\nΠληροφορίες στο CalroRel App\n";

        // Full-screen translucent dialog without a title; it is not cancelable, so it closes only
        // through the cancel button or one of the share options.
        dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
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
                dialog.dismiss();
                // String.replace changes every occurrence of "https" in the address, not just the
                // scheme.
                String  url = imagePath.replace("https","http");
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(textShare)
                        .setContentUrl(Uri.parse(url)).build();
                // Shares the cover image address as the link, with textShare as the quote.
                ShareDialog.show(getActivity(), content);
            }
        });

        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shown while the cover image downloads; each of the three target callbacks below
                // dismisses it.
                mBusyDialog = new BusyDialog(getActivity());
                mBusyDialog.show();
                Glide.with(getActivity()).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mBusyDialog.dismis();
                        // The bitmap is written to the cache to obtain a content Uri that another
                        // app can be given access to.
                        final Uri uri = Cache.saveToCacheAndGetUri(resource, "share_image");
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        // setPackage limits resolution to one app, so the query below returns only
                        // that app's activities and is empty if it is not installed.
                        shareIntent.setPackage("com.instagram.android");
                        Intent chooserIntent = Intent.createChooser(shareIntent, "Επιλέξτε για κοινοποίηση");
                        // Only the activities returned here receive the URI grant, so this query
                        // uses the send intent that the chooser below offers.
                        List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            // Every activity that resolves the send intent gets read and write access to
                            // the cached image URI, because the receiving app runs in another
                            // process and cannot open the content URI without a grant.
                            getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(chooserIntent);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Called when the load is cleared before finishing, so the busy dialog
                        // still closes.
                        mBusyDialog.dismis();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        mBusyDialog.dismis();
                    }
                });
            }
        });
    }
    /**
     * Reports an ad click to the server; both callbacks are empty, so the result never changes
     * what the user sees and the browser opens either way.
     */
    public void  saveAdsevent(String adid){
        ApiClient.getClient().create(ApiInterface.class).saveAdsevent(adid).enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {

            }
            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {

            }
        });
    }

}
