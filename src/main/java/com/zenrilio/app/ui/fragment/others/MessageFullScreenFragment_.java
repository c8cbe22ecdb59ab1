/*
 * Binds views, wires clicks and injects the title and previousText arguments for
 * MessageFullScreenFragment, and provides the builder that newInstance uses. Arguments are read
 * into fields during onCreate, before the parent's onCreate. After onViewCreated, the notifier
 * calls onViewChanged, which finds views, sets click listeners on the back icon, the field
 * container and the save text, and then calls initView. onDestroyView nulls the root and each
 * bound view.
 */
package com.zenrilio.app.ui.fragment.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFullScreenFragment_
        extends MessageFullScreenFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These keys must match the names in the parent's FragmentArg annotations and the builder's
     * put calls.
     */
    public final static String TITLE_ARG = "title";
    public final static String PREVIOUS_TEXT_ARG = "previousText";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so
        // registerOnViewChangedListener adds the fragment to it; the previous notifier is then put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, so lookups before onCreateView or after onDestroyView give
        // null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent returns no view, the fixed layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_fullscreen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the bound views stops any use of a destroyed layout; onViewChanged assigns them
        // again when a new view is created.
        ivBack = null;
        tvSave = null;
        tvTitleToolbar = null;
        etField = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on each view creation, so bindings and initView repeat after the view
        // is recreated.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageFullScreenFragment_.FragmentBuilder_ builder() {
        return new MessageFullScreenFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = hasViews.internalFindViewById(R.id.ivBack);
        tvSave = hasViews.internalFindViewById(R.id.tvSave);
        tvTitleToolbar = hasViews.internalFindViewById(R.id.tvTitleToolbar);
        etField = hasViews.internalFindViewById(R.id.etField);
        // The container is only given a click listener, not kept in a field, so a local variable
        // is enough.
        View view_llFieldContainer = hasViews.internalFindViewById(R.id.llFieldContainer);
        // Each listener is attached only when its view exists in the layout.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.ivBack();
                }
            });
        }

        if (view_llFieldContainer != null) {
            view_llFieldContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.llFieldContainer();
                }
            });
        }

        if (tvSave != null) {
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageFullScreenFragment_.this.tvSave();
                }
            });
        }

        // initView runs after all bindings because it writes to tvTitleToolbar and etField.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Absent keys leave the fields at their defaults. A stored null previousText comes
            // back as null from getString, and initView skips it.
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(PREVIOUS_TEXT_ARG)) {
                previousText = args.getString(PREVIOUS_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MessageFullScreenFragment_.FragmentBuilder_, MessageFullScreenFragment> {

        @Override
        public MessageFullScreenFragment build() {
            MessageFullScreenFragment_ fragment_ = new MessageFullScreenFragment_();
            // Arguments set here survive recreation, unlike the listener that newInstance assigns.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageFullScreenFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public MessageFullScreenFragment_.FragmentBuilder_ previousText(String previousText) {
            // previousText may be null; putString then stores a null entry under the key.
            args.putString(PREVIOUS_TEXT_ARG, previousText);
            return this;
        }
    }
}
