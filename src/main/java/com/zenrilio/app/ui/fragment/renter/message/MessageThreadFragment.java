/*
 * Shows one conversation as a reversed, paged message list with a text field and an image picker.
 * After views are bound, initView sets up the list and its SHOSmartListManager. That manager asks
 * getMessages for each page, and getMessages feeds the response back to it. Sending goes through
 * sendMessage, either directly or after an image is prepared on a background thread and uploaded
 * by uploadImageToS3. Every path turns sending mode on first and off when the request ends. A
 * "update_conversation" broadcast and each successful send restart loading. The static flags
 * record which thread is on screen.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.message.AdapterMessageThread;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.messaging.CreateAttachment;
import com.zenrilio.app.model.messaging.CreateImage;
import com.zenrilio.app.model.messaging.CreateMessage;
import com.zenrilio.app.model.messaging.CreateMessageRequest;
import com.zenrilio.app.model.messaging.Message;
import com.zenrilio.app.model.messaging.MessagesData;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_message_thread)
public class MessageThreadFragment extends BaseFragment {

    /**
     * Shared by every instance: set true in onResume and false in onStop, so it reflects whichever
     * thread fragment changed state last.
     */
    public static boolean isMessageThreadOpen;

    /**
     * The conversation of the thread fragment that resumed last, which a push for it refreshes.
     */
    public static long openConversationId;

    /**
     * Read in initView to fill the header before any page arrives; getNameOfParticipant may
     * overwrite it from the data.
     */
    @FragmentArg
    public static String participantName;

    /**
     * Per instance, so each thread fragment keeps the id of its own conversation.
     */
    @FragmentArg
    public long conversationId;

    @ViewById
    protected ImageView ivBack, ivSend;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @ViewById
    protected ImageView ivAddImage;

    @ViewById
    protected EditText etMessage;

    @ViewById
    protected RelativeLayout rlInput;

    @ViewById
    protected LinearLayout sendingContainer;

    @ViewById
    protected TextView tVProgressSending;

    @ViewById
    protected TextView tvName;

    /**
     * Keeps getNameOfParticipant from overwriting the header after it has once found another
     * participant's message.
     */
    private boolean isFirstPageLoaded;

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState rvMessages;

    /**
     * Built in setupRecyclerView and handed to both the RecyclerView and the list manager, so
     * initListManager must run after it exists.
     */
    private LinearLayoutManager lManager;
    private AdapterMessageThread rvAdapter;

    private SHOSmartListManager shoSmartListManager;

    /**
     * Routes through the builder so both values land in the arguments bundle and are injected
     * again in onCreate.
     */
    public static MessageThreadFragment newInstance(long conversationId, String participantName) {
        return MessageThreadFragment_
                .builder()
                .conversationId(conversationId)
                .participantName(participantName)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With resize mode the window shrinks when the keyboard opens, which is what the layout
        // listener in setupRecyclerView detects.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isMessageThreadOpen = true;
        openConversationId = conversationId;
    }

    @Override
    public void onStop() {
        super.onStop();
        isMessageThreadOpen = false;
    }

    @AfterViews
    void initView() {

        //set name of participant
        if (participantName != null)
            tvName.setText(participantName);

        //setup rv adapter
        setupRecyclerView();
    }

    /**
     * Without cached user info it only starts getUserInfo and leaves the name alone, because isMe
     * depends on knowing the current user. Otherwise it takes the first message not sent by the
     * current user. It uses that message owner's vendor location name, or the owner's first name
     * if there is none. Example: messages [mine, theirs, theirs] skip index 0 and set the name
     * from index 1, then set the flag.
     */
    private void getNameOfParticipant(MessagesData messagesData) {

        if (DataManager.getInstance().getUserInfoData() == null) {
            getUserInfo();
            return;
        }

        // An empty page finds no foreign message, leaves the flag false, and lets the next page
        // try again.
        if (isFirstPageLoaded || messagesData == null) return;

        for (Message message : messagesData.getMessages()) {
            if (message.isMe()) continue;

            if (message.getOwner().getInstance().getVendorLocation() == null)
                tvName.setText(message.getOwner().getInstance().getFirstName());
            else
                tvName.setText(message.getOwner().getInstance().getVendorLocation().getName());

            isFirstPageLoaded = true;
            break;
        }

    }

    @UiThread
    public void setupRecyclerView() {
        swipeRefreshLayout.setEnabled(false);

        rvMessages.setHasFixedSize(true);
        // Keeps up to 40 off-screen item views built, so scrolling back does not rebind them.
        rvMessages.setItemViewCacheSize(40);
        rvMessages.setDrawingCacheEnabled(true);

        lManager = new LinearLayoutManager(getActivity());
        // With both settings, position 0 sits at the bottom of the screen. That is why scrolling
        // to position 0 shows the bottom of the conversation.
        lManager.setReverseLayout(true);
        lManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(lManager);

        rvAdapter = new AdapterMessageThread(getActivity());
        rvMessages.setAdapter(rvAdapter);



        //manage keyboard up/down
        rvMessages.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom than before means the list was shrunk by the keyboard. The 100
                // ms delay lets the resize finish before scrolling, and the null check covers a
                // view destroyed in between.
                if (bottom < oldBottom) //means opening keyboard
                    rvMessages.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rvMessages != null)
                                rvMessages.scrollToPosition(0);
                        }
                    }, 100L);
            }
        });



        // Loading starts only after the adapter and layout manager exist, since the list manager
        // is built from them.
        initListManager();
        shoSmartListManager.startLoading();//calls paginator->get data
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), rvAdapter,
                swipeRefreshLayout, rvMessages,
                lManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination paginator) {
                // The paginator describes the page wanted; getMessages sends its params and
                // reports back through onResponse or onErrorResponse.
                getMessages(paginator);//list manager asks to fetch the page described by paginator
            }
        });

        // Uses this bar as the load-more indicator for later pages.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    @Click
    public void ivBack() {

        SHOUtils.dismissKeyboard(getActivity(), etMessage);
        onBackPressed();
    }

    @Click
    public void ivSend() {

        // Only a completely empty field is ignored here; the text is trimmed when the message is
        // built in sendMessage.
        if (etMessage.getText().toString().isEmpty()) return;

        //send text message
        sendMessage(null);
    }

    @Click
    public void ivAddImage() {
        // Both permissions must be granted before the chooser opens; any denial only shows a
        // general alert.
        permissionCheck
                .forPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withRationales(
                        getString(R.string.dialog_msg_allow_write),
                        getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {
                        EasyImage.configuration(getActivity())
                                .setImagesFolderName("FleetImages")
                                .setAllowMultiplePickInGallery(false);//single pick

                        // The chooser is started from the fragment currently in the activity
                        // container, with type 1. The pick result therefore comes back through
                        // that fragment's onActivityResult.
                        EasyImage.openChooserWithGallery(getActivity().getSupportFragmentManager()
                                        .findFragmentById(DataManager.getInstance().getContainerId()),
                                getString(R.string.add_photo),
                                1);
                    }

                    @Override
                    public void denied(ArrayList<String> permissionsDenied) {
                        FLEAlertUtils.showAlertOK(getActivity(),
                                getString(R.string.alert_oops),
                                getString(R.string.permissions_overall),
                                null);
                    }
                })
                .go();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // EasyImage checks whether the result belongs to it. Only the first file is used, which
        // matches the single-pick setting above.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(),
                new DefaultCallback() {
                    @Override
                    public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource source, int type) {
                        handleAndUploadImage(list.get(0));

                    }
                });
    }

    /**
     * Runs on a worker thread through the subclass. The image is prepared as an attachment first,
     * so uploadImageToS3 can check whether it is ready.
     */
    @Background
    public void handleAndUploadImage(File imageFileToUpload){
        SHOS3Utils.getInstance().handleImage(SHOS3Utils.IMAGE_TYPE_ATTACHMENT,
                imageFileToUpload, null, 0);

        uploadImageToS3();
    }

    @Receiver(actions = "update_conversation")
    protected void updateConversation() {
        // Restarts loading through the list manager, so the thread picks up new messages.
        shoSmartListManager.startLoading();
    }

    @UiThread
    public void setOnSendingMode(boolean isOnSendMode, @Nullable String message) {
        ivSend.setEnabled(!isOnSendMode);
        sendingContainer.setVisibility(isOnSendMode ? View.VISIBLE : View.GONE);
        tVProgressSending.setText(message == null ? "" : message);
    }


    //API
    private void getMessages(SHOPagination paginator) {

        // The paginator's params select the page; false and true are passed through to the API
        // builder and callback unchanged.
        SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .getMessages(conversationId, paginator.getParams())
                .enqueue(new SHOCallback<MessagesData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<MessagesData>> call, Response<SHOBaseResponse<MessagesData>> response) {

                        // The response can arrive after the fragment has gone, so nothing touches
                        // views or the list manager then.
                        if (!isFragmentStillAvailable()) return;

                        getNameOfParticipant(response.body().data);

                        shoSmartListManager.onResponse(response.body().data.getMessages());//request smart list manager to add data to view

                        // Only the first page jumps to position 0, the bottom; older pages keep
                        // the current scroll position.
                        if (paginator.isFirstPage())
                            rvMessages.scrollToPosition(0);

                        // Ends the sending mode left on by a successful sendMessage, whose reload
                        // ends here.
                        setOnSendingMode(false, null);

                        // Clears message notifications, since the conversation is now on screen.
                        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<MessagesData>> call, SHOBaseResponse error) {

                        if (!isFragmentStillAvailable()) return;

                        shoSmartListManager.onErrorResponse();//list will remove loaders in case of error
                    }
                });
    }

    /**
     * Text and image share one request. A null url sends text only, while a non-null url adds one
     * image attachment next to the trimmed text.
     */
    private void sendMessage(@Nullable String url) {
        setOnSendingMode(true, getString(R.string.sending_message));

        CreateAttachment createAttachment = new CreateAttachment("image", new CreateImage(url));
        ArrayList<CreateAttachment> arrayList = new ArrayList<>();
        if (url != null)
            arrayList.add(createAttachment);

        CreateMessage createMessage = new CreateMessage(etMessage.getText().toString().trim(),
                arrayList);


        SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .sendMessage(conversationId, new CreateMessageRequest(createMessage))
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

                        if (!isFragmentStillAvailable()) return;

                        // Reloads the thread so the sent message appears; that reload's success
                        // clears sending mode again.
                        shoSmartListManager.startLoading();
                        etMessage.setText("");
                        setOnSendingMode(false, null);
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {

                        if (!isFragmentStillAvailable()) return;

                        // The field is not cleared on error, so the text stays for another try.
                        setOnSendingMode(false, null);
                    }
                });
    }

    /**
     * Called from the background method. If handleImage left an image ready, it is uploaded and
     * the returned URL is sent as an attachment; otherwise a text-only message is sent.
     */
    private void uploadImageToS3() {
        setOnSendingMode(true, getString(R.string.uploading_image));

        if (SHOS3Utils.getInstance().isImageReadyForUpload) {
            SHOS3Utils.getInstance().uploadImage(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccess(String s) {
                    if (!isFragmentStillAvailable()) return;
                    sendMessage(s);
                }

                @Override
                public void onSuccessMultiUpload(List<String> list) {

                }

                @Override
                public void onError() {
                    if (!isFragmentStillAvailable()) return;
                    // On upload failure nothing is sent; the user sees an alert and sending mode
                    // is switched off.
                    FLEAlertUtils.showAlertOK(getActivity(),
                            getString(R.string.alert_oops),
                            getString(R.string.dialog_msg_something_went),
                            null);
                    setOnSendingMode(false, null);
                }
            }, 0);
        } else
            sendMessage(null);
    }

    /**
     * Used when user info is missing. On success it caches the data and rebuilds the list manager;
     * errors are ignored.
     */
    private void getUserInfo() {
        SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .getUserInfo()
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {

                        DataManager.getInstance().setUserInfoData(response.body().data);

                        // Replaces the list manager with a new one but does not call startLoading
                        // itself.
                        initListManager();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse error) {

                    }
                });
    }
}
