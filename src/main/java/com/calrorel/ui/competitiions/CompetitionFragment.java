/*
 * Shows a vertical list of competition entries fetched from the server, with an optional banner ad
 * above it, and lets the user open or share each entry. initUI sets up the RecyclerView and
 * pull-to-refresh, then calls bookServerRequest. Its callback fills the adapter and passes the
 * whole response to loadOtherData, which handles the banner. Item taps come through lCallback:
 * index 0 opens the details screen for that row, and any other index opens shareDialog for the
 * same row. The network request and the image-sharing path both use the mBusyDialog field, so it
 * holds whichever busy dialog was created last, and each callback dismisses through it.
 */
package com.calrorel.ui.competitiions;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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

import com.calrorel.CompetitiionsDetailsActivity;
import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.adapter.CompetitaionsAdapter;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionFragment extends Fragment {
    /**
     * Pixel gap passed to VerticalSpaceItemDecoration once, in initUI; changing it later has no
     * effect on an existing list.
     */
    private int VERTICAL_ITEM_SPACE = 20;
    private CompetitaionsAdapter mCompetitaionsAdapter;
    private RecyclerView recyclerview;
    private BusyDialog mBusyDialog;
    private LinearLayout layoutforads;
    private ImageView iv_banner;
    AlertDialog alertDialog = null;

    private ArrayList<CategoryList> allCategoryLists = new ArrayList<>();
    private HashMap<String, CategoryList> allFilter = new HashMap<>();
    public SearchView searchView;

    /**
     * Views of the share popup; shareDialog looks them up again on every call, so they always
     * point at the newest popup.
     */
    private LinearLayout layoutInstragram, layoutfacebook;
    private TextView btn_cancle_dialog;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_release, container, false);
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        layoutforads = root.findViewById(R.id.layoutforads);
        recyclerview = root.findViewById(R.id.recyclerview);
        iv_banner = root.findViewById(R.id.iv_banner);
        // The adapter starts with an empty list and stays empty until the first response arrives.
        mCompetitaionsAdapter = new CompetitaionsAdapter(getActivity(), new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new VerticalSpaceItemDecoration(VERTICAL_ITEM_SPACE));
        recyclerview.setAdapter(mCompetitaionsAdapter);
        // lCallback is a field initializer, so it is already set when the fragment is constructed
        // and is not null here.
        mCompetitaionsAdapter.setOnItemClickListener(lCallback);
        final SwipeRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after enqueueing, not when the response arrives;
                // the busy dialog shows progress instead, and only when the network is available.
                bookServerRequest();
                pullToRefresh.setRefreshing(false);

            }
        });
        // Initial load on view creation; pull-to-refresh repeats the same request.
        bookServerRequest();
    }


    public FilterItemCallback lCallback = new FilterItemCallback() {
        @Override
        public void ClickFilterItemCallback(int indx, int pos) {
            // indx 0 means open the entry, and any other value means share it; pos is the adapter
            // position passed to getModelAt.
            if (indx == 0) {
                BookList mBookList = mCompetitaionsAdapter.getModelAt(pos);
                Intent mIntent = new Intent(getActivity(), CompetitiionsDetailsActivity.class);
                // The id travels under the extra key "book_id", so the receiving screen must read
                // that same key.
                mIntent.putExtra("book_id", Logger.EmptyString(mBookList.getId()));
                startActivity(mIntent);
            } else {
                shareDialog(pos);
            }
        }

    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared main menu but hides search and filter. findItem returns null if
        // either id is missing from that menu, and setVisible would then throw.
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem filter = menu.findItem(R.id.action_filter);
        item.setVisible(false);
        filter.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * calling api for getting book list
     */

    private void bookServerRequest() {
        // When offline, only a dialog is shown; the rows already in the adapter are left as they
        // are.
        if (!Helpers.isNetworkAvailable(getActivity())) {
            Helpers.showOkayDialog(getActivity(), R.string.no_internet_connection);
        } else {
            mBusyDialog = new BusyDialog(getActivity());
            mBusyDialog.show();
            Call<BookResponse> call = ApiClient.getClient().create(ApiInterface.class).Bookapi("5");
            call.enqueue(new Callback<BookResponse>() {
                @Override
                public void onResponse(Call<BookResponse> call, Response<BookResponse> response) {
                    // Retrofit's body() is null for non-2xx responses, so the busy dialog is
                    // dismissed before any null checks and closes in every case.
                    final BookResponse mBookResponse = response.body();
                    mBusyDialog.dismis();

                    // The categories and the data list are each passed to the adapter only when
                    // present, so a response missing one of them leaves that part untouched.
                    if (mBookResponse != null && mBookResponse.getAllCategoryList() != null) {
                        mCompetitaionsAdapter.addAllCateoryList(mBookResponse.getAllCategoryList());
                    }
                    if (mBookResponse != null && mBookResponse.getData() != null) {
                        mCompetitaionsAdapter.addAllList(mBookResponse.getData());
                    }

                    // Called even with a null body; loadOtherData then just hides the banner.
                    loadOtherData(mBookResponse);
                }

                @Override
                public void onFailure(Call<BookResponse> call, Throwable t) {
                    // A failed request only closes the busy dialog; no message is shown and the
                    // list is kept.
                    mBusyDialog.dismis();
                }
            });
        }
    }


    public void loadOtherData(final BookResponse mBookResponse) {
        // Hidden first, so the banner shows only when this response carries ads; a refresh without
        // ads hides the banner from an earlier one.
        layoutforads.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, which can happen before the
        // callback arrives.
        if (mBookResponse == null || getActivity() == null)
            return;
        ((HomeActivity) getActivity()).loadAddforSideMenu(mBookResponse.getAllads());
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            // The banner URL is ApiClient.MAINURL followed by the ad's image path.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a web link the tap does nothing. With one, the ad event is sent
                    // first and the browser opens without waiting for its result.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = "https://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                }
            });
        }
    }

    /**
     * Overwritten by each shareDialog call and read later by the Facebook click handler.
     */
    String textShare = "";

    public void shareDialog(int pos) {
        BookList mBookList = mCompetitaionsAdapter.getModelAt(pos);

        // Captured by both share listeners, so each popup shares the cover of the row it was
        // opened for.
        String imagePath = ApiClient.MAINURL + mBookList.getCover_photo();

        // The share text is the competitions menu label, then a newline, then a fixed suffix.
        textShare = getResources().getString(R.string.menu_Competitions);
        textShare = textShare + "\n\u03A0\u03BB\u03B7\u03C1\u03BF\u03C6\u03BF\u03C1\u03AF\u03B5\u03C2 " + "\u03C3\u03C4\u03BF CalroRel App\n";
        // With setCancelable(false), the back key does not close this translucent popup; only the
        // cancel button or one of the two share choices does.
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
                dialog.dismiss();
                final String imagePathUri = imagePath.replace("https", "http");
                //=======================FACEBOOK===================================
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(textShare)
                        .setContentUrl(Uri.parse(imagePathUri))
                        .build();
                ShareDialog.show(getActivity(), content);
            }
        });
        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shown while Glide downloads the full cover bitmap; each of the three target
                // callbacks dismisses it.
                mBusyDialog = new BusyDialog(getActivity());
                mBusyDialog.show();
                Glide.with(getActivity())
                        .asBitmap()
                        .load(imagePath)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mBusyDialog.dismis();
                                // The bitmap is written under the name "share_image", and the
                                // returned URI is what the share intent carries.
                                Uri mUri = Cache.saveToCacheAndGetUri(resource, "share_image");
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // setPackage pins the intent to a single app; the chooser wraps
                                // this pinned intent.
                                shareIntent.setPackage("com.instagram.android");

                                Intent chooser = Intent.createChooser(shareIntent, "Επιλέξτε για κοινοποίηση");
                                // Every app that resolves the share intent gets read and write access
                                // to the cached image's URI. Without this grant, the receiving app
                                // cannot open the content URI.
                                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                // Because the intent is pinned to one package, this loop grants
                                // access only to that package's activities, and if it is not
                                // installed the list is empty and nothing is granted.
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, mUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                startActivity(chooser);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // Covers a cancelled or cleared load, so the busy dialog does not
                                // stay on screen.
                                mBusyDialog.dismis();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // On a failed download the dialog closes and nothing is shared.
                                mBusyDialog.dismis();
                            }
                        });
            }
        });
    }

    /**
     * Reports an ad click without waiting; both callbacks are empty, so the result and any failure
     * are ignored.
     */
    public void saveAdsevent(String id) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(id);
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
