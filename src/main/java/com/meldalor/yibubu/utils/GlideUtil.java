/*
 * Static helpers that load images into views through Glide, always with the application context.
 * Most set a placeholder and error image, use RESOURCE disk caching, and may add a blur, circle
 * crop or rounded-corner transform. Some overloads append a size suffix picked by a type index,
 * and some swap empty or suffix-only URLs for a bundled default image. One fills a DragImageView
 * through a bitmap target, and one blocks until Glide has a file for a URL.
 */
package com.meldalor.yibubu.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meldalor.yibubu.MyApplication;
import com.meldalor.yibubu.R;
import com.meldalor.yibubu.wiget.DragImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideUtil {

    /**
     * Sent as the User-Agent header only by displayImageReferer.
     */
    public static String UserAgent = "Mozilla/5.0 (Linux; U; Android 2.1; en-us; GT-I9000 Build/ECLAIR) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
    /**
     * Appended to the URL for type 0; the next two fields are used for types 1 and 2.
     */
    public static String PictureSize1 = "!800x477";
    public static String PictureSize2 = "!500x386";
    public static String PictureSize3 = "!500x667";

    //原始的请求
    public static void displayImageReferer(String url, ImageView imageView, String referer) {
        if (url == null) return;
        LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder()
                .addHeader("User-Agent", UserAgent);
        if (referer != null) {
            headersBuilder.addHeader("Referer", referer);
        }

        GlideUrl glideUrl = new GlideUrl(url, headersBuilder.build());
        // Using the application context ties the request to the app's lifecycle, not to an
        // activity's.
        Glide.with(MyApplication.getApp())
                .load(glideUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.nophoto_m)
                        .error(R.mipmap.nophoto_m)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .thumbnail(0.2f)
                .into(imageView);
    }

    //原始的请求
    public static void displayImage(String url, ImageView imageView) {
        // RESOURCE caches the decoded and transformed result on disk, not the original download.
        Glide.with(MyApplication.getApp())
                .load(url)
                .apply(new RequestOptions()
                    .placeholder(R.mipmap.nophoto_m)
                    .error(R.mipmap.nophoto_m)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    //原始的请求
    public static void displayImage(String url, ImageView imageView , int type) {
        switch (type){
            case 0:
                displayImage(url+PictureSize1, imageView);
                break;
            case 1:
                displayImage(url+PictureSize2, imageView);
                break;
            case 2:
                displayImage(url+PictureSize3, imageView);
                break;
        }

    }
    //高斯加载
    public static void displayImageTramsf(String url, ImageView imageView) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getApp())
                .load(url)
                .thumbnail(0.2f);

        // Blurs with radius 14 and sampling 3 from the blur library. No placeholder or error image
        // is set.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(14,3))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestBuilder.apply(options)
        .into(imageView);
    }

    //Uri
    public static void displayImage(Uri uri, ImageView imageView) {
        Glide.with(MyApplication.getApp())
                .load(uri)
                .thumbnail(0.2f)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.nophoto_m)
                        .error(R.mipmap.nophoto_m)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }


    public static void displayImageRound(String url, ImageView imageView) {
        // Also treats the bare suffix "!300x300" as empty, so a URL that is only that suffix shows
        // the default avatar. In the other branch there is a placeholder but no error image.
        if (url == null || url.equals("") || url.equals("!300x300")){
            Glide.with(MyApplication.getApp())
                    .load(R.mipmap.user)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .circleCrop())
                    .into(imageView);
        }else {
            Glide.with(MyApplication.getApp())
                    .load(url)
                    .apply(new RequestOptions()
                        .placeholder(R.mipmap.user)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .circleCrop())
                .into(imageView);
        }
    }

    /**
     * Both branches apply the same options and rounding as displayImageCircle(url, view, 5, 0)
     * plus centerCrop. They differ only in loading the bundled image when the URL is empty.
     */
    public static void displayImageCircle(String url, ImageView imageView) {
        if (url == null || url.equals("")){
            Glide.with(MyApplication.getApp())
                    .load(R.mipmap.nophoto_m)
                    .thumbnail(0.2f)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.nophoto_m)
                            .error(R.mipmap.nophoto_m)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .transform(new GlideRoundTransform(5,0)))
                    .into(imageView);
        }else {
            Glide.with(MyApplication.getApp())
                    .load(url)
                    .thumbnail(0.2f)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.nophoto_m)
                            .error(R.mipmap.nophoto_m)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .transform(new GlideRoundTransform(5,0)))
                    .into(imageView);
        }
    }


    public static void displayImageCircle(String url, ImageView imageView,float dp, int cornerType) {
        // A URL equal to one of these bare suffixes counts as missing, as an empty address with a
        // suffix appended would be. Unlike the two-argument version, no centerCrop is applied.
        if (url == null || url.equals("") || url.equals("!850x510")
                || url.equals("!320x350")  || url.equals("!435x260")
                || url.equals("!300x300") || url.equals("!800x450")){
            Glide.with(MyApplication.getApp())
                    .load(R.mipmap.nophoto_m)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.nophoto_m)
                            .error(R.mipmap.nophoto_m)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new GlideRoundTransform(dp,cornerType)))
                    .into(imageView);
        }else {
            Glide.with(MyApplication.getApp())
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.nophoto_m)
                            .error(R.mipmap.nophoto_m)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new GlideRoundTransform(dp,cornerType)))
                    .into(imageView);
        }
    }

    //从本地加载圆角
    public static void displayImageCircle(int pic, ImageView imageView,float dp, int cornerType) {
        // Loads a bundled resource id rather than a URL, with the same rounding options.
        Glide.with(MyApplication.getApp())
                .load(pic)
                .thumbnail(0.2f)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.nophoto_m)
                        .error(R.mipmap.nophoto_m)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new GlideRoundTransform(dp,cornerType)))
                .into(imageView);
    }

    public static void displayImageCircle(String url, ImageView imageView,float dp, int cornerType, int type) {
        // Unlike displayImage with a type, this falls into the default branch and returns for any
        // other type before anything is loaded.
        switch (type){
            case 0 :
                url = url+ PictureSize1;
                break;
            case 1 :
                url = url+ PictureSize2;
                break;
            case 2 :
                url = url+ PictureSize3;
                break;
            default:
                return;
        }
        displayImageCircle(url, imageView , dp, cornerType);
    }

    /**
     * The placeholder shows during every such fetch.
     */
    public static void displayImageBitmapCaptcha(String url, ImageView imageView) {
        // No disk or memory caching here, so each call fetches the image again instead of reusing
        // an earlier one.
        Glide.with(MyApplication.getApp())
                .load(url)
                .apply(new RequestOptions()
                .placeholder(R.mipmap.nophoto_m)
                .error(R.mipmap.nophoto_m)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(imageView);
    }

    /**
     * The target is a SimpleTarget, not the view. It only calls setImageBitmap when the bitmap is
     * ready, so the placeholder and error drawables are never shown on the view. Because the
     * target is not sized to the view, the bitmap is not reduced to the view's size.
     */
    public static void displayImage(String url, final DragImageView imageView) {
        // Loaded as a Bitmap, so an animated GIF gives its first frame.
        Glide.with(MyApplication.getApp()).asBitmap().load(url).apply(new RequestOptions()
                .placeholder(R.mipmap.nophoto_m)
                .error(R.mipmap.nophoto_m)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(bm);
            }
        });
    }

    /**
     * Same as displayImage(url, view) but with a 20%-size thumbnail shown first.
     */
    public static void displayImageThumb(String url, ImageView imageView){
        Glide.with(MyApplication.getApp())
                .load(url)
                .thumbnail(0.2f)
                .apply(new RequestOptions()
                .placeholder(R.mipmap.nophoto_m)
                .error(R.mipmap.nophoto_m)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        .into(imageView);
    }

    /**
     * Blocks the calling thread until Glide has the file, so it must run off the main thread.
     * Glide's get() refuses main-thread calls. Returns null if the wait is interrupted or the load
     * fails.
     */
    public static File getImgPathFromCache(String Url){
        FutureTarget<File> target = Glide.with(MyApplication.getApp())
                .load(Url)
                .downloadOnly(100,100);
        try {
            return target.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
