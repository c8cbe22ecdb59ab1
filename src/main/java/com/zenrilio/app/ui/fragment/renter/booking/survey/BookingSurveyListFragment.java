/*
 * Lists the issues recorded in a booking's survey, with pull-to-refresh, and lets the user add,
 * open and delete issues and confirm the survey. initView builds the recycler view and adapter,
 * then the list manager that needs them, then sets button visibility, and starts the first load.
 * Each load goes through loadSurveyList, which stores the returned Survey, passes its issues to
 * the list manager, and updates the empty-state text and the confirm button label. The survey
 * field is shared, because adding, opening and deleting issues all need its id. Reloads also
 * follow a delete and the "update_survey" broadcast, and leaving the screen broadcasts whether the
 * list holds any issues.
 */
package com.zenrilio.app.ui.fragment.renter.booking.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.booking.AdapterVehicleSurvey;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.booking.survey.surveylist.Survey;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyContainer;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyIssue;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.list.SHOSmartListManager;
import com.zenrilio.app.util.showoff.view.SHORecyclerViewWithEmptyState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_booking_survey_list)
public class BookingSurveyListFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected ImageView ivAdd;
    @ViewById
    protected Button btnConfirm;
    @ViewById
    protected SHORecyclerViewWithEmptyState rvIssues;
    @ViewById
    protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    protected TextView tvSurveyDescriptionEmptyState;

    private LinearLayoutManager lManager;
    private AdapterVehicleSurvey rViewAdapter;
    /**
     * Its listener calls loadSurveyList whenever the list manager asks for data.
     */
    private SHOSmartListManager shoSmartListManager;

    @FragmentArg("booking")
    protected Booking booking;
    /**
     * Null until the first successful load, then replaced by each response.
     */
    private Survey survey;

    public static BookingSurveyListFragment newInstance(Booking booking) {
        return BookingSurveyListFragment_.builder().booking(booking).build();
    }

    @Override
    public void onDestroyView() {
        // "is_survey_completed" is true when the adapter holds at least one item; for example, 2
        // issues send true and 0 issues send false.
        FacebookSdk.getApplicationContext().sendBroadcast(
                new Intent("update_survey_status")
                        .putExtra("is_survey_completed", rViewAdapter.getItemCount() > 0));
        super.onDestroyView();
    }

    @AfterViews
    protected void initView() {
        // Order matters: initListManager passes rViewAdapter and lManager, which stay null until
        // setupRecyclerView has run.
        setupRecyclerView();
        initListManager();
        setupViews();

        shoSmartListManager.startLoading();
    }

    private void setupViews(){
        // Confirm is shown only when the booking is in progress, the view mode is "owner" and the
        // survey is not yet confirmed; for example, a completed booking hides it in any mode.
        if (Booking.Status.BOOKING_STATE_IN_PROGRESS.equals(booking.getStatus())
                && "owner".equals(DataManager.getInstance().getViewMode())
                && !booking.isSurveyConfirmed()) {
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        // Adding is hidden once the booking is completed or the survey is confirmed; otherwise the
        // layout's visibility is kept.
        if (booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)
                || booking.isSurveyConfirmed()) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void initListManager() {
        shoSmartListManager = new SHOSmartListManager(getActivity(), rViewAdapter,
                swipeRefreshLayout, rvIssues, lManager, new SHOSmartListManager.Listener() {
            @Override
            public void onRequestNewDataFromServer(SHOPagination shoPagination) {
                // The pagination argument is ignored, and each request fetches the whole survey
                // again.
                loadSurveyList();
            }
        });
    }

    private void setupRecyclerView(){
        rvIssues.setHasFixedSize(true);

        lManager = new LinearLayoutManager(getActivity());
        rvIssues.setLayoutManager(lManager);

        rViewAdapter = new AdapterVehicleSurvey(getActivity(), new AdapterVehicleSurvey.Listener() {
            @Override
            public void onItemClick(SurveyIssue surveyIssue) {
                // The detail screen goes into the container that holds this fragment's root view,
                // in VIEW mode, with the booking and survey ids.
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(BookingSurveyListFragment.this.getActivity(),
                        ((ViewGroup) getView().getParent()).getId(), BookingSurveyFragment.newInstanceView(surveyIssue, booking.getId(), survey.getId()), true);
            }

            @Override
            public void onDeleteItem(SurveyIssue surveyIssue) {
                deleteSurveyIssue(surveyIssue);
            }
        });
        rvIssues.setAdapter(rViewAdapter);
    }

    @Click
    protected void ivBack(){
        onBackPressed();
    }

    @Click
    protected void ivAdd(){

        // Repeated fast taps are dropped so that the form is not pushed twice.
        if (!SHODoubleTapPreventer.check()) {
            return;
        }

        // Without a loaded survey there is no survey id, so the tap does nothing.
        if (survey != null)
            SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(),
                    ((ViewGroup) getView().getParent()).getId(), BookingSurveyFragment.newInstanceNew(booking.getId(), survey.getId()), true);
    }

    @Click
    protected void btnConfirm(){

        // The survey is confirmed only after the user agrees in the dialog; cancel closes it with
        // no request.
        FLEAlertUtils.showAlertCustomButtons(getActivity(), null, getString(R.string.no_further_damage_prompt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmSurvey();
                    }
                }, getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel
            }
        }, getString(R.string.cancel));
    }

    /**
     * BookingSurveyFragment broadcasts this after creating an issue, so the new issue appears
     * here.
     */
    @Receiver(actions = "update_survey")
    protected void updateList() {
        shoSmartListManager.startLoading();
    }

    private void updatedButton() {
        // With at least one issue the button reads "complete survey", and with none or no survey
        // it reads "confirm no issues".
        if (survey != null
                && survey.getIssues() != null
                && survey.getIssues().size() > 0) {

            btnConfirm.setText(R.string.complete_survey);
        } else {
            btnConfirm.setText(R.string.confirm_no_issues);
        }
    }

    private void loadSurveyList() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getSurveyList(
                booking.getId()).enqueue(new SHOCallback<SurveyContainer>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SurveyContainer>> call,
                                  Response<SHOBaseResponse<SurveyContainer>> response) {
                // The response can arrive after the fragment has left, so the views are not
                // touched then.
                if (!isFragmentStillAvailable()) return;

                survey = response.body().data.getSurvey();
                shoSmartListManager.onResponse(survey.getIssues());

                // The empty-state text is shown only when the survey has no issues.
                if (survey != null
                        && survey.getIssues() != null
                        && survey.getIssues().size() > 0) {
                    tvSurveyDescriptionEmptyState.setVisibility(View.GONE);
                } else {
                    tvSurveyDescriptionEmptyState.setVisibility(View.VISIBLE);
                }

                // Completed or confirmed bookings with no issues show the "there were no issues"
                // wording; for example, a confirmed survey with 0 issues gets it, while an
                // in-progress unconfirmed one with 0 issues keeps the default text.
                if ((booking.getStatus().equals(Booking.Status.BOOKING_STATE_COMPLETED)
                        && (survey.getIssues() == null || survey.getIssues().size() == 0))
                        || (booking.isSurveyConfirmed()
                        && (survey.getIssues() == null || survey.getIssues().size() == 0))) {
                    tvSurveyDescriptionEmptyState.setText(R.string.there_were_no_issues);
                }

                updatedButton();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SurveyContainer>> call, SHOBaseResponse err) {
                shoSmartListManager.onErrorResponse();
            }
        });
    }

    private void deleteSurveyIssue(SurveyIssue surveyIssue) {
        // Uses the survey id from the last load; on success the whole list is reloaded instead of
        // the item being removed locally.
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .deleteBookingSurveyIssue(booking.getId(), survey.getId(), surveyIssue.getId())
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call,
                                          Response<SHOBaseResponse<SHOBaseData>> response) {
                        loadSurveyList();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call,
                                        SHOBaseResponse err) {

                    }
                });
    }

    private void confirmSurvey() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).confirmSurvey(booking.getId())
                .enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                        // On success this screen closes and "update_bookings" is broadcast so
                        // booking screens can refresh their data.
                        if (!isFragmentStillAvailable()) return;
                        SHOFragmentUtils.removeThisFragment(BookingSurveyListFragment.this);
                        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_bookings"));
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse err) {

                    }
                });
    }
}
