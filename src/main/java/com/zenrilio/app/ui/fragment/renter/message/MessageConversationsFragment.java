/*
 * Lists message conversations in a paged, pull-to-refresh list: all of the user's conversations,
 * or only those for one listing when a listing argument is given. initView builds the recycler
 * view and adapter, then the list manager, sets the header and back button in the listing case,
 * and starts loading last. getConversations picks the endpoint for each page and feeds the results
 * back to the manager. Row taps come back through the adapter's Listener methods, which open the
 * thread or the other party's profile in the container that holds this fragment.
 */
package com.zenrilio.app.ui.fragment.renter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.message.AdapterConversations;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.messaging.Conversation;
import com.zenrilio.app.model.messaging.ConversationsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.OwnerProfileFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_message_conversations)
public class MessageConversationsFragment extends BaseFragment implements AdapterConversations.Listener {

    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;

    @ViewById
    protected ImageView emptyState;

    @ViewById
    protected ProgressBar progressBarLoadMore;

    @ViewById
    protected TextView tvHeader;

    @ViewById
    protected ImageView ivBack;

    private SHOSmartListManager shoSmartListManager;

    private LinearLayoutManager layoutManager;

    private AdapterConversations adapter;

    /**
     * Null selects all conversations; a non-null listing filters by its id and turns on the header
     * text and back button.
     */
    @FragmentArg("listing")
    protected Listing listing;

    public static MessageConversationsFragment newInstance(Listing listing) {
        return MessageConversationsFragment_.builder().listing(listing).build();
    }

    @AfterViews
    public void initView() {
        // setupRecyclerView must come first, because initListManager passes the adapter and
        // layoutManager it creates.
        setupRecyclerView();
        initListManager();
        if (listing != null) {
            // The header joins make name, model name and year with single spaces, e.g. make "A",
            // model "B", year 2020 gives "A B 2020"; no getter in these chains is null-checked.
            tvHeader.setText(listing.getVariant().getMake().getName() + " " + listing.getVariant().getModel().getName() + " " + listing.getVariant().getYear().getYear());
            // The back button is made visible only in the listing case; otherwise it keeps its
            // layout visibility.
            ivBack.setVisibility(View.VISIBLE);
        }

        // Loading starts only after the header is set, as the final step of initView.
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(),
                adapter,
                swipeRefreshLayout,
                recyclerView,
                layoutManager,
                new SHOSmartListManager.Listener() {
                    @Override
                    public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                        getConversations(shoPagination);
                    }
                });
        // Loading is not started here; initView starts it once the header has been set up.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //Empty State
        recyclerView.setEmptyStateView(emptyState);

        adapter = new AdapterConversations(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The empty-state image starts hidden before any page has been loaded.
        emptyState.setVisibility(View.GONE);
    }

    @Override
    public void openThread(Conversation conversation) {
        // In "owner" view mode the title is the booking renter's first name; otherwise it is the
        // listing user's vendor location name, or that user's first name when there is no vendor
        // location. For example, a non-owner mode with no vendor location gives the listing user's
        // first name. The mode here comes from DataManager, while openProfile reads it from
        // FLESharedPreferences.
        String title = "owner".equals(DataManager.getInstance().getViewMode()) ? conversation.getBooking().getRenter().getFirstName() : conversation.getListing().getUser().getVendorLocation() == null ? conversation.getListing().getUser().getFirstName() : conversation.getListing().getUser().getVendorLocation().getName();
        // The thread opens in the container whose id is the parent of this fragment's root view,
        // so it lands in the same container as this list.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), MessageThreadFragment.newInstance(conversation.getId(), title), true);
    }

    @Override
    public void openProfile(Conversation conversation) {
        //Receive current profile user.
        User user;
        // Read before the branch but used only when the view mode is not "owner".
        User listingUser = conversation.getListing().getUser();
        // In "owner" mode the profile shown is the booking's renter; in any other mode it is the
        // listing's user.
        if(FLESharedPreferences.getInstance().getViewMode(getActivity()).equals("owner")){
            user = conversation.getBooking().getRenter();
        }else {
            user = listingUser;
        }

        // Opens in the same parent container as the thread does, using top enter and exit
        // animations.
        SHOFragmentUtils.openFragmentAnimated(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerProfileFragment.newInstance(user), true, SHOFragmentUtils.ADD_FRAGMENT, R.anim.enter_from_top, R.anim.exit_to_top);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    private void getConversations(SHOPagination shoPagination) {
        Call<SHOBaseResponse<ConversationsData>> call;
        // No listing means the general conversations endpoint; otherwise the listing id selects
        // the per-listing endpoint, and both take the same paging parameters.
        if (listing == null) {
            call = SHOApiBuilder.getApiBuilder(getActivity(), false).getConversations(shoPagination.getParams());
        } else {
            call = SHOApiBuilder.getApiBuilder(getActivity(), false).getConversationsByListingId(listing.getId(), shoPagination.getParams());
        }
        call.enqueue(new SHOCallback<ConversationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConversationsData>> call, Response<SHOBaseResponse<ConversationsData>> response) {
                ConversationsData data = response.body().data;
                // Only the conversation list from the data payload goes to the manager.
                shoSmartListManager.onResponse(data.getConversations());

            }

            @Override
            public void onError(Call<SHOBaseResponse<ConversationsData>> call, SHOBaseResponse errorMessage) {
                // A failure reaches the manager with no items.
                shoSmartListManager.onErrorResponse();
            }
        });
    }
}
