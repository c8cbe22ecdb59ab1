/*
 * Runs the owner's summary screen for a vehicle listing, either to submit a new one (SUBMIT) or to
 * change a saved one (EDIT). Both factory methods fill a CreateListing request. Each section row
 * opens a sub-editor whose UpdatedListingInterface callback replaces that request here. In SUBMIT,
 * picked photos stay in the slider until Submit or Preview, and Submit uploads them to S3 before
 * the create call. In EDIT, picks and deletions go to the server at once. Receivers active between
 * onStart and onStop take in insurance acceptance, image validation, promotion results and save
 * requests. Each successful server change broadcasts "update_owner_listing_list" so the listings
 * screen refreshes.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseData;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenity;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.EditAddImageBody;
import com.zenrilio.app.model.listing.newlisting.createlisting.Image;
import com.zenrilio.app.model.listing.search.ListingData;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerPromoteVehicleFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchDetailFragment;
import com.zenrilio.app.ui.fragment.renter.search.booking.InsuranceTermsFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.zenrilio.app.util.showoff.view.SHOAddMultipleImageSlider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_rental_details)
public class OwnerRentalDetailsFragment extends BaseFragment {

    public static final String TAG = "OwnerRentalDetailsFragment";

    /**
     * SUBMIT shows Submit and Preview and saves only on Submit. EDIT works on a saved listing,
     * shows Delete (and Promote when eligible), and pushes image changes to the server right away.
     */
    protected enum OpenMode {SUBMIT, EDIT}

    @ViewById
    protected TextView tvListingName, tvToolbarPreview;
    @ViewById
    protected RelativeLayout rlSetVehicleDetails, rlSetPrice, rlSetAddress, rlSetYourRules, rlSetInsuranceTerms;
    @ViewById
    protected ImageView ivBack, ivVehicleDetails, ivSetPrice, ivSetAddress, ivSetYourRules, ivSetInsuranceTerms;
    @ViewById
    protected Button btnSubmit, btnPromote, btnDelete;
    @ViewById
    protected SHOAddMultipleImageSlider addMultipleImageSlider;

    //Boolean to validate if data user as provided for mandatory fields.
    private boolean isImageAdded, isInsuranceTermsAccepted;

    //per types data from parent fragment
    @FragmentArg("openMode")
    protected OpenMode openMode;

    /*
    * listing is used for gallery data, promotion and list id (for edit mode only).
    * createListingRequest stores and submits everything else.
    * */
    @Nullable
    @FragmentArg("listing")
    protected Listing listing;

    /**
     * Replaced wholesale by each section editor's callback, so code must read it through this
     * field and never keep its own reference.
     */
    @FragmentArg("createListingRequest")
    protected CreateListing createListingRequest;

    /**
     * Starts the new-listing flow with listing left null. The gallery, delete-image and edit-call
     * code either checks listing for null or runs only on EDIT paths.
     */
    public static OwnerRentalDetailsFragment newInstanceCreateListing(CreateListing createListingRequest) {
        return OwnerRentalDetailsFragment_.builder()
                .openMode(OpenMode.SUBMIT)
                .createListingRequest(createListingRequest)
                .build();
    }

    /**
     * Copies the editable fields of a saved listing into a fresh CreateListing. Sub-editors and
     * the edit call then work on the request, while listing keeps the gallery and promotion state.
     * listing.getVariant() and listing.getAmenities() are used without checks, so both must be
     * non-null.
     */
    public static OwnerRentalDetailsFragment newInstanceEditListing(Listing listing) {

        CreateListing createListingRequest = new CreateListing();
        createListingRequest.setId(listing.getId());
        createListingRequest.setVariant(listing.getVariant());
        createListingRequest.setRules(listing.getRules());
        createListingRequest.setCheckInsRules(listing.getCheckInsRules());
        createListingRequest.setAmenities(getAmenitiesIds(listing.getAmenities()));
        createListingRequest.setVehicleVariantId(listing.getVariant().getId());

        // Coordinates are copied only when a location exists; otherwise latitude and longitude are
        // left unset on the request.
        if (listing.getLocation() != null) {
            createListingRequest.setLatitude(listing.getLocation().getLatitude());
            createListingRequest.setLongitude(listing.getLocation().getLongitude());
        }

        createListingRequest.setLicensePlateNumber(listing.getLicensePlateNumber());
        createListingRequest.setCheckInTime(listing.getCheckInTime());
        createListingRequest.setCheckOutTime(listing.getCheckOutTime());
        createListingRequest.setOnDemand(listing.getOnDemand());
        createListingRequest.setOnDemandRates(listing.getOnDemandRates());
        createListingRequest.setPrice(listing.getPrice());
        createListingRequest.setMonthlyPrice(Listing.getMonthlyPriceSafely(listing));
        createListingRequest.setCleaningFee(listing.getCleaningFee());
        createListingRequest.setCountryConfiguration(listing.getCountryConfiguration());
        // Keeps the whole listing inside the request too, which rlSetInsuranceTerms reads back
        // through getListing().
        createListingRequest.setListing(listing);

        return OwnerRentalDetailsFragment_.builder()
                .openMode(OpenMode.EDIT)
                .listing(listing)
                .createListingRequest(createListingRequest)
                .build();

    }

    /**
     * Maps amenities to their ids in the same order, keeping duplicates. An empty list gives an
     * empty list, and a null list throws NullPointerException in the for-each.
     */
    private static List<Long> getAmenitiesIds(ArrayList<Amenity> amenitiesArrayList) {
        List<Long> amenityIdList = new ArrayList<>();
        for (Amenity amenity : amenitiesArrayList) {
            amenityIdList.add(amenity.getId());
        }
        return amenityIdList;
    }

    @AfterViews
    void initView() {
        setupScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage turns the picker result into files and calls onImagesPicked only when images
        // were picked. In EDIT the files go to the S3 helper and the upload starts immediately; in
        // SUBMIT they are only added to the slider and uploaded later by Submit.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (openMode == OpenMode.EDIT) {
                    SHOS3Utils.getInstance().handleMultipleImages(imageFiles);
                    uploadImagesToS3();
                } else {
                    addMultipleImageSlider.addSliderImages(imageFiles);
                }
            }

        });
    }

    /*
     * Some UI are initialised programmatically instead of through Android Annotations
     * This is to make sure the order of execution is preserved.
     */
    private void setupScreen() {

        // In the vendor build the address row is hidden unless the user's permissions allow
        // swapping locations; in every other case it is shown.
        User user = DataManager.getInstance().getUserInfoData().getUser();
        rlSetAddress.setVisibility(FLEUtils.isVendorVersion() && !user.getPermissions().isSwapLocations() ? View.GONE : View.VISIBLE);

        // The slider asks for a new image through this listener, which runs the permission check
        // before opening the chooser.
        addMultipleImageSlider.setOnRequestNewImageListener(new SHOAddMultipleImageSlider.OnRequestNewImageListener() {
            @Override
            public void requestNewImage() {
                openImagePicker();
            }
        });

        // Deletions reach the server only in EDIT; in SUBMIT this listener does nothing.
        addMultipleImageSlider.setOnImageDeleteListener(new SHOAddMultipleImageSlider.OnImageDeleteListener() {
            @Override
            public void deleteImageId(int galleryImageIndex) {
                if (openMode.equals(OpenMode.EDIT)) {
                    deleteListingImage(galleryImageIndex);
                }
            }
        });

        switch (openMode) {
            case SUBMIT:
                btnSubmit.setVisibility(View.VISIBLE);
                tvToolbarPreview.setText(R.string.preview);
                break;

            case EDIT:
                //Promote button will be shown if user will be eligible for free promotion
                if (listing != null && Boolean.TRUE.equals(listing.getPromotionAvailable())) {
                    btnPromote.setVisibility(View.VISIBLE);
                } else {
                    btnPromote.setVisibility(View.GONE);
                }

                // EDIT hides the toolbar preview action, every section's check icon and the whole
                // insurance-terms row, since insurance acceptance is only checked by Submit.
                btnDelete.setVisibility(View.VISIBLE);
                tvToolbarPreview.setVisibility(View.GONE);
                ivVehicleDetails.setVisibility(View.GONE);
                ivSetAddress.setVisibility(View.GONE);
                ivSetPrice.setVisibility(View.GONE);
                ivSetYourRules.setVisibility(View.GONE);
                ivSetInsuranceTerms.setVisibility(View.GONE);
                rlSetInsuranceTerms.setVisibility(View.GONE);

                // Fills the slider with the saved gallery so its indexes match listing's gallery
                // for later deletes.
                loadPreviousData();

                break;
        }

        // Title is make name, a space, then model name; for example make "A" and model "B" give "A
        // B".
        if (createListingRequest.getVariant() != null) {
            tvListingName.setText(createListingRequest.getVariant().getMake().getName() + " " + createListingRequest.getVariant().getModel().getName());
        }

    }

    /**
     * Shows the stored gallery in the slider and does nothing for a null listing or a null or
     * empty gallery. Also called after a failed delete and after refetching images, to bring the
     * slider back in step with listing's gallery.
     */
    private void loadPreviousData() {
        if (listing == null || listing.getGallery() == null || listing.getGallery().isEmpty()) {
            return;
        }
        addMultipleImageSlider.addSliderPreviousImages(listing.getGallery());
    }

    private void openImagePicker() {
        // Requests storage write and camera permission together. The two rationale strings are
        // given in the same order as the permissions.
        permissionCheck
                .forPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withRationales(
                        getString(R.string.dialog_msg_allow_write),
                        getString(R.string.dialog_msg_allow_camera))
                .withResult(new SHOPermissionCheck.PermissionResults() {
                    @Override
                    public void granted() {

                        // Multiple selection from the gallery is allowed only in SUBMIT, so an
                        // EDIT pick from the gallery yields at most one file per onImagesPicked.
                        EasyImage.configuration(getActivity())
                                .setImagesFolderName("FleetImages")
                                //if user is editing a listing multiple selection of images is not allowed.
                                .setAllowMultiplePickInGallery(openMode.equals(OpenMode.SUBMIT));

                        // The target is the fragment currently in this fragment's parent
                        // container, so the picker result comes back through that fragment's
                        // onActivityResult. 1 is the type value EasyImage hands back to
                        // onImagesPicked.
                        EasyImage.openChooserWithGallery(getActivity().getSupportFragmentManager().findFragmentById(((ViewGroup) getView().getParent()).getId()), getString(R.string.add_photo), 1);
                    }

                    @Override
                    public void denied(ArrayList<String> deniedPermissions) {
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.permissions_overall), null);
                    }
                })
                .go();
    }

    /**
     * A new listing asks for confirmation before closing because its entries exist only in memory;
     * EDIT closes without asking.
     */
    public void openDiscardConfirmationDialog() {

        if (openMode.equals(OpenMode.SUBMIT)) {
            FLEAlertUtils.showAlertCustomButtons(getActivity(), R.string.dialog_title_discard_listing, R.string.dialog_msg_discard_listing,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the Discard button has a listener; Cancel passes null and just
                            // dismisses the dialog.
                            SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                        }
                    },
                    R.string.discard, null, R.string.cancel);
        } else {
            SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
        }
    }

    @Click
    public void ivBack() {
        openDiscardConfirmationDialog();
    }

    @Click
    public void rlSetVehicleDetails() {

        // Opens the vehicle-details editor in this fragment's parent container. When it saves, its
        // callback swaps the edited request into this fragment.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleDetailsFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetPrice() {
        // Same pattern for prices: the editor returns a new request that replaces the field here.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerSetPriceFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetAddress() {
        // Same pattern for the vehicle location, through the owner-listing edit factory.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerAddVehicleLocationFragment.newInstanceOwnerListingEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetYourRules() {
        // Same pattern for rules and check-in rules.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerSetRulesFragment.newInstanceEdit(createListingRequest, new UpdatedListingInterface() {
                    @Override
                    public void onEditedData(CreateListing createListingRequest) {
                        OwnerRentalDetailsFragment.this.createListingRequest = createListingRequest;
                    }
                }), true);
    }

    @Click
    public void rlSetInsuranceTerms() {
        // Unlike the other rows, this passes no callback. The result comes back through the
        // insurance_terms_accepted and insurance_terms_not_accepted broadcasts handled below.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                InsuranceTermsFragment.newInstance(createListingRequest.getListing(), false), true);
    }

    /**
     * Submit needs at least three slider images and accepted insurance terms. Only then does it
     * upload images and create the listing; otherwise it shows what is missing.
     */
    @Click
    public void btnSubmit() {

        String missingFields;
        // Recomputed on every tap from the slider, overriding any value left by the validate_image
        // broadcast; for example 2 images fail and 3 pass.
        isImageAdded = (addMultipleImageSlider.getNumberOfImages() >= 3);

        if (isImageAdded && isInsuranceTermsAccepted) {
            uploadImagesToS3();
        } else {
            missingFields = getString(R.string.error_missing_data_message_prefix);
            missingFields += " "
                    + (!isImageAdded ? getString(R.string.listing_image) : "")
                    + (!isInsuranceTermsAccepted ? (", " + getString(R.string.insurance_nterms_amp_conditions)) : "")
                    + ".";

            // Picks one of three messages by which requirement is missing; for example 3 images
            // with terms not accepted shows no_insurance.
            if (!isImageAdded && !isInsuranceTermsAccepted) {
                missingFields = getString(R.string.no_image_and_no_terms);
            } else if (!isImageAdded && isInsuranceTermsAccepted) {
                missingFields = getString(R.string.no_image);
            } else if (isImageAdded && !isInsuranceTermsAccepted) {
                missingFields = getString(R.string.no_insurance);
            }

            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), missingFields, null);
        }
    }

    @Click
    public void btnPromote() {
        // Opens promotion with the current listing, which updateScreenAfterPromoting later
        // replaces with the promoted copy.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(),
                OwnerPromoteVehicleFragment.newInstance(listing), true);
    }

    @Click
    public void btnDelete() {
        // Deletion runs only after the user confirms with Yes.
        FLEAlertUtils.showAlertYesNo(getActivity(), null, getString(R.string.delete_listing_prompt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteListing();
                    }
                });

    }

    @Click
    public void tvToolbarPreview() {
        // Preview needs the same three images but not insurance acceptance. SUBMIT fetches a
        // server preview without saving, while EDIT uploads pending images and saves instead.
        isImageAdded = (addMultipleImageSlider.getNumberOfImages() >= 3);

        if (isImageAdded) {
            switch (openMode) {
                case SUBMIT:
                    loadListingPreview();
                    break;
                case EDIT:
                    uploadImagesToS3();
                    break;
            }
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.no_image), null);
        }


    }

    /**
     * Replaces listing with the promoted copy carried in the intent, then forwards a refresh to
     * the listings screen. Being registered only between onStart and onStop, it misses broadcasts
     * sent while the fragment is stopped.
     */
    @Receiver(actions = "update_after_promoting", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateScreenAfterPromoting(Intent intent) {
        listing = intent.getParcelableExtra("listing_after_promoting");
        //Broadcast receiver to update value in parent my listing fragment recycler view.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
    }

    @Receiver(actions = "validate_image", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void validateImage(Intent intent) {
        // A missing extra counts as not validated. btnSubmit and tvToolbarPreview overwrite this
        // flag from the slider count before using it.
        isImageAdded = intent.getBooleanExtra("is_image_validated", false);
    }

    @Receiver(actions = "update_listing", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void applyChangesAndHitUpdate() {
        if (openMode == OpenMode.EDIT) {
            uploadImagesToS3();
        }
    }

    @Receiver(actions = "insurance_terms_accepted", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void insuranceTermsAccepted() {
        // Sets the flag Submit checks, copies acceptance into the request sent to the server, and
        // switches the row icon to a filled check.
        isInsuranceTermsAccepted = true;
        createListingRequest.setAgreedToInsuranceTerms(true);
        ivSetInsuranceTerms.setImageDrawable(getResources().getDrawable(R.drawable.check_blk));
    }

    @Receiver(actions = "insurance_terms_not_accepted", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void insuranceTermsNotAccepted() {
        // Reverses all three effects of insuranceTermsAccepted, so Submit is blocked again.
        isInsuranceTermsAccepted = false;
        createListingRequest.setAgreedToInsuranceTerms(false);
        ivSetInsuranceTerms.setImageDrawable(getResources().getDrawable(R.drawable.check_empty_blk));
    }


    /*
     * this function upload the photos to AWS S3 bucket and replicate this photo URL to server.
     */
    private void uploadImagesToS3() {

        // isImageReadyForUpload is shared singleton state in SHOS3Utils. When it is false nothing
        // is uploaded, and the create or edit call goes out with whatever images the request
        // already holds.
        if (SHOS3Utils.getInstance().isImageReadyForUpload) {

            showProgress(getString(R.string.uploading_image));
            // Multi-upload results arrive in onSuccessMultiUpload; the single-image onSuccess is
            // left empty here.
            SHOS3Utils.getInstance().uploadMultipleImages(getActivity(), new SHOS3Utils.SHOS3Callback() {
                @Override
                public void onSuccessMultiUpload(List<String> image_url_s3) {

                    List<Image> imageList = new ArrayList<>();
                    for (String imageUrl : image_url_s3) {
                        imageList.add(new Image(imageUrl));
                    }

                    // SUBMIT puts the returned URLs into the request and sends the create call.
                    // EDIT adds them to the saved listing's gallery through addNewListingImage
                    // instead of calling addOrUpdateListing.
                    if (openMode.equals(OpenMode.SUBMIT)) {
                        // getImages() must return a non-null list here, since it is cleared before
                        // being replaced.
                        createListingRequest.getImages().clear();
                        createListingRequest.setImages(imageList);
                        addOrUpdateListing();
                    } else {
                        addNewListingImage(image_url_s3);
                    }
                    // The progress dialog closes as soon as the next API call is queued, not when
                    // that call finishes.
                    dismissProgress();
                }

                @Override
                public void onSuccess(String image_url_s3) {

                }

                @Override
                public void onError() {
                    // Upload failure stops the flow before any listing call, so nothing reaches
                    // the server.
                    dismissProgress();
                    FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dialog_msg_something_went), null);
                }
            });
        } else {
            addOrUpdateListing();
        }
    }

    private void deleteListingImage(int selectedImageIndex) {

        if (listing == null) {
            return;
        }

        // The slider index is used directly as an index into listing's gallery, so the slider must
        // show the gallery in the same order. The stored gallery is updated after each server
        // change to keep them in step.
        long imageId = listing.getGallery().get(selectedImageIndex).getId();

        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteListingImage(createListingRequest.getId(), imageId).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                // The same index is removed locally only after the server confirms, keeping
                // listing's gallery aligned with the slider.
                listing.getGallery().remove(selectedImageIndex);
                //This will prompt the my listings fragment to refresh it's recycler view.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {
                // On failure the slider is refilled from the unchanged gallery, putting it back in
                // step with the server.
                loadPreviousData();
            }
        });
    }

    /**
     * Wraps each S3 URL in an Image and posts them all in one body. On success the gallery is
     * refetched instead of patched locally, so the new images carry server ids for later deletes.
     */
    private void addNewListingImage(List<String> image_url_s3) {

        List<Image> listOfImages = new ArrayList<>();
        for (String imageUrl : image_url_s3) {
            listOfImages.add(new Image(imageUrl));
        }

        EditAddImageBody body = new EditAddImageBody(listOfImages);

        SHOApiBuilder.getApiBuilder(getActivity(), true).addListingImage(createListingRequest.getId(), body).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                getListingImages();
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });

    }

    /**
     * Replaces listing's gallery with the server copy and redraws the slider. The cast requires
     * getImages() to return an ArrayList of Gallery. The refresh broadcast carries
     * delay_update=true, unlike the others in this class.
     */
    private void getListingImages() {

        SHOApiBuilder.getApiBuilder(getActivity(), true).getListingImages(createListingRequest.getId()).enqueue(new SHOCallback<EditListingImagesData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<EditListingImagesData>> call, Response<SHOBaseResponse<EditListingImagesData>> response) {

                listing.setGallery((ArrayList<Gallery>) response.body().data.getImages());
                loadPreviousData();

                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list").putExtra("delay_update", true));
            }

            @Override
            public void onError(Call<SHOBaseResponse<EditListingImagesData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }


    /*
     * This function hits the API to create the new listing or update the edited listing data on server.
     */
    private void addOrUpdateListing() {

        // Both OpenMode values assign it in the switch below, so it is set by the time enqueue
        // runs.
        Call<SHOBaseResponse<ListingData>> call = null;

        switch (openMode) {
            case SUBMIT:
                call = SHOApiBuilder.getApiBuilder(getActivity(), true).createListing(new CreateListingContainer(createListingRequest));
                break;
            case EDIT:
                // The edit path uses listing's id, which newInstanceEditListing also copied into
                // the request.
                call = SHOApiBuilder.getApiBuilder(getActivity(), true).editListing(listing.getId(), new CreateListingContainer(createListingRequest));
        }

        call.enqueue(new SHOCallback<ListingData>(getActivity(), true, true) {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingData>> call, Response<SHOBaseResponse<ListingData>> response) {

                // SUBMIT logs the created listing to analytics and closes this screen; EDIT stays
                // open and shows a toast. Both then ask the listings screen to refresh.
                if (openMode.equals(OpenMode.SUBMIT)) {
                    SHOAnalyticsManager.logEventListingCreated(response.body().data.getListing());
                    SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                } else {
                    Toast.makeText(getActivity(), R.string.listing_updated, Toast.LENGTH_SHORT).show();
                }
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });
    }

    private void deleteListing() {

        // Deletes by the request's id, which in EDIT equals listing's id. On success it closes
        // this screen and refreshes the listings screen.
        SHOApiBuilder.getApiBuilder(getActivity(), true).deleteListing(createListingRequest.getId()).enqueue(new SHOCallback<SHOBaseData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SHOBaseData>> call, Response<SHOBaseResponse<SHOBaseData>> response) {
                SHOFragmentUtils.removeThisFragment(OwnerRentalDetailsFragment.this);
                //This will prompt the my listings fragment to refresh it's recycler view.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_owner_listing_list"));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SHOBaseData>> call, SHOBaseResponse shoBaseResponse) {

            }
        });

    }

    /**
     * Sends the unsaved request to the preview endpoint and shows the returned listing with the
     * slider's local files, so no S3 upload is needed to preview.
     */
    private void loadListingPreview() {

        Call<SHOBaseResponse<ListingContainer>> loadPreviewApi = SHOApiBuilder.getApiBuilder(getActivity(), true).createListingPreview(new CreateListingContainer(createListingRequest));

        loadPreviewApi.enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {

                // The response can arrive after the fragment has gone, so nothing is shown in that
                // case.
                if (!isFragmentStillAvailable()) {
                    return;
                }

                //The last item in the list is a "plus" item. Remove that.
                ArrayList<File> imageListForPreview = new ArrayList(addMultipleImageSlider.getImageFiles().subList(0, addMultipleImageSlider.getImageFiles().size() - 1));
                // subList drops the final entry; for example 3 photos plus the plus item give 4
                // files, and indexes 0 to 2 are kept. The preview goes into the fixed
                // myListingsContainer rather than this fragment's parent container.
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), R.id.myListingsContainer,
                        SearchDetailFragment.newInstancePreviewMode(response.body().data.getListing(), imageListForPreview), true);
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse shoBaseResponse) {

            }
        });

    }
}
