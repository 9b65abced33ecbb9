/*
 * Wraps one SharedPreferences file, named after the app's package and private to it, with typed
 * save and get pairs for sign-in data, reading progress, display values and account flags. Callers
 * reach it through getInstance, which builds one shared instance on the first call and returns
 * that instance afterwards. Each save opens an editor, writes its keys and calls apply, so later
 * gets see the new value at once while the disk write happens in the background. A get returns a
 * fixed default when its key is absent: 0, null, an empty string or false.
 */
package com.norrivio.physolymp.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrivio.physolymp.model.Credentials;

public class AppStorage {

    /**
     * The one shared instance; only getInstance assigns it, and only while it is still null.
     */
    private static AppStorage mInstance;
    private static Context mCtx;
    /**
     * Opened once in the constructor; every method reads or writes this same file.
     */
    private SharedPreferences preferences;

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * Private, so instances come only through getInstance.
     */
    private AppStorage(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        mCtx = context;
    }

    /**
     * synchronized so two threads arriving together cannot both see null and build two instances.
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static synchronized AppStorage getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppStorage(context);
        }
        return mInstance;
    }


    /**
     * Removes every key in the file, credentials included, so getCredentials returns null
     * afterwards and every getter falls back to its default.
     */
    public void clearStorage() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Read back by getNumNotif, which gives 0 until this has run.
     */
    public void saveNumNotif(int notif) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NOTIF", notif);
        editor.apply();
    }

    public int getNumNotif() {
        return preferences.getInt("NOTIF", 0);
    }


    /**
     * Writes all six credential keys through one editor, so they are applied together. A null
     * argument removes that key, which makes getCredentials return null.
     */
    public void saveCredentials(String id, String email, String name, String avatar, String token, String type) {
        Log.d("TAG", "saveCredentials, id: " + id);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id", id);
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("avatar", avatar);
        editor.putString("access_token", token);
        editor.putString("type", type);
        editor.apply();
    }

    /**
     * Overwrites only the type part of the saved credentials; the other five keys stay as they
     * are.
     */
    public void saveType(String type){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type", type);
        editor.apply();
    }

    public String getType(){
        return preferences.getString("type", null);
    }

    /**
     * Changes the email credential in place, like saveName and saveAvatar for their keys.
     */
    public void saveEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Read by getMillisDiv1, which returns 0 until this has run; saveMillisDiv2 uses its own
     * separate key.
     */
    public void saveMillisDiv1(long timeInMillis) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("MILLIS_DIV1", timeInMillis);
        editor.apply();
    }

    /**
     * getDeviceId returns null until this has run.
     */
    public void saveDeviceID(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DEVICE_ID", id);
        editor.apply();
    }

    public String getDeviceId() {
        return preferences.getString("DEVICE_ID", null);
    }

    public void saveMillisDiv2(long timeInMillis) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("MILLIS_DIV2", timeInMillis);
        editor.apply();
    }

    public void saveName(String userName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", userName);
        editor.apply();
    }

    public void saveAvatar(String userAvatar) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("avatar", userAvatar);
        editor.apply();
    }

    /**
     * Reads the same six keys that saveCredentials writes.
     */
    public Credentials getCredentials() {
        String id = preferences.getString("id", null);
        String email = preferences.getString("email", null);
        String name = preferences.getString("name", null);
        String avatar = preferences.getString("avatar", null);
        String token = preferences.getString("access_token", null);
        String type = preferences.getString("type", null);
        // Builds credentials only when all six keys are present; if any is missing, for example
        // after clearStorage, it returns null rather than a partial object. Empty strings count as
        // present.
        return id != null && email != null && name != null && avatar != null && token != null && type != null
                ? new Credentials(id, email, name, avatar, token, type) : null;
    }

    /**
     * LEVEL is a separate key from RLEVEL, which saveRecentLevel uses.
     */
    public void saveLevel(String level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LEVEL", level);
        editor.apply();
    }

    public String getLevel() {
        return preferences.getString("LEVEL", null);
    }

    public long getMillisDiv1() {
        return preferences.getLong("MILLIS_DIV1", 0);
    }

    public long getMillisDiv2() {
        return preferences.getLong("MILLIS_DIV2", 0);
    }

    /**
     * getCh returns 0 until this has run.
     */
    public void saveCh(int ch) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CH", ch);
        editor.apply();
    }

    public int getCh() {
        return preferences.getInt("CH", 0);
    }

    /**
     * The recent block and sub-chapter ids are stored under separate keys, and both read as 0
     * until saved.
     */
    public void saveRecentBlockId(int bId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REC_BLOCK_ID", bId);
        editor.apply();
    }

    public int getRecentBlockId() {
        return preferences.getInt("REC_BLOCK_ID", 0);
    }

    public void saveRecentSubChId(int subId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REC_SUB_ID", subId);
        editor.apply();
    }

    public int getRecentSubChId() {
        return preferences.getInt("REC_SUB_ID", 0);
    }

    public void saveRecentLevel(String level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RLEVEL", level);
        editor.apply();
    }

    public String getRecentLevel() {
        return preferences.getString("RLEVEL", null);
    }

    /**
     * TOKEN is separate from the access_token credential; saveCredentials never writes it.
     */
    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TOKEN", token);
        editor.apply();
    }

    public String getToken() {
        return preferences.getString("TOKEN", null);
    }

    /**
     * Read back by getHeight from the same HEIGHT key.
     */
    public void saveDisplayHeight(int height) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("HEIGHT", height);
        editor.apply();
    }

    public int getHeight() {
        return preferences.getInt("HEIGHT", 0);
    }

    /**
     * The key is spelled MAX_TEXURE_SIZE in both methods; renaming it in one place only would lose
     * the stored value.
     */
    public void saveMaxTextureSize(int size) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("MAX_TEXURE_SIZE", size);
        editor.apply();
    }

    public int getMaxTextureSize() {
        return preferences.getInt("MAX_TEXURE_SIZE", 0);
    }

    /**
     * getLastUpdateTime returns 0 until this has run.
     */
    public void saveLastUpdateTime(long lastUpdate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LAST_UPDATE", lastUpdate);
        editor.apply();
    }

    public long getLastUpdateTime() {
        return preferences.getLong("LAST_UPDATE", 0);
    }

    /**
     * Stored as a float; getPoints returns 0 when the key is absent.
     */
    public void savePoints(float points) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("POINTS", points);
        editor.apply();
    }

    public float getPoints() {
        return preferences.getFloat("POINTS", 0);
    }

    /**
     * The current and previous stars are strings under CURR_START and PREV_START, and both read as
     * null until saved.
     */
    public void saveCurrStars(String stars) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CURR_START", stars);
        editor.apply();
    }

    public String getCurrStars() {
        return preferences.getString("CURR_START", null);
    }

    public void savePrevStars(String stars) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREV_START", stars);
        editor.apply();
    }

    public String getPrevStars() {
        return preferences.getString("PREV_START", null);
    }


    /**
     * getIntroPos reads the same INTRO_POS key and returns 0 until it is set.
     */
    public void saveIntrodutionPos(int pos) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("INTRO_POS", pos);
        editor.apply();
    }

    public int getIntroPos() {
        return preferences.getInt("INTRO_POS", 0);
    }

    public void saveFirstTime(int tag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("FIRST_LOGIN", tag);
        editor.apply();
    }

    /**
     * Returns the int that saveFirstTime stored, 0 when unset; it is a number, not a boolean.
     */
    public int isFirstLogin() {
        return preferences.getInt("FIRST_LOGIN", 0);
    }

    /**
     * getSub1Token reads this SUB_TOKEN value back, or null when it is absent.
     */
    public void saveSubscriptionToken(String sub1Token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SUB_TOKEN", sub1Token);
        editor.apply();
    }

    public String getSub1Token() {
        return preferences.getString("SUB_TOKEN", null);
    }

    /**
     * Unlike most string getters here, this returns an empty string, not null, when unset;
     * TYPE_USER is a separate key from the "type" credential.
     */
    public String getTypeOfUser() {
        return preferences.getString("TYPE_USER", "");
    }

    public void setTypeOfUser(String typeOfUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TYPE_USER", typeOfUser);
        editor.apply();
    }

    /**
     * Returns false until setAccess has stored a value.
     */
    public boolean getAccess() {
        return preferences.getBoolean("HAS_ACCESS", false);
    }

    public void setAccess(boolean hasAccess) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HAS_ACCESS", hasAccess);
        editor.apply();
    }

}
