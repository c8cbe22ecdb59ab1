/*
 * Callback through which an edit screen returns its modified listing to the caller.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;

public interface UpdatedListingInterface {
    void onEditedData(CreateListing listing);
}
