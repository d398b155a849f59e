/*
 * Loads one book's details by the "book_id" intent extra through Retrofit, then shows an optional
 * banner ad and the book's official link in a WebView. The flow is: onCreate, then initUI hides
 * the WebView, then LoadBookDetails shows a busy dialog and enqueues the call. On response,
 * loadOtherData sets up the ad, and LoadWebView loads the link when the book entry is present. The
 * request and the page load share the mBusyDialog field, and myWebClient dismisses it when a page
 * finishes. A banner tap reports the ad id to the server before opening its link in an external
 * viewer.
 */
package com.calrorel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.model.AdsRes;
import com.calrorel.model.BookDetailsResponse;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.LocaleHelper;
import com.calrorel.utils.PersistentUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitiionsDetailsActivity extends AppCompatActivity {
    /**
     * Sent to the details endpoint together with the stored user id.
     */
    private String book_id = "";
    private Context mContext;
    private BusyDialog mBusyDialog;

    @BindView(R.id.webview)
    WebView myWebView;

    @BindView(R.id.layoutforads)
    LinearLayout layoutforads;

    @BindView(R.id.iv_banner)
    ImageView iv_banner;

    /**
     * Stays empty until a response supplies the link; while empty, LoadWebView returns without
     * showing anything.
     */
    private String Official_link = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitions_details);
        mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        LocaleHelper.setLocale(mContext, "gr");
        // Bound after setContentView so the @BindView fields resolve against the inflated layout.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        book_id = getIntent().getStringExtra("book_id");
        initUI();
    }


    private void initUI() {
        // Kept hidden until LoadWebView has a non-empty link to show.
        myWebView.setVisibility(View.GONE);
        LoadBookDetails();

    }

    public void LoadWebView() {
        if (Official_link.equalsIgnoreCase("")) {
            return;
        }
        myWebView.setVisibility(View.VISIBLE);
        if (!Official_link.startsWith("https") && !Official_link.startsWith("http")) {
            Official_link = "https://" + Official_link;
        }

        // Replaces the field's dialog with a new one that onPageFinished dismisses.
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new myWebClient());
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(Official_link);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Keep navigation inside the web view
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every link into this same view and returning true keeps the navigation
            // inside the app rather than handing it to a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mBusyDialog.dismis();
        }

    }

    public void LoadBookDetails() {
        Log.e("book_id", book_id);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The user id from PersistentUser is sent along with book_id.
        Call<BookDetailsResponse> call = apiService.bookDetailsURL(book_id, PersistentUser.getUserID(mContext));
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<BookDetailsResponse>() {
            @Override
            public void onResponse(Call<BookDetailsResponse> call, Response<BookDetailsResponse> response) {
                // The body is null for a non-success response; loadOtherData then hides the ads,
                // and the null check below skips the WebView.
                BookDetailsResponse mBookResponse = response.body();
                // Dismissed before LoadWebView replaces the field with its own dialog.
                mBusyDialog.dismis();
                loadOtherData(mBookResponse);
                if (mBookResponse != null && mBookResponse.getmBookList() != null) {
                    Official_link = mBookResponse.getmBookList().getOfficial_link();
                    LoadWebView();

                }
            }

            @Override
            public void onFailure(Call<BookDetailsResponse> call, Throwable t) {
                // On failure only the dialog is dismissed, so the ads and the WebView stay hidden.
                mBusyDialog.dismis();
            }
        });
    }

    public void loadOtherData(final BookDetailsResponse mBookResponse) {
        // Hidden first, so the ad area shows only when the response carries an ad.
        layoutforads.setVisibility(View.GONE);
        if (mBookResponse == null) {
            return;
        }

        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            String banner_ad = ApiClient.MAINURL + mBookResponse.getAllads().getImage();
            ConstantFunctions.loadImageNomal(banner_ad, iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String tempLink = mBookResponse.getAllads().getWeb_link();
                        if (!tempLink.startsWith("https") && !tempLink.startsWith("http")) {
                            tempLink = "https://" + tempLink;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempLink));
                        startActivity(browserIntent);
                    }
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The result is ignored: both callbacks are empty, so a failed report has no effect on the UI.
     */
    public void saveAdsevent(String ads_id) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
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
