/*
 * Shows a product's images as a horizontal strip of thumbnails with one large zoomable view above
 * it, taking the title and the image URL list from the launching intent. onCreate sets up the
 * toolbar and the thumbnail adapter, then loads the item at selectedPosition into the large view.
 * The adapter is an inner class and shares selectedPosition with the activity. A thumbnail tap
 * writes the new index, loads that URL into the large view and rebinds every row, so only the
 * matching row gets the selected border. Large images use the thumbnail URL with "/thumb" removed,
 * and every load goes through loadImage.
 */
package com.ralrerix.product_listing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ViewBindingKt;
import app.util.DrawableFactory;

import com.ralrerix.R;
import com.ralrerix.customwidgets.imageview.TouchImageView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class MultiImageViewActivity extends BaseActivity {

    /**
     * Each view is held in a Lazy and resolved on first getValue, and the getters below are only
     * called after setContentView in onCreate.
     */
    private final Lazy toolbar = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy imagesRecyclerView = ViewBindingKt.bindActivityViewLazy(R.id.rvImages, this);
    private final Lazy bigImageView = ViewBindingKt.bindActivityViewLazy(R.id.ivBig, this);

    /**
     * Index of the image shown in the large view. The adapter reads it to pick each row's border,
     * and a thumbnail tap writes it. It starts at the first image.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_activity);

        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        ArrayList<String> productImages = intent.getStringArrayListExtra("PRODUCT_IMAGE");

        // Validate data
        if (productImages != null && productImages.isEmpty()) {
            finish();
            return;
        }

        // Without a TITLE extra, setupActionBar is skipped, so the toolbar is not installed as the
        // action bar and no up button appears.
        if (title != null) setupActionBar(title);

        getImagesRecyclerView().setAdapter(productImages != null
                ? new ThumbnailAdapter(productImages)
                : null);
        getImagesRecyclerView().setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        ));

        // Load the first image
        if (productImages != null) {
            String selectedImage = productImages.get(selectedPosition);
            if (selectedImage != null) {
                // The full-size URL is the thumbnail URL with every "/thumb" removed, matched
                // case-sensitively; for example "a/thumb/b.jpg" becomes "a/b.jpg".
                String firstThumb = StringsKt.replace(selectedImage, "/thumb", "", false);
                if (firstThumb != null) {
                    loadImage(firstThumb, getBigImageView());
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back key, and the method still returns the base class
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private TouchImageView getBigImageView() {
        return (TouchImageView) this.bigImageView.getValue();
    }

    private RecyclerView getImagesRecyclerView() {
        return (RecyclerView) this.imagesRecyclerView.getValue();
    }

    private Toolbar getToolbarView() {
        return (Toolbar) this.toolbar.getValue();
    }

    /**
     * Set up the actionbar
     */
    private void setupActionBar(String title) {
        setSupportActionBar(getToolbarView());
        ActionBar actionbar = getSupportActionBar();
        // Throws if setSupportActionBar left no action bar in place.
        Intrinsics.checkNotNull(actionbar);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(title);
    }

   /**
    * RecyclerView Adapter for the image thumbnails
    * */
    private final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {

        private final ArrayList<String> imageUrls;

        public ThumbnailAdapter(ArrayList<String> data) {
            super();
            Intrinsics.checkNotNullParameter(data, "data");
            this.imageUrls = data;
        }

        /**
         * Uses getAdapterPosition rather than the position argument for both the border and the
         * URL, so a row reads its current index in the adapter.
         */
        @Override
        public void onBindViewHolder(ThumbnailViewHolder vh, int position) {
            Intrinsics.checkNotNullParameter(vh, "vh");

            // Highlight selected
            int borderResId = (selectedPosition == vh.getAdapterPosition())
                    ? R.drawable.bg_image_border_state_1
                    : R.drawable.bg_image_border_state_0;

            vh.getItemLayout().setBackgroundResource(borderResId);

            // Load thumbnail
            loadImage(imageUrls.get(vh.getAdapterPosition()), vh.getImageView());

            // A tap stores the index first, so the rebind from notifyDataSetChanged sees it: the
            // old selection loses its highlight and the new one gains it.
            vh.getImageView().setOnClickListener(v -> {
                // Update selected image
                selectedPosition = vh.getAdapterPosition();

                // Same "/thumb" removal as in onCreate, so the large view gets the full-size URL
                // of the tapped thumbnail.
                String bigImageUrl = StringsKt.replace(imageUrls.get(selectedPosition), "/thumb", "", false);
                loadImage(
                        bigImageUrl,
                        getBigImageView()
                );

                // Refresh selection UI
                notifyDataSetChanged();
            });
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(MultiImageViewActivity.this)
                    .inflate(R.layout.item_multi_image_view_item, parent, false);
            return new ThumbnailViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.imageUrls.size();
        }
    }

    /**
     * RecyclerView ViewHolder to hold the properties for thumbnails
     */
    private final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        private final Lazy itemLayout;
        private final Lazy imageView;

        public ThumbnailViewHolder(View view) {
           super(view);
           Intrinsics.checkNotNullParameter(view, "view");
           itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, view);
           imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, view);
        }

        public final LinearLayout getItemLayout() {
            return (LinearLayout) this.itemLayout.getValue();
        }

        public final ImageView getImageView() {
            return (ImageView) this.imageView.getValue();
        }
    }

    /**
     * Loads a URL with Picasso into the given view and shows a white drawable until the image
     * arrives. Both the thumbnails and the large view use it.
     */
    private void loadImage(String url, ImageView target) {
        Picasso.get()
                .load(url)
                .placeholder(DrawableFactory.INSTANCE.createWhiteDrawable())
                .into(target);
    }

}
