/*
 * Gson produces a "wish_list_listing" object from this wrapper, and the inner "listing_id" member
 * comes from AddWishListListing.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the listing under "wish_list_listing".
 */
public class AddWishListListingRequest {

    @SerializedName("wish_list_listing")
    private AddWishListListing wishListListing;

    public AddWishListListingRequest(AddWishListListing wishListListing) {
        this.wishListListing = wishListListing;
    }
}
