/*
 * Gson serializes this as a "wish_list" object whose "name" member comes from the nested
 * AddWishList.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the new wish list under "wish_list".
 */
public class AddWishListRequest {

    @SerializedName("wish_list")
    private AddWishList wishList;

    public AddWishListRequest(AddWishList wishList) {
        this.wishList = wishList;
    }
}
