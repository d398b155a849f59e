/*
 * Shows one event, loaded through the same book details request as the book screen and using the
 * id from the launching intent. onCreate styles the window, binds the views and calls initUi,
 * which hides the details layout and starts the request. The response callback stores the item in
 * mBookList, fills the ad banner from the response, and then fills the text and image views.
 * Tapping the banner, when the ad has a web link, logs an ad event and opens the link.
 */
package com.calrorel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.model.AdsRes;
import com.calrorel.model.BookDetailsResponse;
import com.calrorel.model.BookList;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.DateUtility;
import com.calrorel.utils.LocaleHelper;
import com.calrorel.utils.PersistentUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventDetailsActivity extends AppCompatActivity {


    /**
     * Read from the "book_id" intent extra; it is null when the extra is absent.
     */
    String book_id = "";

    private BusyDialog mBusyDialog;
    private Context mContext;


    @BindView(R.id.detailsLayout)
    LinearLayout layoutDetails;
    @BindView(R.id.bookImage)
    ImageView bookImage;
    @BindView(R.id.bookInfo)
    TextView bookInfo;
    @BindView(R.id.bookcategory)
    TextView bookcategory;
    @BindView(R.id.book_titel)
    TextView book_titel;
    @BindView(R.id.book_author)
    TextView book_author;
    @BindView(R.id.bookDetails)
    TextView bookDetails;


    @BindView(R.id.layoutforads)
    LinearLayout layoutforads;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;

    /**
     * Set only in shareDialog, by looking the views up in the dialog's own layout.
     */
    private LinearLayout layoutfacebook;
    private LinearLayout layoutInstragram;
    private Dialog dialog;

    private TextView btn_cancle_dialog;


    private BookList mBookList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_details);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        mContext = this;
        LocaleHelper.setLocale(this, "gr");
        // Binding comes after setContentView, and initUi relies on the bound fields.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        book_id = getIntent().getStringExtra("book_id");
        initUi();
    }


    private void initUi() {
        // Stays hidden until LoadDataInformation receives a non-null item.
        layoutDetails.setVisibility(View.GONE);
        LoadBookDetails();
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


    /// Loads the event details from the API.
    public void LoadBookDetails() {

        String user_id = PersistentUser.getUserID(mContext);

        Call<BookDetailsResponse> call = ApiClient.getClient().create(ApiInterface.class).bookDetailsURL(book_id, user_id);
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<BookDetailsResponse>() {
            // A null body, as with a non-2xx reply, leaves mBookList null, so the ads and details
            // stay hidden. mBookList must be set before LoadDataInformation reads it.
            public void onResponse(Call<BookDetailsResponse> call, Response<BookDetailsResponse> response) {
                BookDetailsResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                mBookList = mBookResponse != null ? mBookResponse.getmBookList() : null;
                loadOtherData(mBookResponse);
                LoadDataInformation();
            }
            public void onFailure(Call<BookDetailsResponse> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }


    /**
     * Copies mBookList into the views and reveals the details layout. With a null item nothing
     * changes.
     */
    public void LoadDataInformation() {

        if (mBookList != null) {
            layoutDetails.setVisibility(View.VISIBLE);
            bookInfo.setText(mBookList.getPublisher_date());
            // The shown text is DateUtility.getCurrentLinkUp applied to the publisher date, which
            // replaces the raw date set on the line above.
            bookInfo.setText(DateUtility.getCurrentLinkUp(mBookList.getPublisher_date()));
            book_author.setText(mBookList.getBook_author());
            book_titel.setText(mBookList.getBook_title());
            bookcategory.setText(mBookList.getCategoryName());
            book_author.setText(mBookList.getBook_author());
            // The cover path is appended to ApiClient.MAINURL with no separator added.
            String url = ApiClient.MAINURL + mBookList.getCover_photo();
            ConstantFunctions.loadImageNomal(url, bookImage);
            bookDetails.setText(mBookList.getDetails());
            // Makes link spans in the details text respond to taps.
            bookDetails.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * Hides the ad section, then shows the banner only when the response has an ad. A null
     * response keeps it hidden.
     */
    public void loadOtherData(final BookDetailsResponse mBookResponse) {
        layoutforads.setVisibility(View.GONE);
        if (mBookResponse==null){
            return;
        }

        if (mBookResponse.getAllads() != null) {

            layoutforads.setVisibility(View.VISIBLE);
            String imageUrl = ApiClient.MAINURL + mBookResponse.getAllads().getImage();
            ConstantFunctions.loadImageNomal(imageUrl, iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        saveAdsevent(mBookResponse.getAllads().getId());
                        String url = mBookResponse.getAllads().getWeb_link();
                        if (!(url.startsWith("https") || url.startsWith("http"))) {
                            url = "https://" + url;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }
            });
        }
    }


    /**
     * Opens a translucent dialog with no title that cannot be cancelled, so back presses and
     * outside taps leave it open and only the cancel button closes it.
     */
    public void shareDialog() {

        dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        dialog.setCancelable(false);
        dialog.show();

        // The dialog's views exist only after setContentView on the dialog, so the lookups come
        // after it.
        layoutInstragram = dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook = dialog.findViewById(R.id.layoutfacebook);

        btn_cancle_dialog = dialog.findViewById(R.id.btn_cancle_dialog);

        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View e) {
                dialog.dismiss();
            }
        });

        layoutfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layoutInstragram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Sends the ad event without waiting for the result; both callbacks are empty.
     */
    public void saveAdsevent(String adsId) {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).saveAdsevent(adsId);
        call.enqueue(new Callback<AdsRes>() {
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {
            }
            public void onFailure(Call<AdsRes> call, Throwable t) {
            }
        });
    }

}
