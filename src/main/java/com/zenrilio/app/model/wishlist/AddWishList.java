/*
 * Gson writes the name as the only member of the JSON object; the constructor stores it unchecked.
 */
package com.zenrilio.app.model.wishlist;

import com.google.gson.annotations.SerializedName;

/**
 * A new wish list: its name.
 */
public class AddWishList {

    @SerializedName("name")
    private String name;

    public AddWishList(String name) {
        this.name = name;
    }
}
