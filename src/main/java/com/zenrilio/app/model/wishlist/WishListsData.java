/*
 * Gson fills the list from "wish_lists"; it starts empty, so a response without that key gives an
 * empty list rather than null.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's wish lists under "wish_lists". The getter is spelled getWishlists.
 */
public class WishListsData {

    @SerializedName("wish_lists")
    private ArrayList<WishList> wishlists = new ArrayList<>();

    public ArrayList<WishList> getWishlists() {
        return wishlists;
    }
}
