/*
 * Contact form screen: it checks the name, email and message fields, posts them with the stored
 * user id, and shows a success popup; it also loads a banner ad when the view is created.
 * onCreateView binds views through ButterKnife before initUI runs, because initUI and the banner
 * code use those bound fields. Submit calls Valid, which builds the request and passes it to
 * contactusService. LoadAddService fetches ads on its own and hands the body to loadOtherData.
 * Both requests show progress through the shared mBusyDialog field.
 */
package com.calrorel.ui.contactus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrorel.HomeActivity;
import com.calrorel.R;
import com.calrorel.model.AdsRes;
import com.calrorel.model.ContactusRes;
import com.calrorel.server.ApiClient;
import com.calrorel.server.ApiInterface;
import com.calrorel.utils.BusyDialog;
import com.calrorel.utils.ConstantFunctions;
import com.calrorel.utils.PersistentUser;
import com.calrorel.utils.ToastHelper;
import com.calrorel.utils.ValidateEmail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactusFragment extends Fragment {

    /**
     * The bound fields must not be private, because ContactusFragment_ViewBinding, in the same
     * package, assigns them directly.
     */
    @BindView(R.id.et_firstname)
    EditText et_firstname;
    @BindView(R.id.et_lastname)
    EditText et_lastname;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_message)
    EditText et_message;
    @BindView(R.id.laouttext_Submit)
    LinearLayout laouttext_Submit;
    /**
     * Holds the busy dialog created last, by either the ad load or a submit; every callback
     * dismisses whichever one this points to.
     */
    private BusyDialog mBusyDialog;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.layoutforads)
    LinearLayout layoutforads;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contactus, container, false);
        // Must run before initUI, which sets a listener on laouttext_Submit; unbound fields would
        // be null.
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        initUI(root);
        return root;
    }

    private void initUI(View root) {
        laouttext_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Valid();
            }
        });
        // The ad request starts on every view creation, so the busy dialog appears as soon as the
        // screen opens.
        LoadAddService();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem filter = menu.findItem(R.id.action_filter);
        item.setVisible(false);
        filter.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

    }
    /**
     * The checks run in this order: first name, last name, email present, email format, message.
     * It stops at the first failure and marks only that field, so an empty first name together
     * with a bad email shows only the first-name error. Mobile is never checked and may be empty.
     */
    private void Valid() {
        String firstname = et_firstname.getText().toString().trim();
        String lastname = et_lastname.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String message = et_message.getText().toString().trim();

        if (TextUtils.isEmpty(firstname)) {
            et_firstname.setError(getResources().getString(R.string.enter_first_name));
            return;
        }
        if (TextUtils.isEmpty(lastname)) {
            et_lastname.setError(getResources().getString(R.string.enter_last_name));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            et_email.setError(getResources().getString(R.string.enter_email));
            return;
        }
        if (!ValidateEmail.validateEmail(email)) {
            et_email.setError(getResources().getString(R.string.enter_valid_email));
            return;
        }
        if (TextUtils.isEmpty(message)) {
            et_message.setError(getResources().getString(R.string.enter_message));
            return;
        }
        // Arguments go as user id, email, mobile, first name, last name, message; this order must
        // match the contactus declaration in ApiInterface.
        Call<ContactusRes>call=ApiClient.getClient().create(ApiInterface.class).contactus(PersistentUser.getUserID(getActivity()),email,mobile,firstname,lastname,message);
        contactusService(call);
    }
    /**
     * Takes a ready-built call, so this method only shows progress and handles the result.
     */
    public void contactusService(Call<ContactusRes> call) {
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<ContactusRes>() {
            @Override
            public void onResponse(Call<ContactusRes> call, Response<ContactusRes> response) {
                mBusyDialog.dismis();
                ContactusRes mContactusRes = response.body();
                // The body is null for error responses, and getActivity() is null after detaching;
                // both cases end silently.
                if (mContactusRes == null || getActivity() == null) {
                    return;
                }

                // Any non-null status counts as success, whatever its value; a null status shows
                // the server's message as a toast instead.
                if (mContactusRes.getStatus()!=null) {
                    openSuccessPopup();
                } else {
                    ToastHelper.showToast(getActivity(), mContactusRes.getMessage());
                }


            }

            @Override
            public void onFailure(Call<ContactusRes> call, Throwable t) {
                // A network failure only closes the busy dialog, and the form keeps its input.
                mBusyDialog.dismis();
            }
        });
    }

    public void LoadAddService() {
        Call<AdsRes> call = ApiClient.getClient().create(ApiInterface.class).adsURL();
        mBusyDialog = new BusyDialog(getActivity());
        mBusyDialog.show();
        call.enqueue(new Callback<AdsRes>() {
            @Override
            public void onResponse(Call<AdsRes> call, Response<AdsRes> response) {
                final AdsRes mAdsRes = response.body();
                mBusyDialog.dismis();
                loadOtherData(mAdsRes);
            }

            @Override
            public void onFailure(Call<AdsRes> call, Throwable t) {
                mBusyDialog.dismis();
            }
        });
    }

    public void loadOtherData(final AdsRes mAdsRes) {
        // Hidden first, so the banner is visible only when this response carries ads.
        layoutforads.setVisibility(View.GONE);
        if (mAdsRes == null || getActivity() == null)
            return;
        ((HomeActivity) getActivity()).loadAddforSideMenu(mAdsRes.getAllads());
        if (mAdsRes.getAllads() != null) {
            layoutforads.setVisibility(View.VISIBLE);
            ConstantFunctions.loadImageNomal(ApiClient.MAINURL + mAdsRes.getAllads().getImage(), iv_banner);
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdsRes.getAllads().getWeb_link() != null) {
                        saveAdsevent(mAdsRes.getAllads().getId());
                        String url = mAdsRes.getAllads().getWeb_link();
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

    private void openSuccessPopup() {

        final Dialog dialog = new Dialog(getContext());
        // The back key dismisses the popup and is consumed by returning true; all other keys
        // return false and pass through.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the popup, but setCancelable(true) still lets cancel
        // work.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_success);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView heading = dialog.findViewById(R.id.heading);

        heading.setText("Η αποστολή του μηνύματος ήταν επιτυχής!");
        btn_ok.setText("OK");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves this screen through the activity's back handling, then closes the
                // popup.
                getActivity().onBackPressed();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Ad-click report sent without waiting; the response and any failure are ignored.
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
