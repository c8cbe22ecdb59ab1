/*
 * Shows the signed-in user's free-rental credit history as a header above a paged, pull-to-refresh
 * list. The header holds the user's avatar, full name and formatted credit balance. Once views are
 * bound, setupTopView fills the header from the user cached in DataManager. setupRecyclerView then
 * builds the adapter and layout manager, hands both to an SHOSmartListManager and starts loading.
 * The list manager asks for each page through its listener with an SHOPagination, and getCredits
 * sends the request and returns the histories, or an error signal, to that same manager.
 */
package com.zenrilio.app.ui.fragment.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.AdapterFreeRentals;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.credit.CreditsData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_free_rentals_history)
public class FreeRentalsHistoryFragment extends BaseFragment {

    public static FreeRentalsHistoryFragment newInstance() {
        return new FreeRentalsHistoryFragment_();
    }

    @ViewById protected ImageView ivBack;
    @ViewById protected ImageView ivAvatar;
    @ViewById protected TextView tvDate;
    @ViewById protected View vGreyBar;
    @ViewById protected TextView tvName;
    @ViewById protected TextView tvCredits;
    @ViewById protected ProgressBar progressBarLoadMore;
    @ViewById protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById protected SHORecyclerViewWithEmptyState recyclerView;
    @ViewById protected ImageView emptyState;

    /**
     * Owns the paging and refresh state; it is created in initListManager and read from the
     * request callbacks, so it must exist before getCredits first runs.
     */
    private SHOSmartListManager shoSmartListManager;
    private AdapterFreeRentals adapter;
    private LinearLayoutManager layoutManager;

    @AfterViews
    void initView() {
        setupTopView();
        setupRecyclerView();
    }

    private void setupTopView() {
        tvDate.setVisibility(View.GONE);
        vGreyBar.setVisibility(View.VISIBLE);
         User user = DataManager.getInstance().getUserInfoData().getUser();
         SHOImageUtils.getImage(getActivity(), null, user.getImages().getMediumUrl(), ivAvatar);
         tvName.setText(user.getFirstName() + " " + user.getLastName());

         // The balance line is set only when both the balance and its amount are present;
         // otherwise tvCredits keeps whatever text the layout gives it. The fractional amount goes
         // in as a long, with its currency, and the formatted result fills the you_have_credits
         // format string.
         if (user.getCreditBalance() != null && user.getCreditBalance().getAmount() != null) {

             tvCredits.setText(String.format(getString(R.string.you_have_credits), SHOUtils.getMoneyFormattedFromUnit(user.getCreditBalance().getAmount().getFractional().longValue(), true, user.getCreditBalance().getAmount().getCurrency())));
         }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyStateView(emptyState);

        // The adapter and layout manager must exist before initListManager, because the list
        // manager is constructed with both.
        adapter = new AdapterFreeRentals(getActivity());
        recyclerView.setAdapter(adapter);

        initListManager();
        // Triggers the first page request through the listener installed in initListManager.
        shoSmartListManager.startLoading();
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), adapter, swipeRefreshLayout, recyclerView, layoutManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination pagination) {
                getCredits(pagination);
            }
        });

        // Gives the manager the load-more spinner to use while later pages are fetched.
        shoSmartListManager.setPagination(progressBarLoadMore);
    }

    @Click public void ivBack() {
        onBackPressed();
    }

    private void getCredits(final SHOPagination pagination) {
        // The pagination params come from the manager, which tracks which page is next. On success
        // only the histories list is passed on; on error the manager is told with no data.
        SHOApiBuilder.getApiBuilder(getActivity(), true).getCredits(pagination.getParams()).enqueue(new SHOCallback<CreditsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<CreditsData>> call, Response<SHOBaseResponse<CreditsData>> response) {
                shoSmartListManager.onResponse(response.body().data.getHistories());
            }

            @Override
            public void onError(Call<SHOBaseResponse<CreditsData>> call, SHOBaseResponse baseResponse) {
                shoSmartListManager.onErrorResponse();
            }
        });
    }

}
