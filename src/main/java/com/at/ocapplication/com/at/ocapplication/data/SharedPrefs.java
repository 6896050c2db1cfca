/*
 * Keeps user profile, device and banner settings as strings in one private preferences file named
 * OCAppPrefs. Every setter writes one key and commits at once, and every getter reads that key
 * with "" as the fallback, apart from getMobileUserId, which falls back to "0". Instances made
 * from any Context share the same stored values, since they all open the same file name.
 * SplashActivity reads the banner link and image here and treats "" as nothing stored.
 */
package com.at.ocapplication.com.at.ocapplication.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    SharedPreferences sharedPrefs;
    /**
     * One editor is made in the constructor and reused by every setter. Each commit writes only
     * the key just put.
     */
    SharedPreferences.Editor sharedPrefsEditor;

    public SharedPrefs(Context context) {
        sharedPrefs = context.getSharedPreferences("OCAppPrefs", Context.MODE_PRIVATE);
        sharedPrefsEditor = sharedPrefs.edit();
    }

    public void setUserID(String UserID) {
        // commit writes to disk before returning, and its boolean result is not used. Passing null
        // removes the key, so the getter then returns its default.
        sharedPrefsEditor.putString("UserID", UserID).commit();
    }

    public String getUserID() {
        return sharedPrefs.getString("UserID", "");
    }

    public void setMobileUserId(String MobileUserId) {
        sharedPrefsEditor.putString("MobileUserId", MobileUserId).commit();
    }

    public String getMobileUserId() {
        // Defaults to "0" rather than "", so callers see "0" until an id is stored.
        return sharedPrefs.getString("MobileUserId", "0");
    }

    public void setName(String Name) {
        sharedPrefsEditor.putString("Name", Name).commit();
    }

    public String getName() {
        return sharedPrefs.getString("Name", "");
    }

    public void setEmail(String Email) {
        sharedPrefsEditor.putString("Email", Email).commit();
    }

    public String getEmail() {
        return sharedPrefs.getString("Email", "");
    }

    public void setGender(String Gender) {
        sharedPrefsEditor.putString("Gender", Gender).commit();
    }

    public String getGender() {
        return sharedPrefs.getString("Gender", "");
    }

    public void setBirthday(String Birthday) {
        sharedPrefsEditor.putString("Birthday", Birthday).commit();
    }

    public String getBirthday() {
        return sharedPrefs.getString("Birthday", "");
    }

    public void setToken(String Token) {
        sharedPrefsEditor.putString("Token", Token).commit();
    }

    public String getToken() {
        return sharedPrefs.getString("Token", "");
    }

    public void setUniName(String UniName) {
        sharedPrefsEditor.putString("UniName", UniName).commit();
    }

    public String getUniName() {
        return sharedPrefs.getString("UniName", "");
    }

    public void setUniShortName(String UniShortName) {
        sharedPrefsEditor.putString("UniShortName", UniShortName).commit();
    }

    public String getUniShortName() {
        return sharedPrefs.getString("UniShortName", "");
    }

    public void setSIMNumber(String SIMNumber) {
        sharedPrefsEditor.putString("SIMNumber", SIMNumber).commit();
    }

    public String getSIMNumber() {
        return sharedPrefs.getString("SIMNumber", "");
    }

    public void setNetworkName(String NetworkName) {
        sharedPrefsEditor.putString("NetworkName", NetworkName).commit();
    }

    public String getNetworkName() {
        return sharedPrefs.getString("NetworkName", "");
    }

    public void setDevice(String Device) {
        sharedPrefsEditor.putString("Device", Device).commit();
    }

    public String getDevice() {
        return sharedPrefs.getString("Device", "");
    }

    public void setConnection(String Connection) {
        sharedPrefsEditor.putString("Connection", Connection).commit();
    }

    public String getConnection() {
        return sharedPrefs.getString("Connection", "");
    }

    public void setSamsungLink(String SamsungLink) {
        // An empty value makes SamsungClick open its fixed default URL.
        sharedPrefsEditor.putString("SamsungLink", SamsungLink).commit();
    }

    public String getSamsungLink() {
        return sharedPrefs.getString("SamsungLink", "");
    }

    public void setSamsungImage(String SamsungImage) {
        // Read by SplashActivity.declare, where "" selects the bundled drawable instead of loading
        // this value with Glide.
        sharedPrefsEditor.putString("SamsungImage", SamsungImage).commit();
    }

    public String getSamsungImage() {
        return sharedPrefs.getString("SamsungImage", "");
    }
}
