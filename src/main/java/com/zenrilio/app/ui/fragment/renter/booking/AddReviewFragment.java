/*
 * Shows one booking's car, dates and address, lets the user rate it on a list of options and type
 * feedback, then posts the review to the server. The booking and isRenterReview arguments drive
 * everything: they choose which option set the rating list shows, and whether the review goes to
 * the renter endpoint (keyed by the booking's renter id) or to the listing endpoint (keyed by the
 * listing id). The views are filled once they are bound, through initView, and posting reads the
 * current text and the ratings the adapter holds at that moment. After the user dismisses the
 * server's success message, two broadcasts ask the booking lists to reload and the screen closes.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterRatingsAdd;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.review.addreview.AddReviewRequest;
import com.zenrilio.app.model.review.addreview.Review;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.OwnerBookingSummaryFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_add_review)
public class AddReviewFragment extends BaseFragment {
    @FragmentArg("booking")
    protected Booking booking;
    /**
     * Must be supplied, because it is unboxed in setupRatings, in addReview and in the success
     * handler, and a missing argument leaves it null.
     */
    @FragmentArg
    protected Boolean isRenterReview;

    //views
    @ViewById
    protected RecyclerView rvRatings;
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvPost;
    @ViewById
    protected ImageView ivCar;
    @ViewById
    protected TextView tvMakeModel, tvYear, tvAddress;
    @ViewById
    protected EditText etFeedback;

    //rv
    private RecyclerView.LayoutManager lManagerRatings;
    private AdapterRatingsAdd rvAdapterRatings;

    /**
     * Both values go into the argument bundle, so they survive recreation of the fragment and are
     * injected back into the fields on each onCreate.
     */
    public static AddReviewFragment newInstance(Booking booking, Boolean isRenterReview) {
        return AddReviewFragment_.builder()
                .booking(booking)
                .isRenterReview(isRenterReview)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens instead of letting the keyboard
        // cover it. It is set on the activity's window, so it stays in effect for other screens of
        // the same activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    void initView() {
        populateListingView();
        setupRatings();
    }

    private void populateListingView() {
        // The image loads only when the gallery has at least one entry, and then the first entry's
        // large URL is used. With a null or empty gallery, ivCar keeps what the layout gives it.
        if (booking.getListing().getGallery() != null && booking.getListing().getGallery().size() > 0) {
            SHOImageUtils.getImage(getActivity(), null, booking.getListing().getGallery().get(0).getImages().getLargeUrl(),
                    ivCar);
        }
        // Make and model are joined by one space, so make X and model Y give "X Y".
        tvMakeModel.setText(booking.getListing().getVariant().getMake().getName() + " " + booking.getListing().getVariant().getModel().getName());
        tvYear.setText(booking.getListing().getVariant().getYear().getYear());

        // The line is the address, a middle dot, then the start and end dates as month and day,
        // for example "Main St · Mar 4 - Mar 9" for a booking from 4 to 9 March.
        tvAddress.setText(booking.getListing().getAddress() + " \u00b7 " + SHODateUtil.epochToString(booking.getStartAt(), "MMM d") + " - "
                + SHODateUtil.epochToString(booking.getEndAt(), "MMM d"));

        // This runs on every view binding, not only the first, so it repeats whenever the view is
        // recreated.
        FLENotificationUtils.removeAllNotificationsIntents(getActivity());
    }

    private void setupRatings() {
        rvRatings.setHasFixedSize(true);
        rvRatings.setNestedScrollingEnabled(false);
        lManagerRatings = new LinearLayoutManager(getActivity());
        rvRatings.setLayoutManager(lManagerRatings);
        rvAdapterRatings = new AdapterRatingsAdd(getActivity());
        // Renter reviews show the renter option set and all other reviews show the general set.
        // The ratings later sent in addReview come from whichever set the adapter holds here.
        rvAdapterRatings.setNewDataSet(isRenterReview ?
                DataManager.getInstance().getConfiguration().getRenterReviewOptions() :
                DataManager.getInstance().getConfiguration().getReviewOptions());
        rvRatings.setAdapter(rvAdapterRatings);
    }

    /**
     * Attached as ivBack's click listener in AddReviewFragment_.onViewChanged.
     */
    @Click
    public void ivBack() {
        onBackPressed();
    }

    /**
     * Attached as tvPost's click listener in AddReviewFragment_.onViewChanged, and each tap sends
     * a new request.
     */
    @Click
    public void tvPost() {
        addReview();
    }

    private void addReview() {
        // The review takes the feedback text, the booking id and the adapter's ratings as they are
        // at tap time. An empty feedback field is sent as an empty string.
        final Review review = new Review(etFeedback.getText().toString(), booking.getId(), rvAdapterRatings.getRatings());
        final AddReviewRequest addReviewRequest = new AddReviewRequest(review);

        // Both branches send the same body and differ only in endpoint and key. The renter id is
        // narrowed with intValue, so it must fit in an int.
        final Call<SHOBaseResponse<SHOBaseData>> call = isRenterReview ?
                SHOApiBuilder.getApiBuilder(getActivity(), true)
                        .addRenterReview(booking.getRenter().getId().intValue(), addReviewRequest)
                :
                SHOApiBuilder.getApiBuilder(getActivity(), true)
                        .addListingReview(booking.getListing().getId(), addReviewRequest);

        call.enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The alert shows the message from the response body, and the follow-up steps run
                // only when the user presses OK, not when the response arrives.
                FLEAlertUtils.showAlertOK(getActivity(), null, response.body().message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // BookingListPageFragment receives both actions while it is
                                // started and restarts its list loading for each one.
                                getActivity().sendBroadcast(new Intent("update_bookings_list"));
                                getActivity().sendBroadcast(new Intent("update_bookings"));
                                // A renter review removes this fragment and also the fragment
                                // registered under OwnerBookingSummaryFragment's simple class
                                // name, so neither stays open. A listing review just goes back one
                                // step.
                                if (isRenterReview) {
                                    SHOFragmentUtils.removeThisFragment(AddReviewFragment.this);
                                    SHOFragmentUtils.removeFragment(getActivity(), OwnerBookingSummaryFragment.class.getSimpleName());
                                } else {
                                    onBackPressed();
                                }
                            }
                        }
                );
            }

            // The handler is empty, so on error the screen stays open with its text and ratings
            // and Post can be pressed again.
            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse error) {
            }
        });
    }
}
