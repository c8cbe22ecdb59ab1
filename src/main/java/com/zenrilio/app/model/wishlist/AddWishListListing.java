/*
 * Gson writes the boxed id under "listing_id"; AddWishListListingRequest nests this object under
 * "wish_list_listing".
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * The listing to add to a wish list.
 */
public class AddWishListListing {

    @SerializedName("listing_id")
    private Long listingId;

    public AddWishListListing(Long listingId) {
        this.listingId = listingId;
    }
}
