/*
 * Reports, for each package name a caller lists, whether it appears among the package manager's
 * installed packages. checkPackages gathers the candidate names and fetches the installed names
 * once. It then builds name/status pairs under "and", keeping the caller's order and any
 * duplicates.
 */
package com.soldetec.business.nativeh5.bridge;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldetec.business.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已安装应用检测 handler
 *
 * Check which apps from a candidate list are installed on this device.
 * Caller provides "package_list_and" array of package names.
 * Returns { "and": [ { "package_name": "...", "status": true/false }, ... ] }
 */
public class InstalledPackageChecker {

    /**
     * A missing "package_list_and" array yields {"and": []}.
     */
    public JSONObject checkPackages(JSONObject params) {
        List<String> candidates = new ArrayList<>();
        JSONArray candidateList = params.optJSONArray("package_list_and");
        if (candidateList != null) {
            for (int i = 0; i < candidateList.length(); i++) {
                candidates.add(candidateList.optString(i));
            }
        }

        List<String> installed = getInstalledPackageNames();
        JSONArray resultArray = new JSONArray();
        JSONObject resultObject = new JSONObject();
        try {
            for (String packageName : candidates) {
                // Membership is a linear list search, so cost grows with the number of candidates
                // times the number of installed packages.
                boolean exists = installed.contains(packageName);
                JSONObject item = new JSONObject();
                item.put("package_name", packageName);
                item.put("status", exists);
                resultArray.put(item);
            }
            resultObject.put("and", resultArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    private List<String> getInstalledPackageNames() {
        List<String> packages = new ArrayList<>();
        PackageManager pm = AppGlobals.getContext().getPackageManager();
        // Flag 0 asks for basic info only. On newer Android versions package-visibility rules can
        // hide installed packages from this list, so their status comes back false.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                if (info != null) {
                    packages.add(info.packageName);
                }
            }
        }
        return packages;
    }
}
