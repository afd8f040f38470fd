/*
 * Lists launcher activities whose labels contain a search query, sorted by label, and caches each
 * query's result in a shared LRU cache sized by icon bytes. One instance is created lazily through
 * get(). It registers itself for package added and removed broadcasts and clears the whole cache
 * on any of them. When the host activity reports DESTROY, it unregisters, empties the cache and
 * drops the instance, so the next get() builds a new one.
 */
package su.j2e.af.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import su.j2e.af.base.ActivityEventObs;

public class AppsHelper extends BroadcastReceiver {

	private static AppsHelper INSTANCE;
	/**
	 * The cache limit counts icon bytes as width × height × 4. A 48×48 icon costs 9216, so about 2
	 * MB of icons fit before the least recently used queries are evicted.
	 */
	private static final LruCache<String, List<Info>> sCache = new LruCache<String, List<Info>>(2*1024*1024) {
		@Override
		protected int sizeOf(String key, List<Info> value) {
			int size = 0;	//icon bytes
			for (Info info : value)
				size += Math.max(info.icon.getIntrinsicWidth() * info.icon.getIntrinsicHeight() * 4, 0);
			return size;
		}
	};
	private final Context mContext;

	/**
	 * Only the first call's context and observer are used; later arguments are ignored until
	 * DESTROY resets INSTANCE.
	 */
	public static AppsHelper get(Context context, ActivityEventObs activityEventObs) {
		if (INSTANCE == null) INSTANCE = new AppsHelper(context, activityEventObs);
		return INSTANCE;
	}

	private final IntentFilter mPackageChangedFilter = new IntentFilter();

	private AppsHelper(Context context, ActivityEventObs activityEventObs) {

		mPackageChangedFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		mPackageChangedFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// match none of them.
		mPackageChangedFilter.addDataScheme("package");

		mContext = context;
		mContext.registerReceiver(this, mPackageChangedFilter);
		activityEventObs.add(new ActivityEventObs.Listener() {
			@Override
			public void onActivityEvent(int event, Object... data) {
				if (event == ActivityEventObs.DESTROY) {
					mContext.unregisterReceiver(AppsHelper.this);
					sCache.evictAll();
					INSTANCE = null;
				}
			}
		});
	}

    /**
     * Labels match by a case-insensitive substring test, so an empty query returns every launcher
     * app. Callers receive the cached list object itself, which later calls with the same query
     * also return.
     */
    public List<Info> getLauncherApps(String query) {

		synchronized (sCache) {

			if (sCache.get(query) != null) return sCache.get(query);

			PackageManager pm = mContext.getPackageManager();
			List<ResolveInfo> ri = pm.queryIntentActivities(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);

			List<Info> result = new ArrayList<>();
			for (ResolveInfo resolveInfo : ri) {
				String label = resolveInfo.activityInfo.loadLabel(pm).toString();
				if (label.toLowerCase().contains(query.toLowerCase())) {
					result.add(new Info(
							resolveInfo.activityInfo.packageName,
							label,
							resolveInfo.activityInfo.loadIcon(pm)));
				}
			}

			Collections.sort(result, new Comparator<Info>() {
				@Override
				public int compare(Info lhs, Info rhs) {
					return lhs.label.compareToIgnoreCase(rhs.label);
				}
			});

			sCache.put(query, result);
			return result;
		}

    }

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (sCache) {
			// Any install or removal may change the app list, so every cached query is dropped
			// rather than updated.
			sCache.evictAll();
		}
	}

	public static class Info {
		public final String packageName;
		public final String label;
		public final Drawable icon;

		public Info(String packageName, String label, Drawable icon) {
			this.packageName = packageName;
			this.label = label;
			this.icon = icon;
		}
	}
}
