/*
 * Shows the user's phone numbers in a pull-to-refresh list, lets the user pick, delete or add one,
 * and reports each outcome to its Listener. SHOSmartListManager drives loading. It asks for data
 * through onRequestNewDataFromServer, which calls getPhoneNumbers, and that call's response or
 * error is handed back to the manager. initView must build the recycler view before the manager,
 * because the manager takes the adapter and layout manager created there. Adding a number goes
 * through AddPhoneFragment under the "new_phone_number_flow" tag. After a verified add and after a
 * delete, the list is loaded again.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.AdapterPhoneNumbers;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberList;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_phone_list)
public class PhoneListFragment extends BaseFragment {

    /**
     * Built in setupRecyclerView, and shoSmartListManager takes it, so it must exist before
     * initListManager runs.
     */
    private LinearLayoutManager layoutManager;
    private AdapterPhoneNumbers adapter;
    /**
     * Created in initListManager. The add-flow and delete callbacks call it, so they rely on
     * initView having run.
     */
    private SHOSmartListManager shoSmartListManager;
    private Listener listener;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected SHORecyclerViewWithEmptyState recyclerView;
    @ViewById
    protected ProgressBar progressBarLoadMore;
    @ViewById
    protected TextView emptyStateDefault;

    /**
     * Builds the view-binding subclass and keeps the listener only as a field on that instance.
     */
    public static PhoneListFragment newInstance(Listener listener) {
        PhoneListFragment fragment = PhoneListFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    void initView() {
        setupRecyclerView();
        initListManager();
        // Starts the first load once the list and manager are both in place.
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(
                getActivity(),
                adapter,
                swipeRefreshLayout,
                recyclerView,
                layoutManager,
                new SHOSmartListManager.Listener() {

                    @Override
                    public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                        getPhoneNumbers();
                    }
                });
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Hands emptyStateDefault to the recycler view as the view for its empty state.
        recyclerView.setEmptyStateView(emptyStateDefault);

        adapter = new AdapterPhoneNumbers(getActivity(), new AdapterPhoneNumbers.Listener() {

            @Override
            public void onClickItem(PhoneNumber item) {
                // The tap is reported only when a listener is set, but the screen removes itself
                // either way.
                if (listener != null) {
                    listener.onClickPhoneNumber(item);
                }
                SHOFragmentUtils.removeThisFragment(PhoneListFragment.this);
            }

            @Override
            public void onDeleteItem(PhoneNumber item) {
                deletePhoneNumber(item);
            }

            @Override
            public void onSetDefaultItem(PhoneNumber item) {

            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnAddPhone() {
        if (SHODoubleTapPreventer.check()) {
            // The add screen goes into this fragment's container under the same tag that is later
            // passed to popBackStackByTag to close the add flow.
            SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(
                    getActivity(),
                    ((ViewGroup) getView().getParent()).getId(),
                    AddPhoneFragment.newInstance(new AddPhoneFragment.Listener() {
                        @Override
                        public void onPhoneVerified() {
                            // Order here: reload this list, close the add flow by its tag, then
                            // report onPhoneAdded upward.
                            shoSmartListManager.startLoading();
                            SHOFragmentUtils.popBackStackByTag(
                                    getActivity(),
                                    "new_phone_number_flow");
                            listener.onPhoneAdded();
                        }
                    }),
                    "new_phone_number_flow");
        }
    }

// **********************
// ****** WEB CALLS *****
// **********************

    private void getPhoneNumbers() {
        Call<SHOBaseResponse<PhoneNumberList>> getPhoneNumbers = SHOApiBuilder
                .getApiBuilder(getActivity(), true)
                .getPhoneNumbers();
        getPhoneNumbers.enqueue(new SHOCallback<PhoneNumberList>(getActivity(), false, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<PhoneNumberList>> call, Response<SHOBaseResponse<PhoneNumberList>> response) {
                // Passes only the phone-number list from the response body to the manager.
                shoSmartListManager.onResponse(response.body().data.getPhoneNumbers());
            }

            @Override
            public void onError(Call<SHOBaseResponse<PhoneNumberList>> call, SHOBaseResponse errorBody) {
                shoSmartListManager.onErrorResponse();
            }

        });
    }

    private void deletePhoneNumber(PhoneNumber item) {
        Call<SHOBaseResponse<SHOBaseData>> deletePhoneNumber = SHOApiBuilder
                .getApiBuilder(getActivity(), true)
                .deletePhoneNumber(String.valueOf(item.getId()));
        deletePhoneNumber.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // Loads the whole list again after a delete instead of removing the row locally,
                // then informs the listener.
                shoSmartListManager.startLoading();
                listener.onPhoneDeleted();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse errorBody) {
                // A failed delete is reported to the manager the same way as a failed load.
                shoSmartListManager.onErrorResponse();
            }

        });
    }

// **********************
// ***** INTERFACE ******
// **********************

    public interface Listener {

        /**
         * Called with the tapped number just before this screen removes itself.
         */
        void onClickPhoneNumber(PhoneNumber phoneNumber);

        /**
         * Called after a verified add, once the reload has started and the flow's tag has been
         * popped.
         */
        void onPhoneAdded();

        /**
         * Called after the server accepts a delete, once a reload has started.
         */
        void onPhoneDeleted();

    }

}
