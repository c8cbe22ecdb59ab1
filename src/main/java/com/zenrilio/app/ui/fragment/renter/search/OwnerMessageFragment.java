/*
 * Lets the user type a message, showing the keyboard on open, and hands the text to a Listener
 * when tvSave is tapped before removing itself; the back image hides the keyboard and pops the
 * fragment.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_owner_message)
public class OwnerMessageFragment extends BaseFragment {

    @ViewById
    protected  ImageView ivBack;
    @ViewById
    protected TextView tvSave;
    @ViewById
    protected EditText etMessage;

    private Listener listener;

    /**
     * The listener is set on the instance directly and is not stored in the fragment arguments.
     */
    public static OwnerMessageFragment newInstance(Listener listener) {
        OwnerMessageFragment fragment = OwnerMessageFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        // Focus must be requested before showSoftInput, which opens the keyboard for the focused
        // field.
        etMessage.setFocusableInTouchMode(true);
        etMessage.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(etMessage, InputMethodManager.SHOW_IMPLICIT);
    }

    @Click
    public void ivBack() {
        SHOUtils.dismissKeyboard(getActivity(), etMessage);
        onBackPressed();
    }

    @Click
    public void tvSave() {
       // The text is passed as typed and may be empty; onMessageAdded runs before the fragment is
       // removed.
       listener.onMessageAdded(etMessage.getText().toString());
        SHOFragmentUtils.removeThisFragment(this);
    }

public interface Listener {
        void onMessageAdded(String message);
    }
}
