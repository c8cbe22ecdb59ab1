/*
 * Subclass of MessageAttachmentFragment that binds ivClose and ivLargeImage, wires the close
 * click, and copies the "imageUrl" argument into the imageUrl field. During onCreate the instance
 * registers for view changes and injects its arguments. After onViewCreated, onViewChanged assigns
 * the views and calls initView, which therefore already sees the URL. The nested builder writes
 * the URL under IMAGE_URL_ARG, the same key injectFragmentArguments_ reads back.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageAttachmentFragment_
    extends MessageAttachmentFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    public final static String IMAGE_URL_ARG = "imageUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Scopes view-change registration to this instance's notifier for the length of onCreate,
        // then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made while no content view exists return null instead of searching.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_message_attachment only when the parent supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_attachment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases both bound views along with the content view when the view is destroyed.
        ivClose = null;
        ivLargeImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected in onCreate, before any view callback, so initView can rely on
        // imageUrl.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once super.onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageAttachmentFragment_.FragmentBuilder_ builder() {
        return new MessageAttachmentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivClose = ((ImageView) hasViews.internalFindViewById(R.id.ivClose));
        ivLargeImage = ((GestureImageView) hasViews.internalFindViewById(R.id.ivLargeImage));
        {
            // If the layout has no ivClose view, no close handler is attached.
            View view = hasViews.internalFindViewById(R.id.ivClose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivClose();
                    }

                });
            }
        }
        // initView runs after both views are bound, since it loads the image into ivLargeImage.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no bundle or no key, imageUrl keeps its current value, which is null on a fresh
        // instance.
        if (args!= null) {
            if (args.containsKey(IMAGE_URL_ARG)) {
                imageUrl = args.getString(IMAGE_URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageAttachmentFragment_.FragmentBuilder_, MessageAttachmentFragment>
    {


        @Override
        public MessageAttachmentFragment build() {
            MessageAttachmentFragment_ fragment_ = new MessageAttachmentFragment_();
            // Attaches the bundle filled by the setter below.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageAttachmentFragment_.FragmentBuilder_ imageUrl(String imageUrl) {
            // A null URL is still stored as a present key, so injection later sets the field to
            // null instead of skipping it.
            args.putString(IMAGE_URL_ARG, imageUrl);
            return this;
        }

    }

}
