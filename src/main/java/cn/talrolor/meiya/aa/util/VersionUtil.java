/*
 * Wraps PackageManager queries for this app's version name and for whether a given package is
 * installed, and trims a four-part version string to three parts.
 */
package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 获取安卓版本内部号
 * 
 */
public class VersionUtil {

	/**
	 * Returns "" when the lookup throws or the manifest gives no version name.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;

			if (version == null || version.length() <= 0) {
				return "";
			}

		} catch (Exception e) {
            e.printStackTrace();
		}
		return version;
	}

	/**
	 * 查看某个包是否在手机安装
	 *
	 * @return false 表示未安装
	 */
	public static boolean isPackageInstalled(Context context, String pkgeName) {

		PackageManager pm = context.getPackageManager();
		// Scans every installed package for an exact name match rather than looking up the one
		// package directly.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SERVICES);

		PackageInfo packageInfo = null;
		for (PackageInfo packageInfo2 : packages) {
			if(pkgeName.equals(packageInfo2.packageName)){
				packageInfo = packageInfo2;
			}
		}
		if (packageInfo != null){
			return true;
		}
		return false;
	}

	/**
	 * 比如5.0.1.7777 去掉最后一位，便为 5.0.1
	 */
	public static String trimVersion(String version) {
		if(version == null || "".equals(version)){
			return version;
		}
		// Only a version with exactly four dot-separated parts is trimmed: "5.0.1.7777" becomes
		// "5.0.1", while "5.0.1" and "5.0.1.2.3" come back unchanged.
		String arrays[] = version.split("\\.");
		String newVersion = version;
		if(arrays.length == 4){
			newVersion = arrays[0] + "." + arrays[1] + "." + arrays[2];
		}
		return newVersion;
	}
}
