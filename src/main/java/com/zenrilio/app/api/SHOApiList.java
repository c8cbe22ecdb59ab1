/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Retrofit builds the implementation,
 * and each method returns an unstarted Call that the caller runs with execute or enqueue. Calls
 * with no useful payload are typed SHOBaseData inside the envelope. Paths are relative and are
 * resolved against the base URL set on the Retrofit builder. {name} segments are filled from @Path
 * arguments, @Query and @QueryMap add query parameters, and @Body objects are serialised by the
 * configured converter.
 */
package com.zenrilio.app.api;

import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.booking.BookingData;
import com.zenrilio.app.model.booking.BookingsData;
import com.zenrilio.app.model.booking.DepositInfo;
import com.zenrilio.app.model.booking.PricingQuote;
import com.zenrilio.app.model.booking.checkin.CheckInBookingContainer;
import com.zenrilio.app.model.booking.checkout.CheckOutBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.CreateBookingContainer;
import com.zenrilio.app.model.booking.requestbooking.GetQuotationContainer;
import com.zenrilio.app.model.booking.survey.createsurvey.NewIssueContainer;
import com.zenrilio.app.model.booking.survey.surveylist.SurveyContainer;
import com.zenrilio.app.model.booking.swapvehicle.SwapVehicle;
import com.zenrilio.app.model.booking.swapvehicle.SwapsData;
import com.zenrilio.app.model.calendar.CalendarData;
import com.zenrilio.app.model.calendar.UpdateCalendarRequest;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.credit.CreditsData;
import com.zenrilio.app.model.driverlicense.VerifyDriverLicense;
import com.zenrilio.app.model.home.HomeFeedData;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.ListingVendorPrice;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.EditAddImageBody;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfoContainer;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.model.location.NearYouRequest;
import com.zenrilio.app.model.location.lookup.LookupData;
import com.zenrilio.app.model.messaging.ConversationListingsData;
import com.zenrilio.app.model.messaging.ConversationsData;
import com.zenrilio.app.model.messaging.CreateMessageRequest;
import com.zenrilio.app.model.messaging.MessagesData;
import com.zenrilio.app.model.notification.NotificationsData;
import com.zenrilio.app.model.notificationsettings.NotificationSettingsData;
import com.zenrilio.app.model.notificationsettings.UpdateNotificationSettingsRequest;
import com.zenrilio.app.model.payment.PaymentMethodRequest;
import com.zenrilio.app.model.payment.PaymentMethodsData;
import com.zenrilio.app.model.payout.PayoutMethodRequest;
import com.zenrilio.app.model.payout.PayoutMethodsData;
import com.zenrilio.app.model.phone.add.AddPhoneNumber;
import com.zenrilio.app.model.phone.confirm.ConfirmPhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberList;
import com.zenrilio.app.model.phone.list.PhoneNumberSingle;
import com.zenrilio.app.model.review.ReviewsData;
import com.zenrilio.app.model.review.addreview.AddReviewRequest;
import com.zenrilio.app.model.user.device.AddDeviceRequest;
import com.zenrilio.app.model.user.facebook.MergeFacebookAccountRequest;
import com.zenrilio.app.model.user.facebook.TokenFBRequest;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.login.TokenRequest;
import com.zenrilio.app.model.user.me.SwitchViewModeRequest;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.model.user.register.RegisterUserRequest;
import com.zenrilio.app.model.user.register.UserResponseData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordRequest;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordRequest;
import com.zenrilio.app.model.vehicle.BodiesData;
import com.zenrilio.app.model.vehicle.DoorCountsData;
import com.zenrilio.app.model.vehicle.EngineFuelsData;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.SeatCountsData;
import com.zenrilio.app.model.vehicle.TransmissionsData;
import com.zenrilio.app.model.vehicle.YearsData;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.model.vendor.feauture.Feature;
import com.zenrilio.app.model.vendor.vendordiscount.RemoveVendorDiscountData;
import com.zenrilio.app.model.vendor.vendordiscount.SetVendorDiscountRequest;
import com.zenrilio.app.model.wishlist.AddWishListListingRequest;
import com.zenrilio.app.model.wishlist.AddWishListRequest;
import com.zenrilio.app.model.wishlist.WishListsData;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.EditListingImagesData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

// Retrofit endpoints of the rental API; each call answers with an SHOBaseResponse envelope around its data.
public interface SHOApiList {

    /**
     * Shares its path with requestTokenFacebook; the two differ only in the type of body sent.
     */
    @POST("oauth/token")
    Call<SHOBaseResponse<TokenData>> requestToken(@Body TokenRequest request);

    /**
     * Answers with the same TokenData as a password sign-in.
     */
    @POST("oauth/token")
    Call<SHOBaseResponse<TokenData>> requestTokenFacebook(@Body TokenFBRequest request);

    /**
     * Registration answers with UserResponseData, not with tokens.
     */
    @POST("users")
    Call<SHOBaseResponse<UserResponseData>> registerUser(@Body RegisterUserRequest request);

    /**
     * Takes a request body and answers with ResetPasswordData.
     */
    @POST("users/password/reset")
    Call<SHOBaseResponse<ResetPasswordData>> resetPassword(@Body ResetPasswordRequest request);

    /**
     * Takes no parameters and reads the signed-in user's info.
     */
    @GET("users/me")
    Call<SHOBaseResponse<UserInfoData>> getUserInfo();

    /**
     * A PUT to the same path as getUserInfo, answering with the updated user info.
     */
    @PUT("users/me")
    Call<SHOBaseResponse<UserInfoData>> updateUserInfo(@Body UpdateUserRequest request);

    /**
     * Changes the account's view mode and answers with the updated user info.
     */
    @PUT("users/me/view-mode")
    Call<SHOBaseResponse<UserInfoData>> switchViewMode(@Body SwitchViewModeRequest request);

    /**
     * A password change answers with TokenData rather than user info.
     */
    @PUT("users/me/password")
    Call<SHOBaseResponse<TokenData>> updatePassword(@Body UpdatePasswordRequest request);

    /**
     * Links a Facebook account to the signed-in user and, like sign-in, answers with TokenData.
     */
    @POST("users/me/social-accounts")
    Call<SHOBaseResponse<TokenData>> mergeFacebookAccount(@Body MergeFacebookAccountRequest request);

    /**
     * A POST with no body; only the envelope comes back.
     */
    @POST("users/me/email-verification")
    Call<SHOBaseResponse<SHOBaseData>> requestEmailVerification();

    /**
     * Registers a device for the signed-in user from the request body.
     */
    @POST("users/me/devices")
    Call<SHOBaseResponse<SHOBaseData>> addDevice(@Body AddDeviceRequest request);

    /**
     * Sends the licence data as the body and returns only the envelope.
     */
    @POST("users/me/driver-licenses")
    Call<SHOBaseResponse<SHOBaseData>> createDriveLicense(@Body VerifyDriverLicense body);

    /**
     * Lists the user's phone numbers; the id of each is what the confirm and delete calls take.
     */
    @GET("users/me/phone-numbers")
    Call<SHOBaseResponse<PhoneNumberList>> getPhoneNumbers();

    /**
     * Answers with the single number created, whose id then addresses confirmPhoneNumber.
     */
    @POST("users/me/phone-numbers")
    Call<SHOBaseResponse<PhoneNumberSingle>> addPhoneNumber(@Body AddPhoneNumber request);

    @POST("users/me/phone-numbers/{phoneNumberId}/confirm")
    Call<SHOBaseResponse<SHOBaseData>> confirmPhoneNumber(@Path("phoneNumberId") String phoneNumberId, @Body ConfirmPhoneNumber body);

    /**
     * Removes the number addressed by the path id.
     */
    @DELETE("users/me/phone-numbers/{phoneNumberId}")
    Call<SHOBaseResponse<SHOBaseData>> deletePhoneNumber(@Path("phoneNumberId") String phoneNumberId);

    /**
     * Lists the user's payment methods; each card's id is what the default and delete calls take.
     */
    @GET("users/me/payment-methods")
    Call<SHOBaseResponse<PaymentMethodsData>> getPayments();

    /**
     * Sends both a body and the path id; the path id chooses which method becomes the default.
     */
    @PUT("users/me/payment-methods/{paymentMethodId}/default")
    Call<SHOBaseResponse<SHOBaseData>> defaultPayment(@Body PaymentMethodRequest request, @Path("paymentMethodId") String paymentMethodId);

    /**
     * Besides the id, deletion needs the provider as a query parameter.
     */
    @DELETE("users/me/payment-methods/{paymentMethodId}")
    Call<SHOBaseResponse<SHOBaseData>> deletePayment(@Path("paymentMethodId") String paymentMethodId, @Query("provider") String provider);

    /**
     * Adds a payment method described by the body and returns only the envelope.
     */
    @POST("users/me/payment-methods")
    Call<SHOBaseResponse<SHOBaseData>> addPayment(@Body PaymentMethodRequest request);

    /**
     * Lists the user's payout methods.
     */
    @GET("users/me/payout-methods")
    Call<SHOBaseResponse<PayoutMethodsData>> getPayouts();

    /**
     * Mirrors defaultPayment for payout methods, with a body and the id in the path.
     */
    @PUT("users/me/payout-methods/{payoutMethodId}/default")
    Call<SHOBaseResponse<SHOBaseData>> defaultPayout(@Body PayoutMethodRequest request, @Path("payoutMethodId") String payoutMethodId);

    /**
     * Like deletePayment, it needs the provider as a query parameter.
     */
    @DELETE("users/me/payout-methods/{payoutMethodId}")
    Call<SHOBaseResponse<SHOBaseData>> deletePayout(@Path("payoutMethodId") String payoutMethodId, @Query("provider") String provider);

    /**
     * Adds a payout method described by the body.
     */
    @POST("users/me/payout-methods")
    Call<SHOBaseResponse<SHOBaseData>> addPayout(@Body PayoutMethodRequest request);

    /**
     * Reads the user's notification settings.
     */
    @GET("users/me/notification-settings")
    Call<SHOBaseResponse<NotificationSettingsData>> getNotificationSettings();

    /**
     * The same path as getNotificationSettings, answering with the settings as stored after the
     * update.
     */
    @PUT("users/me/notification-settings")
    Call<SHOBaseResponse<NotificationSettingsData>> updateNotificationSettings(@Body UpdateNotificationSettingsRequest request);

    /**
     * Each map entry becomes a query parameter. Retrofit rejects a null map, so pass an empty one
     * for the defaults.
     */
    @GET("users/me/credits")
    Call<SHOBaseResponse<CreditsData>> getCredits(@QueryMap Map<String, String> pagination);

    /**
     * Paged like getCredits, through the same kind of map.
     */
    @GET("users/me/notifications")
    Call<SHOBaseResponse<NotificationsData>> getNotifications(@QueryMap Map<String, String> pagination);

    /**
     * A null status is left out of the query by Retrofit, so all statuses are asked for.
     */
    @GET("users/me/bookings")
    Call<SHOBaseResponse<BookingsData>> getRenterBookings(@QueryMap Map<String, String> pagination, @Query("status") String status);

    /**
     * Takes the same two parameters as getRenterBookings but in the opposite order.
     */
    @GET("users/me/owner-bookings")
    Call<SHOBaseResponse<BookingsData>> getOwnerBookings(@Query("status") String status, @QueryMap Map<String, String> pagination);

    /**
     * All of the user's listings, paged through the query map.
     */
    @GET("users/me/listings")
    Call<SHOBaseResponse<ListingsData>> getMyListings(@QueryMap Map<String, String> pagination);

    /**
     * A separate path for the active listings only, paged the same way.
     */
    @GET("users/me/listings/active")
    Call<SHOBaseResponse<ListingsData>> getActiveListings(@QueryMap Map<String, String> pagination);

    /**
     * Lists the user's wish lists without paging.
     */
    @GET("users/me/wish-lists")
    Call<SHOBaseResponse<WishListsData>> getWishLists();

    /**
     * Creates a wish list from the request body.
     */
    @POST("users/me/wish-lists")
    Call<SHOBaseResponse<SHOBaseData>> addWishList(@Body AddWishListRequest request);

    /**
     * The wish list is addressed by an int id in the path.
     */
    @DELETE("users/me/wish-lists/{wishListId}")
    Call<SHOBaseResponse<SHOBaseData>> deleteWishList(@Path("wishListId") int wishListId);

    /**
     * Lists the listings saved in one wish list.
     */
    @GET("users/me/wish-lists/{wishListId}/listings")
    Call<SHOBaseResponse<ListingsData>> getWishListListings(@Path("wishListId") int wishListId);

    /**
     * Saves a listing into the wish list named in the path; the listing is named in the body.
     */
    @POST("users/me/wish-lists/{wishListId}/listings")
    Call<SHOBaseResponse<SHOBaseData>> addWishListListing(@Path("wishListId") int wishListId, @Body AddWishListListingRequest request);

    /**
     * Both the wish list and the listing are addressed in the path, here as long ids.
     */
    @DELETE("users/me/wish-lists/{wishListId}/listings/{listingId}")
    Call<SHOBaseResponse<SHOBaseData>> deleteWishListListing(@Path("wishListId") long wishListId, @Path("listingId") long listingId);


    /**
     * Reads another user's info; a null vendor_location_id is omitted from the query.
     */
    @GET("users/{userId}")
    Call<SHOBaseResponse<UserInfoData>> getUserInfoForId(@Path("userId") int userId, @Query("vendor_location_id") Long vendorLocationId);

    /**
     * Another user's listings, paged through the query map.
     */
    @GET("users/{userId}/listings")
    Call<SHOBaseResponse<ListingsData>> getUserListings(@Path("userId") long userId, @QueryMap Map<String, String> pagination);

    /**
     * The reviews on a user.
     */
    @GET("users/{userId}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getUserReviews(@Path("userId") int userId);

    /**
     * A separate path for the reviews left on someone as a renter.
     */
    @GET("users/{userId}/renter-reviews")
    Call<SHOBaseResponse<ReviewsData>> getRenterReviews(@Path("userId") int userId);

    /**
     * Posts a renter review for the user in the path.
     */
    @POST("users/{userId}/renter-reviews")
    Call<SHOBaseResponse<SHOBaseData>> addRenterReview(@Path("userId") int userId, @Body AddReviewRequest request);


    /**
     * Takes no parameters and reads the app configuration.
     */
    @GET("configuration")
    Call<SHOBaseResponse<ConfigurationData>> getConfiguration();

    /**
     * The coordinates go as latitude and longitude query parameters, as primitives, so they are
     * always sent.
     */
    @GET("home-feed")
    Call<SHOBaseResponse<HomeFeedData>> getHomeFeed(@Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * The search terms go in the JSON body rather than the query.
     */
    @POST("locations/search")
    Call<SHOBaseResponse<LocationsData>> searchLocation(@Body LocationSearchRequest request);

    /**
     * The coordinates go in the body, and the answer is LookupData.
     */
    @POST("locations/reverse-geocode")
    Call<SHOBaseResponse<LookupData>> reverseGeocode(@Body NearYouRequest request);

    /**
     * One of the fixed vehicle catalogues, each fetched with no parameters.
     */
    @GET("vehicles/bodies")
    Call<SHOBaseResponse<BodiesData>> getVehicleBodies();

    @GET("vehicles/door-counts")
    Call<SHOBaseResponse<DoorCountsData>> getVehicleDoorCounts();

    @GET("vehicles/engine-fuels")
    Call<SHOBaseResponse<EngineFuelsData>> getVehicleEngineFuels();

    @GET("vehicles/makes")
    Call<SHOBaseResponse<MakesData>> getVehicleMakes();

    /**
     * Models are fetched per make, so the make id comes from getVehicleMakes. Retrofit throws if
     * makeId is null.
     */
    @GET("vehicles/makes/{makeId}/models")
    Call<SHOBaseResponse<ModelsData>> getVehicleModels(@Path("makeId") Long makeId);

    @GET("vehicles/seat-counts")
    Call<SHOBaseResponse<SeatCountsData>> getVehicleSeatCounts();

    @GET("vehicles/transmissions")
    Call<SHOBaseResponse<TransmissionsData>> getVehicleTransmissions();

    @GET("vehicles/years")
    Call<SHOBaseResponse<YearsData>> getVehicleYears();

    /**
     * Answers with the Amenities catalogue, whose entries feed the amenity adapters.
     */
    @GET("vehicles/amenities")
    Call<SHOBaseResponse<Amenities>> getListingsAmenities();

    /**
     * Looks up a vehicle from registration data and answers with a Variant.
     */
    @POST("vehicles/lookup")
    Call<SHOBaseResponse<Variant>> lookupVehicle(@Body VehicleRegInfoContainer body);


    /**
     * Paging goes in the query and the search filter goes in the JSON body of the same call.
     */
    @POST("listings/search")
    Call<SHOBaseResponse<ListingsData>> searchListings(@QueryMap Map<String, String> pagination, @Body ListingSearchRequest request);

    /**
     * Answers with the created listing.
     */
    @POST("listings")
    Call<SHOBaseResponse<ListingData>> createListing(@Body CreateListingContainer body);

    /**
     * Takes the same body as createListing but answers with ListingContainer instead of
     * ListingData.
     */
    @POST("listings/preview")
    Call<SHOBaseResponse<ListingContainer>> createListingPreview(@Body CreateListingContainer body);

    /**
     * Reads one listing by its id.
     */
    @GET("listings/{listingId}")
    Call<SHOBaseResponse<ListingData>> getListing(@Path("listingId") Long listingId);

    /**
     * Editing reuses the creation body type and answers with the updated listing.
     */
    @PUT("listings/{listingId}")
    Call<SHOBaseResponse<ListingData>> editListing(@Path("listingId") Long listingId, @Body CreateListingContainer body);

    /**
     * Deletes the listing and returns only the envelope.
     */
    @DELETE("listings/{listingId}")
    Call<SHOBaseResponse<SHOBaseData>> deleteListing(@Path("listingId") Long listingId);

    /**
     * Records a view of the listing; no payload comes back.
     */
    @POST("listings/{listingId}/views")
    Call<SHOBaseResponse<SHOBaseData>> listingSeen(@Path("listingId") Long listingId);

    /**
     * The promotion name is a path segment, and the answer is the updated listing.
     */
    @POST("listings/{listingId}/promotions/{promotion}")
    Call<SHOBaseResponse<ListingData>> promoteListing(@Path("listingId") Long listingId, @Path("promotion") String promotion);

    /**
     * Lists the listing's images; each image's id is what deleteListingImage takes.
     */
    @GET("listings/{listingId}/images")
    Call<SHOBaseResponse<EditListingImagesData>> getListingImages(@Path("listingId") Long listingId);

    /**
     * Adds one image described by the body.
     */
    @POST("listings/{listingId}/images")
    Call<SHOBaseResponse<SHOBaseData>> addListingImage(@Path("listingId") Long listingId, @Body EditAddImageBody body);

    /**
     * The image is addressed by a primitive long id after the listing id.
     */
    @DELETE("listings/{listingId}/images/{imageId}")
    Call<SHOBaseResponse<SHOBaseData>> deleteListingImage(@Path("listingId") Long listingId, @Path("imageId") long imageId);

    /**
     * Lists the reviews on a listing.
     */
    @GET("listings/{listingId}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getListingReviews(@Path("listingId") Long listingId);

    /**
     * Posts a review on a listing with the same request type as addRenterReview.
     */
    @POST("listings/{listingId}/reviews")
    Call<SHOBaseResponse<SHOBaseData>> addListingReview(@Path("listingId") Long listingId, @Body AddReviewRequest request);

    /**
     * Both range bounds are optional, and Retrofit leaves a null bound out of the query.
     */
    @GET("listings/{listingId}/calendar")
    Call<SHOBaseResponse<CalendarData>> getCalendar(@Path("listingId") Long listingId, @Query("start_at") Long from, @Query("end_at") Long to);

    /**
     * Sends the calendar changes as the body and answers with the calendar.
     */
    @PUT("listings/{listingId}/calendar")
    Call<SHOBaseResponse<CalendarData>> updateCalendar(@Path("listingId") Long listingId, @Body UpdateCalendarRequest request);

    /**
     * The conversations about one listing, paged through the query map.
     */
    @GET("listings/{listingId}/conversations")
    Call<SHOBaseResponse<ConversationsData>> getConversationsByListingId(@Path("listingId") Long listingId, @QueryMap Map<String, String> pagination);

    /**
     * The bookings on one listing, paged through the query map.
     */
    @GET("listings/{listingId}/bookings")
    Call<SHOBaseResponse<BookingsData>> getOwnerBookingsForListing(@Path("listingId") Long listingId, @QueryMap Map<String, String> pagination);

    /**
     * Requests a booking of the listing; only the envelope comes back.
     */
    @POST("listings/{listingId}/bookings")
    Call<SHOBaseResponse<SHOBaseData>> requestBookingRenter(@Path("listingId") Long listingId, @Body CreateBookingContainer body);

    /**
     * Creates a price quotation. The PricingQuote returned identifies the quotation that the
     * vendor discount calls address by uuid.
     */
    @POST("listings/{listingId}/quotations")
    Call<SHOBaseResponse<PricingQuote>> getQuotationRenter(@Path("listingId") Long listingId, @Body GetQuotationContainer body);

    /**
     * Applies a vendor discount to an existing quotation. Its answer type is the same as for
     * removal.
     */
    @POST("listings/{listingId}/quotations/{quotationUuid}/vendor-discount")
    Call<SHOBaseResponse<RemoveVendorDiscountData>> applyVendorDiscount(@Path("listingId") Long listingId, @Path("quotationUuid") String quotationUuid, @Body SetVendorDiscountRequest request);

    /**
     * Removes the discount from the same quotation, with no body.
     */
    @DELETE("listings/{listingId}/quotations/{quotationUuid}/vendor-discount")
    Call<SHOBaseResponse<RemoveVendorDiscountData>> deleteVendorDiscount(@Path("listingId") Long listingId, @Path("quotationUuid") String quotationUuid);


    /**
     * Reads one booking by its id.
     */
    @GET("bookings/{bookingId}")
    Call<SHOBaseResponse<BookingData>> getBooking(@Path("bookingId") Long bookingId);

    /**
     * Accepting sends DepositInfo as the body; rejecting sends none.
     */
    @POST("bookings/{bookingId}/accept")
    Call<SHOBaseResponse<SHOBaseData>> acceptBookingOwner(@Path("bookingId") Long bookingId, @Body DepositInfo depositInfo);

    /**
     * Rejection has no body.
     */
    @POST("bookings/{bookingId}/reject")
    Call<SHOBaseResponse<SHOBaseData>> rejectBookingOwner(@Path("bookingId") Long bookingId);

    /**
     * Check-in and check-out each send their own container type as the body.
     */
    @POST("bookings/{bookingId}/check-in")
    Call<SHOBaseResponse<SHOBaseData>> checkInBookingOwner(@Path("bookingId") Long bookingId, @Body CheckInBookingContainer body);

    /**
     * The check-out counterpart of checkInBookingOwner.
     */
    @POST("bookings/{bookingId}/check-out")
    Call<SHOBaseResponse<SHOBaseData>> checkOutBookingOwner(@Path("bookingId") Long bookingId, @Body CheckOutBookingContainer body);

    /**
     * Cancellation has no body.
     */
    @POST("bookings/{bookingId}/cancel")
    Call<SHOBaseResponse<SHOBaseData>> cancelBooking(@Path("bookingId") Long bookingId);

    /**
     * Answers with SwapsData rather than only the envelope.
     */
    @POST("bookings/{bookingId}/swap")
    Call<SHOBaseResponse<SwapsData>> swapBookingVehicle(@Path("bookingId") Long bookingId, @Body SwapVehicle body);

    /**
     * Lists the booking's surveys, whose ids address the issue calls.
     */
    @GET("bookings/{bookingId}/surveys")
    Call<SHOBaseResponse<SurveyContainer>> getSurveyList(@Path("bookingId") Long bookingId);

    /**
     * Confirms the booking's surveys as a whole, with no body.
     */
    @POST("bookings/{bookingId}/surveys/confirm")
    Call<SHOBaseResponse<SHOBaseData>> confirmSurvey(@Path("bookingId") Long bookingId);

    /**
     * An issue sits under a survey of a booking, so both ids are needed to create one.
     */
    @POST("bookings/{bookingId}/surveys/{surveyId}/issues")
    Call<SHOBaseResponse<SHOBaseData>> createBookingSurveyIssue(@Path("bookingId") Long bookingId, @Path("surveyId") Long surveyId, @Body NewIssueContainer body);

    /**
     * Deleting also needs the issue id after the booking and survey ids.
     */
    @DELETE("bookings/{bookingId}/surveys/{surveyId}/issues/{issueId}")
    Call<SHOBaseResponse<SHOBaseData>> deleteBookingSurveyIssue(@Path("bookingId") Long bookingId, @Path("surveyId") Long surveyId, @Path("issueId") Long issueId);


    /**
     * The user's conversations, paged through the query map.
     */
    @GET("conversations")
    Call<SHOBaseResponse<ConversationsData>> getConversations(@QueryMap Map<String, String> pagination);

    /**
     * The listings that have conversations, paged the same way.
     */
    @GET("conversations/listings")
    Call<SHOBaseResponse<ConversationListingsData>> getConversationListings(@QueryMap Map<String, String> pagination);

    /**
     * Conversation ids are a primitive long here, so they cannot be null.
     */
    @GET("conversations/{conversationId}/messages")
    Call<SHOBaseResponse<MessagesData>> getMessages(@Path("conversationId") long conversationId, @QueryMap Map<String, String> pagination);

    /**
     * Sends one message to the conversation and returns only the envelope.
     */
    @POST("conversations/{conversationId}/messages")
    Call<SHOBaseResponse<SHOBaseData>> sendMessage(@Path("conversationId") long conversationId, @Body CreateMessageRequest request);


    /**
     * The data is a bare list of features inside the envelope.
     */
    @GET("vendors/{vendorId}/features")
    Call<SHOBaseResponse<List<Feature>>> getVendorFeatures(@Path("vendorId") String vendorId);

    /**
     * Selects one feature by the slug query parameter, and also sends client_id and client_secret
     * as query parameters.
     */
    @GET("vendors/{vendorId}/public-feature")
    Call<SHOBaseResponse<Feature>> getVendorFeature(@Path("vendorId") String vendorId, @Query("slug") String featureName, @Query("client_id") String clientId, @Query("client_secret") String clientSecret);

    /**
     * Besides paging, the map can carry any other query parameters for the list.
     */
    @GET("vendors/{vendorId}/locations")
    Call<SHOBaseResponse<VendorLocationsData>> getVendorLocations(@Path("vendorId") String vendorId, @QueryMap Map<String, String> params);

    /**
     * As a PATCH, the body holds only the fields in the map.
     */
    @PATCH("vendors/{vendorId}/locations/{vendorLocationId}")
    Call<SHOBaseResponse<SHOBaseData>> updateDefaultRuleAndTimingVendorLocation(@Path("vendorId") String vendorId, @Path("vendorLocationId") Long vendorLocationId, @Body Map<String, String> params);

    /**
     * A PUT with no body; the two path ids alone select the location.
     */
    @PUT("vendors/{vendorId}/locations/{vendorLocationId}/select")
    Call<SHOBaseResponse<SHOBaseData>> setVendorLocation(@Path("vendorId") String vendorId, @Path("vendorLocationId") Long vendorLocationId);

    /**
     * Here the vendor id is a Long path value, while the other vendor paths take a String.
     */
    @GET("vendors/{vendorId}/locations/{vendorLocationId}/reviews")
    Call<SHOBaseResponse<ReviewsData>> getVendorLocationReviews(@Path("vendorId") Long vendorId, @Path("vendorLocationId") Long vendorLocationId);

    /**
     * Sends a price as a query parameter and answers with ListingVendorPrice.
     */
    @GET("vendor-prices/daily")
    Call<SHOBaseResponse<ListingVendorPrice>> getVendorPrice(@Query("price") Long value);

    /**
     * The same as getVendorPrice except for the monthly path.
     */
    @GET("vendor-prices/monthly")
    Call<SHOBaseResponse<ListingVendorPrice>> getVendorMonthlyPrice(@Query("price") Long value);
}
