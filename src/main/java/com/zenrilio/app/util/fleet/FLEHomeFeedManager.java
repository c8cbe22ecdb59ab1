/*
 * Handles a tap on a home feed item's like icon. It animates the icon, then either opens the wish
 * list picker or, after a confirmation, removes the listing from its wish lists. isLiked is the
 * state before the tap. Removal sends one delete request per wish list id on the home object, and
 * each success is reported through the like callback.
 */
package com.zenrilio.app.util.fleet;

import android.animation.Animator;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.home.HomeObject;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FLEHomeFeedManager {

    public static void handleLike(Context context, int containerId, boolean isLiked, ImageView ivLike, HomeObject homeObject, WishListFragment.LikeCallback likeCallback){

        // For 500 ms the icon shows the opposite state, then returns to the state passed in: with
        // isLiked true it shows like at the start and liked at the end.
        YoYo.with(Techniques.RubberBand).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivLike.setImageResource(isLiked ? R.drawable.like : R.drawable.liked);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivLike.setImageResource(isLiked ? R.drawable.liked : R.drawable.like);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).duration(500).playOn(ivLike);

        // When the item is not yet liked, this adds WishListFragment in containerId with bottom
        // slide animations; context must be a FragmentActivity for the cast.
        if(!isLiked)
            SHOFragmentUtils.openFragmentAnimated(
                    (FragmentActivity) context,
                    containerId,
                    WishListFragment.newInstanceWithHomeObject(
                            homeObject,
                            likeCallback
                    ),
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
                    // onRemoved is called once per successful request, so a listing in two wish
                    // lists can report its removal twice.
                    for(Long wishListId : homeObject.getWishLists()) deleteWishListListing(context, wishListId, homeObject.getId(), likeCallback);
                });
    }

    private static void deleteWishListListing(Context context, long wishListId, long listingId, WishListFragment.LikeCallback likeCallback){
        // The request is asynchronous; on error the like callback is left uncalled.
        SHOApiBuilder.getApiBuilder(context, true).deleteWishListListing(wishListId, listingId).enqueue(new SHOCallback<SHOBaseData>(context, true, true) {

            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {

                if(likeCallback != null) likeCallback.onRemoved();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }
}
