/*
 * Wires EditProfileFragment to its layout through AndroidAnnotations. It inflates
 * fragment_edit_profile when the parent returns no view, looks up each view field once the view
 * exists, attaches click handlers that forward to the parent's methods, and listens for a
 * broadcast while the fragment is started. The OnViewChangedNotifier swapped in during onCreate
 * registers this object as a listener, so onViewCreated later triggers onViewChanged, which ends
 * by calling initView. onDestroyView clears every view field between view lifecycles, and the
 * builder creates this subclass with prepared arguments.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the views, the clicks and the "update_user_info_after_email"
 * receiver of EditProfileFragment.
 */
public final class EditProfileFragment_
    extends EditProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view from onCreateView, or null before it and after onDestroyView;
     * internalFindViewById depends on it.
     */
    private View contentView_;
    /**
     * This fragment's own notifier, installed only during onCreate, so the listener registration
     * in init_ lands here and not in any other notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its action in init_, during onCreate, before onStart registers the receiver with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's updateDataAfterEmailUpdate on the main thread whenever an
     * update_user_info_after_email broadcast arrives between onStart and onStop.
     */
    private final BroadcastReceiver updateDataAfterEmailUpdateReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateDataAfterEmailUpdate();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate; in between, init_ registers this fragment on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Has to run while onViewChangedNotifier_ is current; called after the restore, it would
        // register this fragment on the previous notifier, and onViewChanged would never be
        // called.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later components from registering on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so every lookup then returns null and
        // the null checks in onViewChanged skip the click bindings.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked here, so a view of the wrong class only fails as a
        // ClassCastException at the typed casts in onViewChanged.
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is fragment_edit_profile
        // inflated here, with attachToRoot false so the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the parent's own teardown can still use the view fields before they
        // are cleared.
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance itself stays alive without a view.
        contentView_ = null;
        rlEmailContainer = null;
        rlPasswordContainer = null;
        rlIDContainer = null;
        rlAddressContainer = null;
        rlBusinessContainer = null;
        rlPhoneContainer = null;
        rlDOBContainer = null;
        rlGenderContainer = null;
        rlCountryContainer = null;
        rlVerifications = null;
        etPhone = null;
        etEmail = null;
        etGender = null;
        etDOB = null;
        etID = null;
        tvIDUnverified = null;
        tvIDVerified = null;
        tvPhoneUnverified = null;
        tvPhoneVerified = null;
        tvGenderUnverified = null;
        tvDOBUnverified = null;
        etCountry = null;
        etAddress = null;
        etBusiness = null;
        etEditAboutMe = null;
        tvCountryUnverified = null;
        tvSave = null;
        tvAddressUnverified = null;
        tvBusinessUnverified = null;
        tvVerifyInformationMessage = null;
        ivBack = null;
        ivAvatar = null;
        ivCountryArrow = null;
        ivBusinessArrow = null;
        etFirstName = null;
        etLastName = null;
        llInfoMessageContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The action must equal the one the sender broadcasts; any other string would leave the
        // receiver silent.
        intentFilter1_.addAction("update_user_info_after_email");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, so the parent's own onViewCreated still sees null view fields; they
        // are bound only when the notifier calls onViewChanged.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder whose build() returns an EditProfileFragment_ typed as
     * EditProfileFragment, carrying whatever arguments were set on it.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the current view, and the field then
        // stays null.
        rlEmailContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEmailContainer));
        rlPasswordContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPasswordContainer));
        rlIDContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlIDContainer));
        rlAddressContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlAddressContainer));
        rlBusinessContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBusinessContainer));
        rlPhoneContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPhoneContainer));
        rlDOBContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDOBContainer));
        rlGenderContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlGenderContainer));
        rlCountryContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCountryContainer));
        rlVerifications = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlVerifications));
        // Apart from etFirstName and etLastName, the et fields are cast to TextView, not EditText,
        // so the parent can only treat them as display text.
        etPhone = ((TextView) hasViews.internalFindViewById(R.id.etPhone));
        etEmail = ((TextView) hasViews.internalFindViewById(R.id.etEmail));
        etGender = ((TextView) hasViews.internalFindViewById(R.id.etGender));
        etDOB = ((TextView) hasViews.internalFindViewById(R.id.etDOB));
        etID = ((TextView) hasViews.internalFindViewById(R.id.etID));
        tvIDUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvIDUnverified));
        tvIDVerified = ((TextView) hasViews.internalFindViewById(R.id.tvIDVerified));
        tvPhoneUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvPhoneUnverified));
        tvPhoneVerified = ((TextView) hasViews.internalFindViewById(R.id.tvPhoneVerified));
        tvGenderUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvGenderUnverified));
        tvDOBUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvDOBUnverified));
        etCountry = ((TextView) hasViews.internalFindViewById(R.id.etCountry));
        etAddress = ((TextView) hasViews.internalFindViewById(R.id.etAddress));
        etBusiness = ((TextView) hasViews.internalFindViewById(R.id.etBusiness));
        etEditAboutMe = ((TextView) hasViews.internalFindViewById(R.id.etEditAboutMe));
        tvCountryUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvCountryUnverified));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        tvAddressUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvAddressUnverified));
        tvBusinessUnverified = ((TextView) hasViews.internalFindViewById(R.id.tvBusinessUnverified));
        tvVerifyInformationMessage = ((TextView) hasViews.internalFindViewById(R.id.tvVerifyInformationMessage));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivAvatar = ((ImageView) hasViews.internalFindViewById(R.id.ivAvatar));
        ivCountryArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivCountryArrow));
        ivBusinessArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivBusinessArrow));
        etFirstName = ((EditText) hasViews.internalFindViewById(R.id.etFirstName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        llInfoMessageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.llInfoMessageContainer));
        {
            // Each block binds a click only when the view exists, and forwards it to the parent
            // method of the same name.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.ivBack();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvSave);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.tvSave();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivAvatar);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.ivAvatar();
                    }

                });
            }
        }
        {
            // The about-me field gets a click handler, so a tap reaches the parent's etEditAboutMe
            // rather than starting text input handled here.
            View view = hasViews.internalFindViewById(R.id.etEditAboutMe);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.etEditAboutMe();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlGenderContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlGenderContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlDOBContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlDOBContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlPhoneContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlPhoneContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlEmailContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlEmailContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlIDContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlIDContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlCountryContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlCountryContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlAddressContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlAddressContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlBusinessContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlBusinessContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlPasswordContainer);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlPasswordContainer();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.rlVerifications);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EditProfileFragment_.this.rlVerifications();
                    }

                });
            }
        }
        // Called after every field and click listener is set, so initView can rely on them; it
        // runs again each time a new view is created.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the activity rather than the fragment, and as RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps are not delivered; it is live only from onStart to onStop.
        ContextCompat.registerReceiver(getActivity(), updateDataAfterEmailUpdateReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, pairing with the registration in onStart;
        // unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the two calls must stay paired.
        getActivity().unregisterReceiver(updateDataAfterEmailUpdateReceiver_);
        super.onStop();
    }

    /**
     * Collects arguments in FragmentBuilder's args bundle and applies them to a new
     * EditProfileFragment_ when build is called.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditProfileFragment>
    {


        @Override
        public EditProfileFragment build() {
            EditProfileFragment_ fragment_ = new EditProfileFragment_();
            // The arguments are set before the fragment is returned, so they are in place before
            // anyone attaches it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
