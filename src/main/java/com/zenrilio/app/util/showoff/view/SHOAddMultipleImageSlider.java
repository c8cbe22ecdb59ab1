/*
 * Shows a swipeable pager of images whose last page is always an add-photo placeholder, held as a
 * null entry at the end of imageList. New files and earlier gallery images are inserted before
 * that placeholder, and each change runs updateSlider, which refreshes the pages, starts an upload
 * for new files and broadcasts whether any image exists. Deleting a page first scrolls to the page
 * before it and removes the item only once the pager is idle. Listeners let the host supply a new
 * image when the placeholder is tapped and learn which position was deleted.
 */
package com.zenrilio.app.util.showoff.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SHOAddMultipleImageSlider extends LinearLayout {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private SliderPagerAdapter viewPagerAdapter;
    /**
     * Holds File, Integer drawable ids or Gallery items, followed by the null placeholder.
     */
    private List<Object> imageList = new ArrayList<>();
    /**
     * Index waiting to be removed when the pager stops scrolling; null when nothing is pending.
     */
    private Integer itemToDelete;
    private OnRequestNewImageListener listener;
    private OnImageDeleteListener deleteListener;
    /**
     * True after earlier gallery images are loaded, which stops updateSlider from starting an
     * upload.
     */
    private boolean isEditMode;
    /**
     * Cached count of real images, refreshed at the end of updateSlider.
     */
    private int numberOfImages;

    public interface OnRequestNewImageListener {
        void requestNewImage();
    }

    public interface OnImageDeleteListener {
        void deleteImageId(int deleteImageId);
    }

    public void setOnRequestNewImageListener(final OnRequestNewImageListener listener) {
        this.listener = listener;
    }

    public void setOnImageDeleteListener(final OnImageDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public SHOAddMultipleImageSlider(Context context) {
        super(context);
        init();
    }

    public SHOAddMultipleImageSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHOAddMultipleImageSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_add_multiple_image_slider, this);

        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        setupViewPager();
        addPlaceHolderImage();
    }

    private void addPlaceHolderImage() {
        imageList.add(null);
        updateSlider();
    }

    public void addSliderImages(List<File> images) {
        isEditMode = false;

        // Add images before the placeholder
        imageList.addAll(imageList.size() - 1, images);
        updateSlider();
    }

    public void addSliderPreviousImages(List<Gallery> images) {
        isEditMode = true;
        // The list is replaced and a fresh adapter is set, then the placeholder and the gallery
        // items are added before it.
        imageList = new ArrayList<>();
        setupViewPager();

        addPlaceHolderImage();
        // Add images before the placeholder
        imageList.addAll(imageList.size() - 1, images);
        updateSlider();
    }

    /**
     * Example: deleting index 3 animates to page 2, and the listener in setupViewPager removes
     * index 3 when scrolling ends. Index 0 has no earlier page, so it is removed at once.
     */
    private void removeSliderImage(int index) {
        itemToDelete = index;

        // Scroll away first; the item is removed once the pager is idle
        if (index != 0) {
            viewPager.setCurrentItem(index - 1, true);
        } else {
            imageList.remove(itemToDelete.intValue());
            itemToDelete = null;
            updateSlider();
        }

    }

    public List<Object> getImageFiles() {
        return imageList;
    }

    public int getNumberOfImages() {
        return numberOfImages;
    }

    /**
     * Notify adapter if there are changes to items in the list
     */
    public void updateSlider() {
        // With getItemPosition returning POSITION_NONE, this rebuilds every page, so the positions
        // captured in click handlers stay current.
        viewPagerAdapter.notifyDataSetChanged();

        // A size over 1 means at least one real image besides the placeholder; in edit mode the
        // broadcast reports false even when gallery images exist.
        if (imageList.size() > 1 && !isEditMode) {
            // start uploading
            SHOS3Utils.getInstance().handleMultipleImages((List<File>) (Object) imageList);

            // inform that images are available
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("validate_image").putExtra("is_image_validated", true));
        } else {
            FacebookSdk.getApplicationContext().sendBroadcast(new Intent("validate_image").putExtra("is_image_validated", false));
        }

        // The placeholder is not counted
        numberOfImages = getImageFiles() != null ? getImageFiles().size() - 1 : 0;
    }

    /**
     * Set up the adapter and indicator, and remove pending deletions once scrolling stops
     */
    private void setupViewPager() {
        viewPagerAdapter = new SliderPagerAdapter();
        // Keeps up to 10 pages on each side alive instead of recreating them on every swipe.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Removal runs only here, after the scroll started by removeSliderImage
                        // has settled.
                        if (itemToDelete != null) {
                            imageList.remove(itemToDelete.intValue());
                            itemToDelete = null;
                            updateSlider();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    /**
     * Position of the last item, the add-photo placeholder
     */
    private int getLastPosition() {
        return imageList.size() - 1;
    }

    /**
     * Show images in viewpager using picasso
     */
    public class SliderPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.page_slider_image, collection, false);
            RelativeLayout addPhotoLayout = layout.findViewById(R.id.rlAddPhotoContainer);

            ImageView photo = layout.findViewById(R.id.ivPhoto);
            ImageView delete = layout.findViewById(R.id.ivDelete);

            // The listener gets the position from before removal; it must be set before any delete
            // is tapped, as it is called without a null check.
            delete.setOnClickListener(v -> {
                removeSliderImage(position);
                deleteListener.deleteImageId(position);
            });

            photo.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                // Only the placeholder page asks for a new image; taps on real images do nothing.
                if (position == getLastPosition()) {
                    listener.requestNewImage();
                }
            });

            // The placeholder hides the delete button and shows the add-photo layout; its null
            // entry matches none of the type checks below, so no image is loaded.
            if (position == getLastPosition()) {
                delete.setVisibility(GONE);
                addPhotoLayout.setVisibility(VISIBLE);
            }

            if (imageList.get(position) instanceof File) {
                Uri imageUri = Uri.fromFile((File) imageList.get(position));
                Picasso.get().load(imageUri).resize(600, 240).centerCrop().into(photo);
            } else if (imageList.get(position) instanceof Integer) {
                // An Integer entry is treated as a drawable resource id.
                Picasso.get().load((int) imageList.get(position)).resize(500, 240).into(photo);
            } else if (imageList.get(position) instanceof Gallery) {
                Gallery gallery = (Gallery) imageList.get(position);
                Picasso.get().load(gallery.getImages().getLargeUrl()).into(photo);
            }

            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key, so a page matches when it
            // is that same view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
