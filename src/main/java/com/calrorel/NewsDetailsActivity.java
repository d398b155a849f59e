/*
 * Shows one book or news item fetched from the server by the id passed in the launching intent.
 * onCreate colours the status bar, binds the views, reads the id and hands over to initUi. initUi
 * sets up an image slider with previous and next arrows and starts LoadBookDetails. When the
 * response arrives, loadOtherData shows or hides the advert banner, and LoadDataInformation fills
 * the text fields and chooses between the slider and a single cover image. The slider adapter, the
 * pager and the arrow views are shared state that these steps update in turn, and the detail
 * layout stays hidden until a book arrives.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.fragment.SliderFragment;
import com.calrorel.model.AdsRes;
import com.calrorel.model.BookDetailsResponse;
import com.calrorel.model.BookList;
import com.calrorel.model.Newsimages;
import com.calrorel.pageIndicator.CirclePageIndicator;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.DateUtility;
import com.calrorel.utils.LocaleHelper;
import com.calrorel.utils.PersistentUser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailsActivity extends AppCompatActivity {
    @BindView(R.id.detailsLayout)
    LinearLayout layoutDetails;
    @BindView(R.id.bookInfo)
    TextView bookInfo;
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
    @BindView(R.id.imageNext)
    ImageView imageNext;
    @BindView(R.id.imagePrevious)
    ImageView imagePrevious;
    @BindView(R.id.layoutforViewpager)
    RelativeLayout layoutforViewpager;
    @BindView(R.id.bookImage)
    ImageView bookImage;
    private TextView btn_cancle_dialog;
    private Dialog dialog;
    private BusyDialog mBusyDialog;
    private Context mContext;
    private LinearLayout layoutInstragram;
    private LinearLayout layoutfacebook;

    private BookList mBookList;
    private CirclePageIndicator viewpager_indicator;
    private ViewPager pager;
    /**
     * Overwritten in onCreate by the intent's book_id extra, which is null when the extra is
     * absent; the value is sent unchanged in the details request.
     */
    String book_id = "";
    private SliderImageAdapter mSliderImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // Status bar colouring is applied only on API 21 and later, and the translucent flag is
        // cleared there so that the colour set on the next lines is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        mContext = this;
        LocaleHelper.setLocale(NewsDetailsActivity.this, "gr");
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout, and initUi depends on those bound fields.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        book_id = getIntent().getStringExtra("book_id");
        // initUi runs last because it uses both the bound views and book_id, which LoadBookDetails
        // sends to the server.
        initUi();
    }

    private void initUi() {
        // The details stay hidden until LoadDataInformation receives a non-null book, so a failed
        // or empty response leaves them hidden.
        layoutDetails.setVisibility(View.GONE);
        pager = findViewById(R.id.pager);
        viewpager_indicator = findViewById(R.id.viewpager_indicator);
        mSliderImageAdapter = new SliderImageAdapter(getSupportFragmentManager());
        pager.setAdapter(mSliderImageAdapter);
        viewpager_indicator.setViewPager(pager);
        viewpager_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Arrow visibility follows the selected page: previous is hidden on page 0 and
                // next on the last page. For example, with 3 images, selecting page 2 shows
                // previous and hides next.
                if (position == 0) {
                    imagePrevious.setVisibility(View.GONE);
                } else {
                    imagePrevious.setVisibility(View.VISIBLE);
                }
                int count = mSliderImageAdapter.getCount();
                if (pager.getCurrentItem() == count - 1) {
                    imageNext.setVisibility(View.GONE);
                } else {
                    imageNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the slider with no images, so getCount is 0 until LoadDataInformation supplies
        // the list.
        mSliderImageAdapter.addArrayList(new ArrayList<Newsimages>());
        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mSliderImageAdapter.getCount();
                int currentIntem = pager.getCurrentItem();
                // Advances only when a later page exists. With count 3 and current 1 it moves to
                // page 2, at page 2 it does nothing, and with count 0 it never moves.
                if (count - 1 > currentIntem) {
                    pager.setCurrentItem(currentIntem + 1);
                }
            }
        });
        imagePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mSliderImageAdapter.getCount();
                int currentIntem = pager.getCurrentItem();
                // Steps back one page unless the pager is already on page 0.
                if (currentIntem > 0) {
                    pager.setCurrentItem(currentIntem - 1);
                }
            }
        });
        LoadBookDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests the details for book_id together with the stored user id, showing a BusyDialog
     * until the call ends either way. Retrofit's enqueue runs the request off the main thread and
     * delivers the callbacks on the Android main thread, so the callbacks can update views
     * directly.
     */
    public void LoadBookDetails() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<BookDetailsResponse> call = apiService.bookDetailsURL(book_id, PersistentUser.getUserID(mContext));
        mBusyDialog = new BusyDialog(mContext);
        mBusyDialog.show();
        call.enqueue(new Callback<BookDetailsResponse>() {
            @Override
            public void onResponse(Call<BookDetailsResponse> call, Response<BookDetailsResponse> response) {
                // body() is null for a non-successful response, so mBookList becomes null and both
                // follow-up methods receive a null case they must handle.
                BookDetailsResponse mBookResponse = response.body();
                mBusyDialog.dismis();
                mBookList = mBookResponse != null ? mBookResponse.getmBookList() : null;
                loadOtherData(mBookResponse);
                LoadDataInformation();
            }

            @Override
            public void onFailure(Call<BookDetailsResponse> call, Throwable t) {
                // On a network failure only the busy dialog is removed and the detail layout stays
                // hidden.
                mBusyDialog.dismis();
            }
        });
    }

    /**
     * Fills the views only when a book was received; with a null mBookList the screen keeps its
     * hidden detail layout.
     */
    public void LoadDataInformation() {
        if (mBookList != null) {
            layoutDetails.setVisibility(View.VISIBLE);
            bookInfo.setText(mBookList.getPublisher_date());
            bookInfo.setText(DateUtility.getCurrentLinkUp(mBookList.getPublisher_date()));
            book_author.setText(mBookList.getBook_author());
            book_titel.setText(mBookList.getBook_title());
            book_author.setText(mBookList.getBook_author());
            bookDetails.setText(mBookList.getDetails());
            // The cover URL is formed by prefixing ApiClient.MAINURL to the path returned by the
            // server.
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookList.getCover_photo(), bookImage);
            // LinkMovementMethod makes any links in the details text respond to taps.
            bookDetails.setMovementMethod(LinkMovementMethod.getInstance());
            // With at least one image the slider replaces the cover image; with a null or empty
            // list the cover is shown and the slider hidden.
            if (mBookList.getAllNewsimages() != null && mBookList.getAllNewsimages().size() > 0) {
                layoutforViewpager.setVisibility(View.VISIBLE);
                bookImage.setVisibility(View.GONE);
                mSliderImageAdapter.addArrayList(mBookList.getAllNewsimages());
                // The slider restarts on the first page, and the previous arrow is hidden directly
                // to match that page.
                pager.setCurrentItem(0);
                imagePrevious.setVisibility(View.GONE);
            } else {
                layoutforViewpager.setVisibility(View.GONE);
                bookImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadOtherData(final BookDetailsResponse mBookResponse) {
        // The banner is hidden first, so a null response or a response without an ad leaves it
        // hidden; only a non-null getAllads shows it.
        layoutforads.setVisibility(View.GONE);

        if (mBookResponse == null) {
            return;
        }
        if (mBookResponse.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mBookResponse.getAllads().getImage(), iv_banner);
            // The click handler reads the ad from the captured final response rather than from any
            // field, so it keeps using this response's ad.
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click does nothing when the ad has no link; otherwise the click is
                    // reported through saveAdsevent before the link is opened.
                    if (mBookResponse.getAllads().getWeb_link() != null) {
                        Bundle bundle = new Bundle();
                        String url = mBookResponse.getAllads().getWeb_link();
                        String ads_id = mBookResponse.getAllads().getId();
                        saveAdsevent(ads_id);
                        String urlLoad;
                        // Any link already starting with http, including https, is used unchanged.
                        if (url.startsWith("https") || url.startsWith("http")) {
                            urlLoad = url;
                        } else {
                            // links without a scheme are opened over https
                            urlLoad = "https://" + url;
                        }
                        // ACTION_VIEW with the parsed URI lets the system choose an app, such as a
                        // browser, to open the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlLoad));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void shareDialog() {
        // Builds a full-screen translucent dialog from bottom_view. Because it is not cancelable,
        // back presses and outside taps do not close it; only the cancel button does. Each call
        // replaces the dialog field that the cancel listener dismisses.
        dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_view);
        dialog.setCancelable(false);
        dialog.show();
        layoutInstragram = dialog.findViewById(R.id.layoutInstragram);
        layoutfacebook = dialog.findViewById(R.id.layoutfacebook);
        btn_cancle_dialog = dialog.findViewById(R.id.btn_cancle_dialog);
        btn_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Reports an ad click without waiting: the response and any failure are ignored, so the caller
     * goes on to open the link immediately.
     */
    public void saveAdsevent(String adid) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AdsRes> call = apiService.saveAdsevent(adid);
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
     * Supplies one SliderFragment per image, passing it both its position and the whole list. As a
     * FragmentStatePagerAdapter it keeps only the state of pages that are off screen rather than
     * the fragments themselves.
     */
    public class SliderImageAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Newsimages> allSliderimages = new ArrayList<>();


        public SliderImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return allSliderimages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return SliderFragment.newInstance(position, allSliderimages);
        }

        /**
         * Replaces the contents instead of appending to them, then calls notifyDataSetChanged so
         * that the pager and getCount reflect the new size.
         */
        public void addArrayList(ArrayList<Newsimages> list) {
            allSliderimages.clear();
            allSliderimages.addAll(list);
            notifyDataSetChanged();
        }
    }

}
