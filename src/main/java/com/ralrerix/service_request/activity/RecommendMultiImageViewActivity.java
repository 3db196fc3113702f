/*
 * Shows one ticket's recommendation images in a vertical scrolling list. onCreate reads the TITLE
 * string and the PRODUCT_IMAGE list from the intent, and finishes immediately when the list is
 * null or empty. Otherwise it sets the toolbar title and gives the RecyclerView an ImageAdapter.
 * Each row loads its image with Picasso from the configured RecommendationImagePath prefix joined
 * to the image name. The toolbar and list views are held as Lazy lookups created in the
 * constructor and are first read after setContentView.
 */
package com.ralrerix.service_request.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.ui.binding.ViewBindingKt;
import config.ConfigStore;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import app.util.DrawableFactory;
import app.util.LogUtil;

public final class RecommendMultiImageViewActivity extends BaseActivity {

    /**
     * Created in the constructor and resolved on the first getValue, which happens in setUpToolbar
     * after the layout is set.
     */
    private final Lazy toolbar;

    private final Lazy imageList;

    private final RecyclerView getImageList() {
        return (RecyclerView) imageList.getValue();
    }

    private final Toolbar getToolbar() {
        return (Toolbar) toolbar.getValue();
    }

    private final void setUpToolbar(String title) {
        this.setSupportActionBar(this.getToolbar());
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

    }


    /**
     * The URL is the RecommendationImagePath config string with the image name appended; for
     * example, prefix "P" and name "a.jpg" give "Pa.jpg". The placeholder shows until Picasso
     * delivers the image.
     */
    private final void loadImage(String image, ImageView ivImage){
        LogUtil.logError("setUpImage " + ConfigStore.getString(this, "RecommendationImagePath") + image);
        Picasso.get()
                .load(ConfigStore.getString(this, "RecommendationImagePath") + image)
                .placeholder(DrawableFactory.INSTANCE.getPlaceholder())
        .into(ivImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recommend_multiple_image_activity);
        String title =getIntent().getStringExtra("TITLE");
        List<String> images=getIntent().getStringArrayListExtra("PRODUCT_IMAGE");

        // A missing extra is treated like an empty list, so both cases end the activity before any
        // view is touched.
        if (images==null) {
          images=CollectionsKt.emptyList();
        }
        if (images.isEmpty()) {
            this.finish();
            return;
        }
        // Without a title the toolbar is never installed as the support action bar, so no up arrow
        // or title is set.
        if(title!=null){
            this.setUpToolbar(title);
        }
        getImageList().setAdapter(new ImageAdapter(images));
        getImageList().setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));

    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Holds the image-name list by reference, and its size is the row count.
     */
    private final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        private final List<String> images;
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView =
                    LayoutInflater.from(RecommendMultiImageViewActivity.this)
                            .inflate(R.layout.item_recommend_multi_image_view_item, parent, false);
            return new ImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Takes the row's index from the holder's adapter position rather than from the
            // position parameter.
            RecommendMultiImageViewActivity.showImage(RecommendMultiImageViewActivity.this,images.get(holder.getAdapterPosition()),holder.getImageView());
            holder.getImageView().setOnClickListener(view -> onImageClick(ImageAdapter.this, view));
        }

        private void onImageClick(ImageAdapter adapter, View view) {
         // A tap redraws every row, and each rebind runs loadImage again for its image.
         adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.images.size();
        }

        public ImageAdapter(List<String> images) {
            super();
            this.images = images;
        }

    }

    /**
     * Resolves the row's views lazily from the inflated item view; the image view is looked up on
     * the first getImageView call.
     */
    private final class ImageViewHolder extends RecyclerView.ViewHolder {

        private final Lazy itemLayout;

        private final Lazy imageView;




        public final ImageView getImageView() {
            return (ImageView) imageView.getValue();
        }

        public ImageViewHolder(View view) {
            super(view);
            this.itemLayout = ViewBindingKt.bindViewLazy(R.id.llItem, view);
            this.imageView = ViewBindingKt.bindViewLazy(R.id.ivImage, view);
        }


    }

    /**
     * Static bridge the adapter uses to reach the activity's loadImage.
     */
    public static final void showImage(RecommendMultiImageViewActivity activity,String image, ImageView imageView) {
        activity.loadImage(image,imageView);
    }

    /**
     * Only creates the Lazy lookups; neither view is resolved until its getter is first called.
     */
    public RecommendMultiImageViewActivity() {
        this.toolbar = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
        this.imageList = ViewBindingKt.bindActivityViewLazy(R.id.rvImages, this);
    }

}
