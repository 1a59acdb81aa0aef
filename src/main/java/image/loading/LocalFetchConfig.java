/*
 * Bundles what is needed to fetch and decode images from local sources: Android content access
 * taken from the application context, memory and disk caches, pools, executors, the decoder and
 * scheduling. Callers build it once with all collaborators, then call createProducer, which
 * combines an input producer with the work executor and the decoder. The buffer size is fixed at
 * 2048 and cannot be set through the constructor.
 */
package image.loading;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.facebook.imagepipeline.producers.T_2;
import com.facebook.imagepipeline.producers.X_2;

import java.util.concurrent.ExecutorService;

import imagepool.NetworkConfig;

import common.DiskStore;

import app.helper.MultiHelper;

public final class LocalFetchConfig {
    public final AssetManager assetManager;
    public final cache.LruBitmapCache bitmapMemoryCache;
    public final app.image.ImagePool bitmapPool;
    public final int bufferSize;
    public final keys.CacheKeyFactory cacheKeyFactory;
    public final ContentResolver contentResolver;
    public final DiskStore diskCache;
    public final ExecutorBundle executor;
    public final cache.LruBitmapCache encodedMemoryCache;
    public final common.DecoderService decoder;
    public final scheduling.FetchScheduler fetchScheduler;
    public final MultiHelper memoryTrimmer;
    public final NetworkConfig networkConfig;
    public final FetchMode fetchMode;
    public final boolean prefetchEnabled;
    public final Resources resources;
    public final callbacks.ImageListener imageListener;

    public LocalFetchConfig(
        Context context,
        NetworkConfig networkConfig,
        cache.SharedImagePool bitmapPool,
        DiskStore diskCache,
        FetchMode fetchMode,
        boolean prefetchEnabled,
        ExecutorBundle executor,
        common.DecoderService decoder,
        cache.LruBitmapCache bitmapMemoryCache,
        cache.LruBitmapCache encodedMemoryCache,
        scheduling.FetchScheduler fetchScheduler,
        keys.CacheKeyFactory cacheKeyFactory,
        callbacks.ImageListener imageListener,
        MultiHelper memoryTrimmer) {
        // Resolver, resources and assets come from the application context, and the passed context
        // itself is not stored, so an Activity passed in is not held by these fields.
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.resources = context.getApplicationContext().getResources();
        this.assetManager = context.getApplicationContext().getAssets();
        this.networkConfig = networkConfig;
        this.bitmapPool = bitmapPool;
        this.diskCache = diskCache;
        this.fetchMode = fetchMode;
        this.prefetchEnabled = prefetchEnabled;
        this.executor = executor;
        this.decoder = decoder;
        this.bitmapMemoryCache = bitmapMemoryCache;
        this.encodedMemoryCache = encodedMemoryCache;
        this.fetchScheduler = fetchScheduler;
        this.cacheKeyFactory = cacheKeyFactory;
        this.imageListener = imageListener;
        new metrics.Tracker();
        new metrics.Tracker();
        this.bufferSize = 2048;
        this.memoryTrimmer = memoryTrimmer;
    }

    /**
     * The cast requires executor.workExecutor to be an ExecutorService and throws
     * ClassCastException at call time if it is not; enabled and transcoder are passed through
     * unchanged.
     */
    public final X_2 createProducer(T_2 input, boolean enabled, transform.Transcoder transcoder) {
        return new X_2((ExecutorService) this.executor.workExecutor, this.decoder, input, enabled, transcoder);
    }
}
