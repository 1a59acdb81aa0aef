/*
 * Settings for the image loader, built from a Context. The constructor sets up the bitmap pool
 * configuration and the executor. fetchPolicy starts at AUTO and can be changed, while the size
 * limit and the resize and downsample switches are fixed final values.
 */
package image.loading;

import android.content.Context;

import com.google.android.gms.internal.measurement.K1_2;

import java.util.HashSet;

import imagepool.PoolSizer;

public final class LoaderConfig {
    public final Context appContext;
    public final K1_2 bitmapPool;
    public provider.CacheProvider cacheProvider;
    public final PoolSizer executor;
    public HashSet listeners;
    public final int maxBitmapSize = -1;
    public FetchMode fetchPolicy = FetchMode.AUTO;
    public final boolean resizeEnabled = true;
    public final boolean downsampleEnabled = true;

    public LoaderConfig(Context context) {
        K1_2 poolConfig = new K1_2();
        poolConfig.b_2 = new memory.PoolLimits(1);
        poolConfig.c = new PoolSizer(26);
        this.bitmapPool = poolConfig;
        this.executor = new PoolSizer(24);
        this.appContext = context;
    }
}
