package com.norrivio.physolymp.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Chapter;
import com.norrivio.physolymp.model.ChaptersDoneEvent;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.MessageEvent;
import com.norrivio.physolymp.model.RealmString;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.service.ApiClient;
import com.norrivio.physolymp.service.RequestService;
import com.norrivio.physolymp.ui.fragments.ContentFragment;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server calls whose results the screens keep in Realm or in AppStorage: the content of the stored
 * level, the update and access checks, numeric answers, promo codes and subscriptions. Results go
 * to the listeners the screens set; Retrofit calls them back on the main thread.
 */
public class RealmHelper {

    private static String TAG = "myTag/RealmHelper";
    /**
     * Where reports about the app are sent.
     */
    private static final String FEEDBACK_EMAIL = "feedback@physolymp.example";

    private Context context;
    private ProgressDialog progressDialog;
    private RequestService requestService;
    private Realm realm;
    private boolean err;
    private OnRealmHelperListener onRealmHelperListener;
    private OnPurchaseProccessListener onPurchaseProccessListener;
    private ContentFragment.RVContentAdapter adapter;

    public RealmHelper(Context context) {
        this(context, null);
    }

    /**
     * The dialog is dismissed when a content load (getChapters or getAllContent) ends, whether it
     * succeeded or not; getErr() tells which.
     */
    public RealmHelper(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        requestService = new ApiClient().createService(context);
        realm = Realm.getDefaultInstance();
    }

    public void setOnRealmHelperListener(OnRealmHelperListener onRealmHelperListener) {
        this.onRealmHelperListener = onRealmHelperListener;
    }

    public void setOnPurchaseProccessListener(OnPurchaseProccessListener onPurchaseProccessListener) {
        this.onPurchaseProccessListener = onPurchaseProccessListener;
    }

    /**
     * The adapter is refreshed after every successful content load.
     */
    public void setAdapter(ContentFragment.RVContentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * True when the last content load failed.
     */
    public boolean getErr() {
        return err;
    }

    private String getAuthorization() {
        return "Bearer " + AppStorage.getInstance(context).getCredentials().getToken();
    }

    /**
     * Loads the stored level's content; ends with ChaptersDoneEvent "YES" on success.
     */
    public void getChapters() {
        loadContent(true);
    }

    /**
     * Loads the stored level's content; ends with MessageEvent "ALL" on success.
     */
    public void getAllContent() {
        loadContent(false);
    }

    private void loadContent(final boolean fromGetChapters) {
        err = false;
        final AppStorage storage = AppStorage.getInstance(context);
        final String level = storage.getLevel();
        // Taken before the request, so a change made while the answer travels is still reported
        // by the next update check.
        final long requestTime = System.currentTimeMillis() / 1000;
        requestService.getAllContent(getAuthorization(), storage.getCredentials().getId(), level)
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        if (response.isSuccessful()) {
                            saveContent(response.body(), level);
                            storage.saveLastUpdateTime(requestTime);
                            onLoadingEnd(fromGetChapters, true);
                        } else {
                            Log.d(TAG, "getAllContent, code: " + response.code());
                            onLoadingEnd(fromGetChapters, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        Log.d(TAG, "getAllContent, failure: " + t.getMessage());
                        onLoadingEnd(fromGetChapters, false);
                    }
                });
    }

    /**
     * Replaces the stored content with the chapters of the answer. Chapter rows carry no level, so
     * the stored content is removed whole before the new one is kept.
     */
    private void saveContent(JsonArray chaptersJson, String level) {
        Gson gson = new Gson();
        List<Chapter> chapters = new ArrayList<>();
        List<SubChapter> subChapters = new ArrayList<>();
        for (JsonElement chapterElement : chaptersJson) {
            JsonObject chapterJson = chapterElement.getAsJsonObject();
            // Chapter has no subChapters field, so Gson leaves them out.
            chapters.add(gson.fromJson(chapterJson, Chapter.class));
            for (JsonElement subChapterElement : chapterJson.getAsJsonArray("subChapters")) {
                JsonObject subChapterJson = subChapterElement.getAsJsonObject();
                SubChapter subChapter = gson.fromJson(subChapterJson, SubChapter.class);
                subChapter.setLevel(level);
                // Gson fills statsDate without its setter, which also gives the charts their statsDateLong.
                for (Block block : subChapter.getBlocks()) {
                    block.setStatsDate(block.getStatsDate());
                }
                subChapters.add(subChapter);
            }
        }

        realm.beginTransaction();
        realm.delete(Chapter.class);
        realm.delete(SubChapter.class);
        realm.delete(Block.class);
        realm.delete(Field.class);
        realm.delete(Solution.class);
        realm.delete(Article.class);
        realm.delete(RealmString.class);
        realm.copyToRealmOrUpdate(chapters);
        realm.copyToRealmOrUpdate(subChapters);
        realm.commitTransaction();
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener may show it again for a
     * follow-up request.
     */
    private void onLoadingEnd(boolean fromGetChapters, boolean success) {
        err = !success;
        if (success && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (onRealmHelperListener != null) {
            onRealmHelperListener.onContentLoadingComplete(success);
        }
        if (fromGetChapters) {
            EventBus.getDefault().post(new ChaptersDoneEvent(success ? "YES" : "NO"));
        } else {
            EventBus.getDefault().post(new MessageEvent(success ? "ALL" : "ERROR"));
        }
    }

    /**
     * Asks the server whether anything changed since the last content load (AppStorage's last
     * update time, in seconds). nowMs is the caller's clock at the check; the server compares with
     * its own dates. Ends with onCheckUpdatesComplete(answered, contentMustBeReloaded).
     */
    public void checkUpdates(long nowMs) {
        AppStorage storage = AppStorage.getInstance(context);
        requestService.checkForUpdates(getAuthorization(), storage.getLastUpdateTime(), storage.getCredentials().getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            onRealmHelperListener.onCheckUpdatesComplete(true, response.body().get("changed").getAsBoolean());
                        } else {
                            onRealmHelperListener.onCheckUpdatesComplete(false, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onRealmHelperListener.onCheckUpdatesComplete(false, false);
                    }
                });
    }

    /**
     * Stores the server's answer with AppStorage.setAccess and, when access is granted, unblocks
     * every stored SubChapter. Without an answer the listener gets the stored access.
     */
    public void checkAccess(final OnHasAccessListener listener) {
        final AppStorage storage = AppStorage.getInstance(context);
        requestService.hasAccess(getAuthorization(), Integer.valueOf(storage.getCredentials().getId()))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            boolean hasAccess = response.body().get("hasAccess").getAsBoolean();
                            storage.setAccess(hasAccess);
                            if (hasAccess) {
                                RealmResults<SubChapter> blocked = realm.where(SubChapter.class).equalTo("isBlocked", true).findAll();
                                realm.beginTransaction();
                                for (SubChapter subChapter : blocked) subChapter.setBlocked(false);
                                realm.commitTransaction();
                            }
                            listener.onCheckingAccessCompleted(hasAccess);
                        } else {
                            listener.onCheckingAccessCompleted(storage.getAccess());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onCheckingAccessCompleted(storage.getAccess());
                    }
                });
    }

    /**
     * Sends a numeric answer. Ends with onAnswerSavingComplete(saved, correct, score earned,
     * second chance given, epoch ms when the second try opens or 0).
     */
    public void saveAnswer(String answer, String subChId, int numProbId) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", AppStorage.getInstance(context).getCredentials().getId());
        body.addProperty("chapterId", subChId);
        body.addProperty("numProbId", numProbId);
        body.addProperty("answer", answer);
        body.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        requestService.saveNumProbAnswer("application/json", getAuthorization(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body().get("success").getAsString().equals("true")) {
                            JsonObject result = response.body();
                            boolean secondChance = result.get("secondChance").getAsBoolean();
                            onRealmHelperListener.onAnswerSavingComplete(true,
                                    result.get("correct").getAsBoolean(),
                                    result.get("score").getAsFloat(),
                                    secondChance,
                                    secondChance ? Util.getTimeSecondTryNumProbInput() : 0);
                        } else {
                            onRealmHelperListener.onAnswerSavingComplete(false, false, 0, false, 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onRealmHelperListener.onAnswerSavingComplete(false, false, 0, false, 0);
                    }
                });
    }

    public void usePromoCode(String code, final OnPromoCodeListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", AppStorage.getInstance(context).getCredentials().getId());
        body.addProperty("code", code);
        requestService.usePromoCode("application/json", getAuthorization(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        listener.onPromoCodeCheckCompleted(response.isSuccessful()
                                && response.body().get("success").getAsString().equals("true"));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.onPromoCodeCheckCompleted(false);
                    }
                });
    }

    /**
     * Saves a bought subscription; purchaseJson is the store's purchase data as it came.
     */
    public void subscribe(String userId, String purchaseJson) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("purchase", purchaseJson);
        requestService.createPremiumAccount(getAuthorization(), "application/json", body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        onPurchaseProccessListener.onSubscribeSavingCompleted(response.isSuccessful()
                                && response.body().get("success").getAsString().equals("true"));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onPurchaseProccessListener.onSubscribeSavingCompleted(false);
                    }
                });
    }

    /**
     * Opens an e-mail app with a report about the screen given by context. Without an e-mail app a
     * snackbar on view says so.
     */
    public void reportClick(Context context, View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "PhysOlymp report: " + context.getClass().getSimpleName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Snackbar.make(view, "No e-mail app found.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes everything stored in Realm.
     */
    public static void clearRealmDb() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The sum of the stored blocks' scores.
     */
    public static float getMyScore() {
        Realm realm = Realm.getDefaultInstance();
        float score = 0;
        for (Block block : realm.where(Block.class).findAll()) {
            score += block.getScore();
        }
        realm.close();
        return score;
    }

    /**
     * The solved share (0 to 1) of the problem and numProb blocks in the chapter's subchapters of
     * the stored level; 0 when there are none.
     */
    public static float getPercentSolved(String chapterId, Context context) {
        Realm realm = Realm.getDefaultInstance();
        int all = 0;
        int solved = 0;
        RealmResults<SubChapter> subChapters = realm.where(SubChapter.class).equalTo("parent", chapterId)
                .equalTo("level", AppStorage.getInstance(context).getLevel()).findAll();
        for (SubChapter subChapter : subChapters) {
            for (Block block : subChapter.getBlocks()) {
                if ("problem".equals(block.getType()) || "numProb".equals(block.getType())) {
                    all++;
                    if ("solved".equals(block.getStatus())) {
                        solved++;
                    }
                }
            }
        }
        realm.close();
        return all == 0 ? 0 : (float) solved / all;
    }

    public interface OnHasAccessListener {
        void onCheckingAccessCompleted(boolean hasAccess);
    }

    public interface OnPromoCodeListener {
        void onPromoCodeCheckCompleted(boolean success);
    }
}
