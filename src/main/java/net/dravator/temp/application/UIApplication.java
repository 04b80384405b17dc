/*
 * Holds process-wide state behind the static application field. onCreate sets that field, so
 * getInstance() returns null before the Application is created. onCreate also sets up the global
 * ImageLoader, with memory and disk caching as the default for displays that pass no options. The
 * other members are plain holders plus two connectivity checks.
 */
package net.dravator.temp.application;

import java.util.HashMap;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.CacheManager;

/** The application: the app-wide state (user, skin, parameters, answer cache) and the image loader. */
public class UIApplication extends Application {
	public static UIApplication application;
	/** the current skin, 1 or 2, from InitEntity.appColor */
	public static int skinIndex = 1;

	private boolean hasOpenApp;
	private UserModel userModel;
	/**
	 * A loose key-value store shared across screens. Values are untyped, so callers cast them, and
	 * a missing key gives null.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private final CacheManager cacheManager = new CacheManager();

	public static UIApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		// The loader must be initialised before any display call; doing it in the Application's
		// onCreate runs it before any activity starts.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		params.clear();
	}

	public void setHasOpenApp(boolean hasOpenApp) {
		this.hasOpenApp = hasOpenApp;
	}

	public boolean isHasOpenApp() {
		return hasOpenApp;
	}

	private NetworkInfo networkInfo() {
		return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * Checks isAvailable() on the active network; false when there is no active network.
	 */
	public boolean isHasNetWork() {
		NetworkInfo info = networkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * Checks isConnected(), where isHasNetWork checks isAvailable(); both return false when there
	 * is no active network.
	 */
	public boolean isNetworkConnected() {
		NetworkInfo info = networkInfo();
		return info != null && info.isConnected();
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}

	public void removeParam(String key) {
		params.remove(key);
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}
}
