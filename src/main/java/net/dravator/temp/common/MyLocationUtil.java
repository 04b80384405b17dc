/*
 * startLocation subscribes this object to each enabled provider, network first, and replays the
 * first last-known fix it finds. onLocationChanged starts a thread for each fix to reverse-geocode
 * it and posts the first address to the listener on the main looper. stopListener unsubscribes.
 * The listener is read only at delivery, so it can be set or cleared at any time.
 */
package net.dravator.temp.common;

import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Location from the enabled network and gps providers (last known fix first). Each fix is looked
 * up with the Geocoder in the background and handed to the listener on the main looper.
 */
public class MyLocationUtil implements LocationListener {
	public interface ILocationSuccessListener {
		void successCall(String city, String streetName, String district, String province, String address);
	}

	private final LocationManager manager;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ILocationSuccessListener listener;

	public MyLocationUtil(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.getDefault());
	}

	public void setIILocationSuccessListener(ILocationSuccessListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		try {
			Location last = null;
			// The order matters: when both providers have a cached fix, the network one wins.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (!manager.isProviderEnabled(provider))
					continue;
				if (last == null)
					last = manager.getLastKnownLocation(provider);
				// Updates come at most every 60000 ms and 100 m, on the main looper, so
				// onLocationChanged runs there and hands the geocoding to a thread.
				manager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
			}
			// The cached fix goes through the same path as live fixes, so the listener can be
			// called before any new fix arrives.
			if (last != null)
				onLocationChanged(last);
		} catch (SecurityException e) {
			// no location permission: no fixes
		}
	}

	public void stopListener() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Each fix gets its own thread, so several lookups can run at once, and their results can
		// arrive out of order.
		new Thread() {
			@Override
			public void run() {
				try {
					// maxResults is 1, so only the first match is used.
					List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list == null || list.isEmpty())
						return;
					final Address a = list.get(0);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The listener is checked on the main thread at delivery, so clearing
							// it drops results still pending.
							if (listener != null)
								listener.successCall(a.getLocality(), a.getThoroughfare(), a.getSubLocality(),
										a.getAdminArea(), a.getAddressLine(0));
						}
					});
				} catch (Exception e) {
					// no geocoder service or network: no address
				}
			}
		}.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
