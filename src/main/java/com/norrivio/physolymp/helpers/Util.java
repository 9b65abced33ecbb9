package com.norrivio.physolymp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import io.realm.Realm;

/**
 * Static helpers shared by the screens. Dates kept in Realm as long values are epoch
 * milliseconds; dates the server sends as Strings are epoch seconds.
 */
public class Util {

    /** A solved problem's solution is shown one day after it was marked solved. */
    private static final long SOLUTION_DELAY = TimeUnit.DAYS.toMillis(1);
    /** A numeric problem answered wrong the first time opens for a second try one day later. */
    private static final long SECOND_TRY_DELAY = TimeUnit.DAYS.toMillis(1);
    /** The texture size every OpenGL ES 2.0 device supports, used when the display can't be asked. */
    private static final int MIN_TEXTURE_SIZE = 2048;

    /**
     * The largest image side the device's GPU takes, from the EGL configurations.
     */
    public static int getMaximumTextureSize() {
        int max = MIN_TEXTURE_SIZE;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] total = new int[1];
            egl.eglGetConfigs(display, null, 0, total);
            EGLConfig[] configs = new EGLConfig[total[0]];
            egl.eglGetConfigs(display, configs, total[0], total);
            int[] size = new int[1];
            for (EGLConfig config : configs) {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, size);
                max = Math.max(max, size[0]);
            }
            egl.eglTerminate(display);
        } catch (RuntimeException | LinkageError e) {
            // no GPU to ask
        }
        return max;
    }

    /**
     * Three star images, as many of them full as thirds of the problems the user has solved; the
     * count is stored as the current stars.
     */
    public static List<Integer> getStars(Context context) {
        Realm realm = Realm.getDefaultInstance();
        int all = realm.where(Block.class).beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                .findAll().size();
        int solved = realm.where(Block.class).beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                .equalTo("status", "solved").findAll().size();
        int earned = all == 0 ? 0 : 3 * solved / all;
        AppStorage.getInstance(context).saveCurrStars(String.valueOf(earned));
        List<Integer> stars = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            stars.add(i < earned ? R.drawable.star_full : R.drawable.star_empty);
        }
        return stars;
    }

    /**
     * "" once the date has passed, else the days left until it, rounded up.
     */
    public static String getDaysLeftToShowSolution(long dateToShowSolution) {
        long left = dateToShowSolution - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long days = (left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1);
        return days == 1 ? "1 day" : days + " days";
    }

    public static long getDayToShowSolution() {
        return System.currentTimeMillis() + SOLUTION_DELAY;
    }

    /**
     * When a second try opens for an answer given now, in epoch milliseconds.
     */
    public static long getTimeSecondTryNumProbInput() {
        return System.currentTimeMillis() + SECOND_TRY_DELAY;
    }

    /**
     * When a second try opens for a problem whose status date (epoch seconds) is given.
     */
    public static long getTimeSecondTryNumProbInput(String statusDate) {
        return Long.parseLong(statusDate) * 1000 + SECOND_TRY_DELAY;
    }

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The share of total that is left, in percent.
     */
    public static int getProgressPercentage(long left, long total) {
        return (int) (left * 100 / total);
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String milliSecondsToTimer(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The date of an epoch-seconds value, as dd.MM.yyyy.
     */
    public static String getDatee(String seconds) {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * The whole days since an epoch-seconds value, as "N days" ("1 day"); getDays reads it back.
     */
    public static String getDaysAgo(String seconds) {
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - Long.parseLong(seconds) * 1000);
        return days == 1 ? "1 day" : days + " days";
    }

    public static int getDays(String daysAgo) {
        return Integer.parseInt(daysAgo.substring(0, daysAgo.indexOf(' ')));
    }

    private static File imageFile(Context context, String url) {
        return new File(context.getFilesDir(), Uri.parse(url).getLastPathSegment());
    }

    public static boolean isFileExists(Context context, String url) {
        return imageFile(context, url).exists();
    }

    /**
     * Saves the image downloaded from url under the url's file name; nothing when it could not be
     * downloaded.
     */
    public static void saveImage(Context context, Bitmap bitmap, String url) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(imageFile(context, url))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            android.util.Log.d("Util", "saveImage: " + e.getMessage());
        }
    }
}
