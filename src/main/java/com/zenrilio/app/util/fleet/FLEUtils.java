/*
 * Gathers helpers shared across screens. The like button is the one multi-step flow: handleLike
 * animates the icon and either opens the wish list picker or confirms a removal.
 * deleteWishListListing then calls the API, trims the listing's wish lists and broadcasts so other
 * screens reload. logOut and switchMode both rewrite the stored view mode, set
 * viewModeServerNotifier to false and start an activity in a cleared task, so no screen built for
 * the old state survives.
 */
package com.zenrilio.app.util.fleet;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.login.LoginManager;
import com.github.ornolfr.ratingview.RatingView;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.ListingFilterManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.InsuranceCriteria;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.me.verificationrequired.OwnerVerificationsRequired;
import com.zenrilio.app.model.user.me.verificationrequired.RenterVerificationsRequired;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Static helpers shared by the app's screens.
 */
public class FLEUtils {

    /**
     * Sent as X-FLEET-VENDOR-ID and used in the vendor endpoints of vendor builds.
     */
    private static final String VENDOR_ID = "vendor-id";

    /**
     * The vendor build when the system property vendor.build is "true", read on each call; else
     * the plain app.
     */
    public static boolean isVendorVersion() {
        // Boolean.getBoolean reads a JVM system property, not an Android resource. It is true only
        // when the property exists and equals "true" ignoring case, so an unset property means the
        // plain app.
        return Boolean.getBoolean("vendor.build");
    }

    public static String getVendorId() {
        // Returns the same constant whatever isVendorVersion says.
        return VENDOR_ID;
    }

    public static String getStatus(Context context, Booking.Status status) {
        // A null status gives an empty label rather than any status text.
        if (status == null) return "";

        switch (status) {
            case BOOKING_STATE_PENDING:
                return context.getString(R.string.status_pending);
            case BOOKING_STATE_AUTH_REQUIRED:
                return context.getString(R.string.status_auth_required);
            case BOOKING_STATE_REJECTED:
                return context.getString(R.string.status_rejected);
            case BOOKING_STATE_CANCELLED:
                return context.getString(R.string.status_cancelled);
            case BOOKING_STATE_CONFIRMED:
                return context.getString(R.string.status_confirmed);
            case BOOKING_STATE_IN_PROGRESS:
                return context.getString(R.string.status_in_progress);
            // Every status value not listed above shows the completed label.
            default:
                return context.getString(R.string.status_completed);
        }
    }

    /**
     * A missing rating shows no stars.
     */
    public static void handleRating(RatingView ratingView, @Nullable Float rating) {
        // The null check is needed because unboxing a null Float into setRating's float would
        // throw a NullPointerException.
        ratingView.setRating(rating == null ? 0f : rating);
    }

    /**
     * isLiked is the state before the tap: not liked opens the wish list picker, liked asks to
     * remove the listing from wishListId, or from every wish list when wishListId is null.
     */
    public static void handleLike(Context context, int containerId, boolean isLiked, ImageView ivLike, Listing listing, @Nullable Long wishListId) {

        // The bounce and the follow-up below start together; the code after playOn does not wait
        // for the animation. For isLiked false, the icon shows liked during the 500 ms bounce,
        // then returns to like until a refresh redraws it.
        YoYo.with(Techniques.RubberBand).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the new state while the animation plays.
                ivLike.setImageResource(isLiked ? R.drawable.like : R.drawable.liked);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the icon to the old state; the new state comes with the refresh that the
                // wish list broadcasts trigger.
                ivLike.setImageResource(isLiked ? R.drawable.liked : R.drawable.like);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).duration(500).playOn(ivLike);

        // The cast requires a FragmentActivity context or it throws a ClassCastException.
        if (!isLiked)
            SHOFragmentUtils.openFragmentAnimated(
                    (FragmentActivity) context,
                    containerId,
                    WishListFragment.newInstance(listing),
                    true,
                    SHOFragmentUtils.ADD_FRAGMENT,
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom
            );
        else FLEAlertUtils.showAlertYesNo(
                context,
                context.getString(R.string.wish_list),
                context.getString(R.string.do_you_want_to_remove_this_listing_from_wishlist),
                (dialog, which) -> {
                    // A given wishListId removes the listing from that list only. With null, each
                    // id in listing.getWishLists() gets its own delete request, so two lists give
                    // two requests and two rounds of broadcasts.
                    if (wishListId != null) {
                        deleteWishListListing(context, wishListId, listing);
                    } else {
                        for (Long id : listing.getWishLists()) deleteWishListListing(context, id, listing);
                    }
                });
    }

    private static void deleteWishListListing(Context context, long wishListId, Listing listing) {
        // wishListId is a primitive long, which cannot narrow to an int index, so
        // remove(wishListId) in onSuccess boxes it and removes that id by value. The Listing
        // passed in is changed in place, so every holder of that object sees the shorter list.
        SHOApiBuilder.getApiBuilder(context, true).deleteWishListListing(wishListId, listing.getId()).enqueue(new SHOCallback<SHOBaseData>(context, true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // Search results, listing lists (the "listing" extra with the wish lists it is
                // still in) and the detail screen refresh themselves.
                listing.getWishLists().remove(wishListId);
                // The broadcasts go through the application context, which stays usable even if
                // the screen that started the request has gone by the time the answer arrives.
                Context appContext = context.getApplicationContext();
                appContext.sendBroadcast(new Intent("delete_update_listings"));
                // Putting the listing in an extra requires it to be Parcelable or Serializable.
                // Receivers get it with only the wish lists left after this removal.
                appContext.sendBroadcast(new Intent("update_listings_after_wishlist").putExtra("listing", listing));
                appContext.sendBroadcast(new Intent("update_detail_after_wishlist"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }

    /**
     * A boolean criterion needs a Boolean answer, a numeric one a number that is not negative.
     */
    public static boolean isInsuranceCriteriaValid(InsuranceCriteria insuranceCriteria) {
        // A null value fails both checks, since instanceof is false for null. For example, a
        // numeric criterion accepts Integer 0 and Double 2.5 but rejects -1 and Boolean true.
        Object value = insuranceCriteria.getCurrentValue();
        if (insuranceCriteria.getType() == InsuranceCriteria.Type.BOOLEAN) {
            return value instanceof Boolean;
        }
        return value instanceof Number && ((Number) value).doubleValue() >= 0;
    }

    /**
     * True when the server asks for none of the renter verifications.
     */
    public static boolean isRenterFullVerified(RenterVerificationsRequired required) {
        // Unlike the owner check, the renter check asks about payment method and profile image,
        // and has no country, account type, business details, address or bank account flags.
        return !required.isDateOfBirth() && !required.isGender() && !required.isPhoneNumber()
                && !required.isEmail() && !required.isIdentification()
                && !required.isPaymentMethod() && !required.isProfileImage();
    }

    /**
     * True when the server asks for none of the owner verifications.
     */
    public static boolean isOwnerFullVerified(OwnerVerificationsRequired required) {
        return !required.isDateOfBirth() && !required.isGender() && !required.isPhoneNumber()
                && !required.isEmail() && !required.isIdentification()
                && !required.isCountry() && !required.isAccountType() && !required.isBusinessDetails()
                && !required.isAddress() && !required.isBankAccount();
    }

    /**
     * Can run on an OkHttp thread with the application context. The token is cleared at once, so
     * further 401 answers do not log out again; the rest runs on the main thread and ends on the
     * authentication screen in a new task.
     */
    public static void logOut(Context context) {
        Context appContext = context.getApplicationContext();
        FLESharedPreferences.getInstance().saveToken(appContext, null);

        // The reset touches singletons and starts an activity, so it is posted to the main looper.
        // It runs after the current main-thread message, not before this method returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            DataManager.getInstance().resetDataManager();
            ListingFilterManager.setInstance(null);
            LoginManager.getInstance().logOut();
            // Clearing the view mode leaves no renter or owner choice stored for whoever signs in
            // next.
            FLESharedPreferences.getInstance().saveViewMode(appContext, null);
            FLESharedPreferences.getInstance().viewModeServerNotifier(appContext, false);

            Intent intent = new Intent(appContext, AuthenticationActivity.class);
            // NEW_TASK is required when starting an activity from an application context.
            // CLEAR_TASK removes every screen of the signed-out session, so Back cannot return to
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appContext.startActivity(intent);
        });
    }

    /**
     * Lets the layout draw under a transparent status bar. Call after setContentView.
     */
    public static void setupTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag adds a system-drawn scrim and would override the colour.
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets fixed when bars show or hide, so the layout itself must pad any views that must
        // stay clear of the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Toggles the stored view mode between "renter" and "owner" (any value other than "renter"
     * becomes "renter") and restarts the main screen from scratch for the new mode.
     */
    public static void switchMode(Activity activity) {
        // The new mode is saved before the relaunch, so the new main screen reads it when it
        // starts.
        FLESharedPreferences.getInstance().saveViewMode(activity, FLESharedPreferences.getInstance().getViewMode(activity).equals("renter") ? "owner" : "renter");
        FLESharedPreferences.getInstance().viewModeServerNotifier(activity, false);
        Intent intent = new Intent(activity, MainActivity_.class);
        // Clearing the task drops the current screens, which were built for the old mode.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
