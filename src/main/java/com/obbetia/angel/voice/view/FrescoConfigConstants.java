/*
 * Builds one Fresco ImagePipelineConfig and keeps it, and turns image paths into requests and
 * controllers for a SimpleDraweeView. The config gives both memory caches the same limits and
 * keeps images on disk under the app cache directory. The disk size shrinks as free space drops.
 * Network fetches go through an OkHttp client with ten-second limits. loadUrl chains
 * getImageRequest and getDraweeController, reusing the view's current controller.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obbetia.angel.voice.utils.fresco.OkHttpNetworkFetcher;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FrescoConfigConstants {
    private static final String TAG = "FrescoConfigConstants";

    // Memory 10M
    public static final int MAX_MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
    // disk 40M
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    /**
     * Disk tiers hold 40 MiB (41,943,040 bytes) normally, 20 MiB (20,971,520 bytes) on low disk
     * space and 10 MiB on very low.
     */
    public static final int MAX_DISK_CACHE_LOW_SIZE = 20 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 20 * 1024 * 1024;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 10 * 1024 * 1024;

    // Memory
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    public static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "imagepipeline_cache_small";

    private FrescoConfigConstants() {
    }

    /**
     * Set once by getImagePipelineConfig. The null check takes no lock, and the context of the
     * call that builds it is the one the config uses.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    /**
     * Later calls return the same config, whatever context they pass.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }

    private static ImagePipelineConfig configureCaches(Context context) {
        // Total cap is 10 MiB, which is 10,485,760 bytes, with at most 36 entries. The
        // single-image cap equals the total, so one image may fill the whole cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                36, // 内存缓存中图片的最大数量。
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除的总图片的最大大小,以字节为单位。
                10, // 内存缓存中准备清除的图片的最大数量。
                MAX_MEMORY_CACHE_SIZE); // 内存缓存中单个图片的最大大小。

        // Memory configuration
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // Hands out the same parameters object on each call, so the cache limits stay
                // fixed for the process.
                return bitmapCacheParams;
            }
        };

        // Disk
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();


        // The one supplier feeds both the decoded bitmap cache and the encoded memory cache,
        // giving each its own 10 MiB limit. Downsampling lets ResizeOptions shrink images while
        // decoding. At ARGB_8888's 4 bytes per pixel, a 260 by 360 target decodes to about
        // 260*360*4 = 374,400 bytes.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setCacheKeyFactory(DefaultCacheKeyFactory.getInstance())
                .setEncodedMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setNetworkFetcher(new OkHttpNetworkFetcher(createOkHttpClient(context)))
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .build();
        return imagePipelineConfig;
    }



    private static OkHttpClient createOkHttpClient(Context context) {

        // connectTimeout and readTimeout bound single phases, while callTimeout caps the whole
        // call, redirects and retries included, at 10 seconds.
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

        mBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS);
        return mBuilder.build();

    }

    public static RoundingParams getRoundingParams() {
        // Corner radius 7 for rounded corners. getGenericDraweeHierarchy below uses a circle
        // instead and does not read this.
        return RoundingParams.fromCornersRadius(7f);
    }

    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        GenericDraweeHierarchy genericDraweeHierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        return genericDraweeHierarchy;
    }

    /**
     * Passing the last controller lets the view reuse it instead of allocating a new one.
     */
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(SimpleDraweeControllerBuilder builder, Uri uri, Object callerContext, DraweeController lastDraweeController) {
        return builder.setUri(uri)
                .setCallerContext(callerContext)
                .setOldController(lastDraweeController);
    }

    public static ImageDecodeOptions getImageDecodeOptions() {
        return ImageDecodeOptions.newBuilder()
                .setDecodeAllFrames(false)
                .setDecodePreviewFrame(false)
                .setUseLastFrameForPreview(false)
                .build();
    }

    /**
     * Width and height become the request's ResizeOptions, so the image is decoded toward that
     * size and not the source size.
     */
    public static void loadUrl(int mPictureWidth, int mPictureHeight, String mPicturePath, SimpleDraweeView mImgCenter) {
        ImageRequest mImageRequest = getImageRequest(mPicturePath, mPictureWidth, mPictureHeight);
        DraweeController mDraweeController = getDraweeController(mImageRequest, mImgCenter);
        mImgCenter.setController(mDraweeController);
    }

    public static ImageRequest getImageRequest(String uri, int width, int height){
        // FULL_FETCH as the lowest level allows a network download. A null path makes Uri.parse
        // throw.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(width, height));
        return builder.build();
    }

    /**
     * Same request as the sized overload, with a fixed 260 by 360 target.
     */
    public static ImageRequest getImageRequest(String uri){
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(260, 360));
        return builder.build();
    }
    /**
     * Animations do not start by themselves and tapping a failed image does not retry. The view's
     * current controller is passed in for reuse.
     */
    public static DraweeController getDraweeController(ImageRequest imageRequest, SimpleDraweeView simpleDraweeView){
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false);
        return builder.setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .setTapToRetryEnabled(false)
                .build();
    }
}
