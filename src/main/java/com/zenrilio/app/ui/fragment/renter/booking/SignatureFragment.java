/*
 * Dialog that collects a signature. Done and Clear start disabled, are enabled when signing
 * starts, and are disabled again when the pad is cleared. Done passes the transparent signature
 * bitmap, rotated by 90, to the Listener and dismisses the dialog; Cancel only dismisses it. Terms
 * opens a web page in the container that holds this view and hides the dialog instead of
 * dismissing it. A "show_signature_pad" broadcast shows the dialog again.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseDialogFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.view.SHOVerticalButton;
import com.zenrilio.app.util.showoff.view.SHOVerticalTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SignatureFragment
        extends BaseDialogFragment {

    @ViewById protected SignaturePad signaturePad;
    @ViewById protected SHOVerticalButton btnCancel;
    @ViewById protected SHOVerticalButton btnDone;
    @ViewById protected SHOVerticalTextView tvClear;

    /**
     * Kept in a plain field rather than the argument bundle; newInstance is the only place that
     * sets it.
     */
    private Listener listener;

    public static SignatureFragment newInstance(Listener listener) {
        // Returns the SignatureFragment_ subclass, which binds the views, click handlers and
        // broadcast receiver.
        SignatureFragment fragment = new SignatureFragment_();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here; the subclass's onCreateView just passes this view on.
        View view = inflater.inflate(R.layout.fragment_signature, container, false);
        // Untitled dialog that can only be closed through its own buttons
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, the back key does not close the dialog, and outside touches are
        // blocked too, so only the dialog's buttons close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @AfterViews
    void initView() {
        // Keeps the button state in step with whether the pad holds any strokes.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                activateButtons(true);
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                activateButtons(false);
            }
        });

        // The pad starts empty, so Done and Clear start disabled.
        activateButtons(false);
    }

    @Click
    public void btnCancel() {
        getDialog().dismiss();
    }

    @Click
    public void btnDone() {
        // The listener receives the rotated bitmap, not the raw pad output.
        listener.onSignatureAdded(SHOImageUtils.rotateImage(signaturePad.getTransparentSignatureBitmap(), 90));
        getDialog().dismiss();
    }

    @Click
    public void tvClear() {
        // Clearing the pad triggers onClear, which disables Done and Clear again.
        signaturePad.clear();
    }

    @Click
    public void tvTerms() {
        String termsUrl = "https://portal.rentals.example/" + getString(R.string.terms_url);
        // Uses the id of this view's parent as the target container for the terms page.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                WebViewFragment.newInstance(termsUrl, getString(R.string.terms_amp_conditions), false), true);
        // hide rather than dismiss keeps the dialog and its strokes, so showDialog can bring it
        // back.
        getDialog().hide();
    }

    @Receiver(actions = "show_signature_pad")
    public void showDialog() {
        // Reached through the "show_signature_pad" receiver that the subclass registers for the
        // fragment's whole lifetime.
        getDialog().show();
    }

    /**
     * Sets both the enabled flag and the text colour, so a disabled control also looks disabled.
     */
    private void activateButtons(boolean activate) {
        if (activate) {
            btnDone.setEnabled(true);
            btnDone.setTextColor(getResources().getColor(R.color.colorFleetWhite));
            tvClear.setEnabled(true);
            tvClear.setTextColor(getResources().getColor(R.color.colorFleetRed));
        } else {
            btnDone.setEnabled(false);
            btnDone.setTextColor(getResources().getColor(R.color.colorFleetGreyCalendar));
            tvClear.setEnabled(false);
            tvClear.setTextColor(getResources().getColor(R.color.colorFleetRedDisabled));
        }
    }

    public interface Listener {
        void onSignatureAdded(Bitmap bitmap);
    }
}
