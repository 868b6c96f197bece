/*
 * Shows one image full screen with pinch zoom. A PhotoViewAttacher is attached to the PhotoView,
 * and Glide loads the image from the url extra or, when that extra is absent, from the int extra
 * id, which defaults to 0.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览
 */
public class PreviewPhotoActivity extends BaseActivity {
    @Override
    int getLayout() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);

        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

        // Loading into a SimpleTarget instead of the view lets the drawable be set by hand with
        // attacher.update called afterwards, so the zoom and pan bounds are recomputed for the new
        // image's size.
        if(getIntent().hasExtra("url")){
            Glide.with(this)
                    .load(getIntent().getStringExtra("url"))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            photoView.setImageDrawable(glideDrawable);
                            attacher.update();
                        }
                    });
        }else{
            // Glide receives id as an int, which it loads as a resource id.
            Glide.with(this)
                    .load(getIntent().getIntExtra("id",0))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            photoView.setImageDrawable(glideDrawable);
                            attacher.update();
                        }
                    });
        }

    }
}
