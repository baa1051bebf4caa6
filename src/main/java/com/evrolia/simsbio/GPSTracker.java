/*
 * Keeps the latest location reported by either provider in one field, which the getters read. The
 * constructor subscribes to each enabled provider and seeds the field from that provider's last
 * known fix. Later updates overwrite the field whichever provider sends them. canGetLocation looks
 * only at whether the providers are switched on, so it can be true while the getters still read
 * 0.0.
 */
package com.evrolia.simsbio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's location from GPS or the network. A coordinate of 0.0 means no fix yet.
 */
public class GPSTracker implements LocationListener {
	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// The network provider is handled first, so when both providers have a last known fix,
			// the GPS fix is applied last and wins.
			for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
				if (locationManager.isProviderEnabled(provider)) {
					// Asks for updates with a minimum interval of 60000 ms and a minimum move of
					// 10 m.
					locationManager.requestLocationUpdates(provider, 60000, 10, this);
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						onLocationChanged(last);
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/** True when GPS or the network provider is switched on. */
	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	/** Asks the user to switch location on, with a button that opens the location settings. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
				.setTitle("GPS Settings")
				.setMessage("Location is not available. Do you want to open the location settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		location = newLocation;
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
