/*
 * Full-screen text editor with a title bar. It shows a title and optional starting text, focuses
 * the field with the keyboard up, and on save passes the field's text to a Listener and closes.
 * The title and text travel as fragment arguments, while the listener is held only in a plain
 * field set by newInstance.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_fullscreen)
public class MessageFullScreenFragment extends BaseFragment {
    
    public interface Listener {
        void onSaveClick(String text);
    }

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected TextView tvSave;

    @ViewById
    protected TextView tvTitleToolbar;

    @ViewById
    protected EditText etField;

    @FragmentArg("title")
    protected String title;

    @FragmentArg("previousText")
    protected String previousText;

    private Listener listener;

    public static MessageFullScreenFragment newInstance(String title, @Nullable String previousText, Listener listener) {

        MessageFullScreenFragment messageFullScreenFragment = MessageFullScreenFragment_.builder()
                .title(title)
                .previousText(previousText)
                .build();

        // The listener is assigned directly rather than put into the arguments, so it exists only
        // on this instance.
        messageFullScreenFragment.listener = listener;

        return messageFullScreenFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resize so the keyboard shrinks the layout instead of covering the field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        tvTitleToolbar.setText(title);

        // A null previous text leaves the field as the layout defines it.
        if (previousText != null) {
            etField.setText(previousText);
        }

        etField.requestFocus();
        // Focus is set first so the keyboard request targets the field.
        SHOUtils.requestKeyboard(getActivity(), etField);
    }

    @Click
    public void ivBack() {
        SHOUtils.autoDismissKeyboard(getActivity());
        onBackPressed();
    }

    /**
     * Tapping anywhere in the container moves focus to the field.
     */
    @Click
    public void llFieldContainer() {
        etField.requestFocus();
    }

    @Click
    public void tvSave() {
        // The text is passed as typed, untrimmed and possibly empty; ivBack then hides the
        // keyboard and closes the screen.
        listener.onSaveClick(etField.getText().toString());
        ivBack();
    }
}
