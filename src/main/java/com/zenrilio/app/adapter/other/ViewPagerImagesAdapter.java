/*
 * Each page is a new ImageView built in instantiateItem, added to the pager and returned as its
 * own key. For that reason isViewFromObject compares by identity, and destroyItem removes that
 * same view. The constructor that ran decides the source of the images: a non-null previewFiles
 * list always takes priority over galleries.
 */
package com.zenrilio.app.adapter.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages of a listing's images: the gallery from the server or, in preview mode, the local files
 * picked while creating the listing. Full screen pages can be pinched and zoomed; the others fill
 * the header and leave taps to the pager, which opens the full screen gallery.
 */
public class ViewPagerImagesAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Gallery> galleries;
    private ArrayList<File> previewFiles;
    private boolean fullScreen;

    public ViewPagerImagesAdapter(Context context, ArrayList<Gallery> galleries, boolean fullScreen) {
        this.context = context;
        this.galleries = galleries;
        this.fullScreen = fullScreen;
    }

    /**
     * Preview pages are never full screen, because fullScreen keeps its default value of false in
     * this constructor.
     */
    public ViewPagerImagesAdapter(Context context, ArrayList<File> previewFiles) {
        this.context = context;
        this.previewFiles = previewFiles;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        ImageView image;
        // Full screen pages use a GestureImageView fitted whole inside the page; header pages crop
        // the image to fill the page.
        if (fullScreen) {
            image = new GestureImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (previewFiles != null) {
            SHOImageUtils.handleImage(context, previewFiles.get(position), image);
        } else {
            // Loads the large image size from the gallery entry at the same position as the page.
            SHOImageUtils.getImage(context, null, galleries.get(position).getImages().getLargeUrl(), image);
        }

        collection.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        if (previewFiles != null) {
            return previewFiles.size();
        }
        // With neither list set, the pager has zero pages rather than failing.
        return galleries != null ? galleries.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
