/*
 * Subclass of SignatureFragment that binds the pad, the Cancel and Done buttons and the Clear and
 * Terms views. It attaches click listeners that forward to btnCancel, btnDone, tvClear and
 * tvTerms, then runs initView. Unlike the list page, it registers the "show_signature_pad"
 * receiver in onCreate and removes it in onDestroy. The dialog can therefore be re-shown while it
 * is hidden behind the terms page. onCreateView passes the parent's view on without any fallback
 * inflation.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHOVerticalButton;
import com.zenrilio.app.util.showoff.view.SHOVerticalTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignatureFragment_
    extends SignatureFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver showDialogReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SignatureFragment_.this.showDialog();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers init_ and super.onCreate so the registration in init_ reaches
        // this fragment's notifier. The previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered once per instance after super.onCreate and kept until onDestroy, so the
        // broadcast still arrives while the dialog is hidden.
        getActivity().registerReceiver(showDialogReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null when there is no content view, so binding then yields null fields.
        return (contentView_ == null ?null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback inflation is needed, because the parent's onCreateView always inflates
        // fragment_signature.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the bound views so the destroyed hierarchy is not retained; onViewChanged binds
        // them again on the next view creation.
        signaturePad = null;
        btnCancel = null;
        btnDone = null;
        tvClear = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The only action this receiver responds to.
        intentFilter1_.addAction("show_signature_pad");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers binding and initView once the dialog's content view is available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        signaturePad = hasViews.internalFindViewById(R.id.signaturePad);
        btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        btnDone = hasViews.internalFindViewById(R.id.btnDone);
        tvClear = hasViews.internalFindViewById(R.id.tvClear);
        // Terms has no field in the parent class, so it is looked up only to attach its click
        // handler.
        View view_tvTerms = hasViews.internalFindViewById(R.id.tvTerms);
        // Each handler is attached only when the view is found; a missing view simply gets no
        // listener.
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.btnCancel();
                }

            }
            );
        }
        if (btnDone!= null) {
            btnDone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.btnDone();
                }

            }
            );
        }
        if (tvClear!= null) {
            tvClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.tvClear();
                }

            }
            );
        }
        if (view_tvTerms!= null) {
            view_tvTerms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SignatureFragment_.this.tvTerms();
                }

            }
            );
        }
        // Runs after binding, because initView uses signaturePad, btnDone and tvClear directly.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while getActivity() is still available, to match
        // the registration made in onCreate.
        getActivity().unregisterReceiver(showDialogReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignatureFragment>
    {


        @Override
        public SignatureFragment build() {
            SignatureFragment_ fragment_ = new SignatureFragment_();
            // Creates the subclass so the binding and receiver logic above applies; args holds
            // whatever the base builder collected.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
