/*
 * Subclass that puts MessageThreadFragment's annotations into effect. Before super.onCreate it
 * reads the arguments bundle and hooks a broadcast receiver for "update_conversation". After the
 * view is created it binds every view field and click listener, then calls initView.
 * setupRecyclerView and setOnSendingMode are moved to the main thread, and handleAndUploadImage to
 * a background executor. The nested builder writes the two arguments under the keys that injection
 * reads back.
 */
package com.zenrilio.app.ui.fragment.renter.message;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageThreadFragment_
    extends MessageThreadFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Gets its single action in init_; matches the action named on updateConversation.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards any matching broadcast to updateConversation, whatever the intent carries.
     */
    private final BroadcastReceiver updateConversationReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateConversation();
        }

    }
    ;
    /**
     * Shared by the builder methods and injectFragmentArguments_, so both sides always use the
     * same keys.
     */
    public final static String CONVERSATION_ID_ARG = "conversationId";
    public final static String PARTICIPANT_NAME_ARG = "participantName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so conversationId and participantName are set before any
        // lifecycle code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The receiver is tied to the fragment's life, not its view: registered here on the
        // activity and unregistered in onDestroy.
        getActivity().registerReceiver(updateConversationReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_message_thread, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every bound view is dropped with the view, so code that runs after onDestroyView must
        // null-check them, as the scroll runnable does.
        ivBack = null;
        ivSend = null;
        progressBarLoadMore = null;
        ivAddImage = null;
        etMessage = null;
        rlInput = null;
        sendingContainer = null;
        tVProgressSending = null;
        tvName = null;
        swipeRefreshLayout = null;
        rvMessages = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        intentFilter1_.addAction("update_conversation");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MessageThreadFragment_.FragmentBuilder_ builder() {
        return new MessageThreadFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the layout, leaving that field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivSend = ((ImageView) hasViews.internalFindViewById(R.id.ivSend));
        progressBarLoadMore = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarLoadMore));
        ivAddImage = ((ImageView) hasViews.internalFindViewById(R.id.ivAddImage));
        etMessage = ((EditText) hasViews.internalFindViewById(R.id.etMessage));
        rlInput = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlInput));
        sendingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.sendingContainer));
        tVProgressSending = ((TextView) hasViews.internalFindViewById(R.id.tVProgressSending));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        rvMessages = ((SHORecyclerViewWithEmptyState) hasViews.internalFindViewById(R.id.rvMessages));
        {
            // A click listener is attached only when the view exists, so a missing button is
            // skipped without error.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivSend);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivSend();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivAddImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MessageThreadFragment_.this.ivAddImage();
                    }

                }
                );
            }
        }
        // Called last, after all fields are bound, because initView uses tvName and the list
        // views.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys leave a field as it was; on a fresh instance conversationId stays 0.
        if (args_!= null) {
            if (args_.containsKey(CONVERSATION_ID_ARG)) {
                conversationId = args_.getLong(CONVERSATION_ID_ARG);
            }
            if (args_.containsKey(PARTICIPANT_NAME_ARG)) {
                participantName = args_.getString(PARTICIPANT_NAME_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, using the same activity it was registered with.
        getActivity().unregisterReceiver(updateConversationReceiver_);
        super.onDestroy();
    }

    @Override
    public void setupRecyclerView() {
        // Hands the call to the main thread, so callers such as initView or background code can
        // use it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageThreadFragment_.super.setupRecyclerView();
            }

        }
        , 0L);
    }

    @Override
    public void setOnSendingMode(final boolean isOnSendMode, @Nullable final String message) {
        // Lets the image upload path, which starts on a worker thread, change views through this
        // method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MessageThreadFragment_.super.setOnSendingMode(isOnSendMode, message);
            }

        }
        , 0L);
    }

    @Override
    public void handleAndUploadImage(final File imageFileToUpload) {
        // Runs the real method on a worker thread. Any throwable goes to the default uncaught
        // handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MessageThreadFragment_.super.handleAndUploadImage(imageFileToUpload);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MessageThreadFragment_ .FragmentBuilder_, MessageThreadFragment>
    {


        @Override
        public MessageThreadFragment build() {
            MessageThreadFragment_ fragment_ = new MessageThreadFragment_();
            // Each instance gets the builder's bundle, which init_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MessageThreadFragment_ .FragmentBuilder_ conversationId(long conversationId) {
            // Stored under the same key that injectFragmentArguments_ checks with containsKey.
            args.putLong(CONVERSATION_ID_ARG, conversationId);
            return this;
        }

        public MessageThreadFragment_ .FragmentBuilder_ participantName(String participantName) {
            args.putString(PARTICIPANT_NAME_ARG, participantName);
            return this;
        }

    }
}
