/*
 * Answers platform queries through the Android services of the wrapped Activity: network state,
 * installed packages and the internal files directory.
 */
package com.lorrolix.common.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.lorrolix.common.platform.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

public final class AndroidPlatformInfo implements PlatformInfo{
	private Activity activity;
	
	public AndroidPlatformInfo(Activity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean isNetworkAvailable() {
		// Reports true if either Wi-Fi or mobile data is connected or connecting. If any lookup
		// throws, the method falls through and also reports true.
		try{
			ConnectivityManager conn = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();
			boolean mobile = conn.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			if (!wifi && !mobile) {
				return false;
			}else{
				return true;
			}
		}catch(Exception e){
			
		}
		return true;
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		// Builds the full list of installed package names and checks for an exact match; any
		// failure along the way leaves the answer false.
		boolean installed=false;
		try{
			PackageManager manager=activity.getPackageManager();
			List<PackageInfo> packages=manager.getInstalledPackages(0);
			List<String> packageNameList=new ArrayList<String>();
			if(packages != null){
				for(int i =0;i < packages.size(); i++){
					packageNameList.add(packages.get(i).packageName);
				}
			}
			installed=packageNameList.contains(packageName);
		}catch(Exception e){
			
		}
		return installed;
	}

	@Override
	public String getFilesPath() {
		return activity.getFilesDir().getAbsolutePath();
	}
}
