/*
 * Full-screen viewer for one message attachment: the image at the URL argument loads into a
 * gesture-enabled image view, and the close button goes back.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.widget.ImageView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_message_attachment)
public class MessageAttachmentFragment extends BaseFragment {

    @ViewById
    protected GestureImageView ivLargeImage;

    @ViewById
    protected ImageView ivClose;

    @FragmentArg("imageUrl")
    protected String imageUrl;

    /**
     * Goes through the subclass builder, so the URL is stored in the arguments bundle, which the
     * platform keeps when the fragment is recreated.
     */
    public static MessageAttachmentFragment newInstance(String imageUrl) {
        return MessageAttachmentFragment_.builder().imageUrl(imageUrl).build();
    }

    @AfterViews
    void initView() {
        // imageUrl is copied from the arguments during onCreate, before any view exists, so it is
        // already set here whenever it was passed in.
        SHOImageUtils.getImage(getActivity(), null, imageUrl, ivLargeImage);
    }

    @Click
    public void ivClose() {
        onBackPressed();
    }
}
