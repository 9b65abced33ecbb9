/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to one server endpoint and
 * returns a Call that does nothing until the caller executes or enqueues it. Authorized endpoints
 * take the Authorization header value as an argument, so every caller supplies the token itself.
 * JSON endpoints exchange Gson JsonObject or JsonArray bodies. Sign-up and profile update send
 * multipart forms made of RequestBody text parts plus one file part. BaseActivity builds an
 * instance with ApiClient.createService and hands it to screens through getRequestService.
 */
package com.norrivio.physolymp.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries.
 */
public interface RequestService {
    /**
     * The id is a primitive int, so it can never be null. The Integer path parameters further down
     * can be null, and a null path value makes Retrofit throw IllegalArgumentException while it
     * builds the request.
     */
    @GET("/api/v1/user/has-access/{id}")
    Call<JsonObject> hasAccess(@Header("Authorization") String authorization, @Path("id") int id);

    /**
     * Sign-in sends no Authorization header. The caller passes the Content-Type value and the
     * credentials object, and the service's converter serializes that object as the body.
     */
    @POST("/api/v1/signin")
    Call<JsonObject> signIn(@Header("Content-Type") String contentType, @Body JsonObject signinDat);

    /**
     * SIGN UP WITH EMAIL
     */
    @Multipart
    @POST("/api/v1/signup")
    Call<JsonObject> signUpEmail(@Part("type") RequestBody type,
                                 @Part("name") RequestBody name,
                                 @Part("email") RequestBody email,
                                 @Part("password") RequestBody password,
                                 @Part MultipartBody.Part file);

    /**
     * SIGN UP WITH FACEBOOK
     */
    @Multipart
    @POST("/api/v1/signup")
    Call<JsonObject> signUpFacebook(@Part("type") RequestBody type,
                                    @Part("facebookId") RequestBody facebookId,
                                    @Part("name") RequestBody name,
                                    @Part("email") RequestBody email,
                                    @Part MultipartBody.Part file);

    /**
     * SIGN UP WITH GOOGLE
     */
    @Multipart
    @POST("/api/v1/signup")
    Call<JsonObject> signUpGoogle(@Part("type") RequestBody type,
                                  @Part("googleId") RequestBody googleId,
                                  @Part("name") RequestBody name,
                                  @Part("email") RequestBody email,
                                  @Part MultipartBody.Part file);

    @GET("/api/v1/olympiad/next")
    Call<JsonObject> getNestOlympiad(@Header("Authorization") String authorization);

    /**
     * This call has no Authorization header. Retrofit URL-encodes the email as a single path
     * segment, so characters such as @ or / cannot split the path.
     */
    @GET("/api/v1/reset-password/{email}")
    Call<JsonObject> resetPassword(@Path("email") String email);

    @GET("/api/v1/olympiad/rating/{division}")
    Call<JsonObject> getOlympiadRating(@Header("Authorization") String authorization, @Path("division") Integer division);

    /**
     * A null userId is left out of the query string rather than sent empty. The trailing slash
     * stays, so userId 42 gives /api/v1/olympiad/stats/?userId=42.
     */
    @GET("/api/v1/olympiad/stats/")
    Call<JsonObject> getStats(@Header("Authorization") String authorization, @Query("userId") String userId);

    @GET("/api/v1/user/get-info/")
    Call<JsonObject> getInfo(@Header("Authorization") String authorization, @Query("id") Integer id);

    /**
     * Both values fill path segments in order, so id 7 and division 2 request
     * /api/v1/olympiad/problems/7/2.
     */
    @GET("/api/v1/olympiad/problems/{id}/{division}")
    Call<JsonObject> getOlympiadProblems(@Header("Authorization") String authorization, @Path("id") Integer id, @Path("division") Integer division);

    // CHAPTERS URLS
    @GET("/api/v1/get-all-chapters/{userId}/{level}")
    Call<JsonArray> getAllContent(@Header("Authorization") String authorization, @Path("userId") String userId, @Path("level") String level);

    @GET("/api/v1/chapter/get-all-names/")
    Call<JsonObject> getAllChapterNames(@Header("Authorization") String authorization, @Query("level") String level);

    /**
     * Retrofit skips either query parameter when it is null, so categoryId null with level "1"
     * sends only ?level=1.
     */
    @GET("/api/v1/chapter/get-names/")
    Call<JsonObject> getChapterNames(@Header("Authorization") String authorization, @Query("categoryId") Integer categoryId, @Query("level") String level);

    /**
     * Same endpoint and parameters as getChapterContent; only the declared response type differs:
     * the answer comes unparsed.
     */
    @GET("/api/v1/chapter/get-content/")
    Call<ResponseBody> getChapterContent2(@Header("Authorization") String authorization, @Query("userId") Integer userId, @Query("chapterId") String chapterId);

    /**
     * This call shares its endpoint with getChapterContent2, but the converter parses the answer
     * into a JsonObject.
     */
    @GET("/api/v1/chapter/get-content/")
    Call<JsonObject> getChapterContent(@Header("Authorization") String authorization, @Query("userId") Integer userId, @Query("chapterId") String chapterId);

    /**
     * The header arguments come in the order Content-Type, then Authorization, as in most of the
     * JSON POSTs below.
     */
    @POST("/api/v1/olympiad/save-answers")
    Call<JsonObject> saveAnswer(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject answerData);

    /**
     * The file part has no name in its annotation because a MultipartBody.Part carries its own
     * form name and filename. Authorization is the only argument that is not a part.
     */
    @Multipart
    @POST("/api/v1/user/update")
    Call<JsonObject> updateUser(@Header("Authorization") String authorization, @Part("userId") RequestBody userId,
                                @Part("name") RequestBody name,
                                @Part("email") RequestBody email,
                                @Part("oldPass") RequestBody oldPass,
                                @Part("newPass") RequestBody newPass,
                                @Part MultipartBody.Part file);


    /**
     * The long date is written in decimal into the path. For example, date 1500 with userId "u1"
     * requests /api/v1/is-changed/1500/u1.
     */
    @GET("/api/v1/is-changed/{date}/{userId}")
    Call<JsonObject> checkForUpdates(@Header("Authorization") String authorization, @Path("date") long date, @Path("userId") String userId);

    @POST("/api/v1/num-prob/update-stats")
    Call<JsonObject> updateNumProbStats(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/num-prob/save-answer")
    Call<JsonObject> saveNumProbAnswer(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);


    @POST("/api/v1/user/save-token/")
    Call<JsonObject> saveToken(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/promo-code/use")
    Call<JsonObject> usePromoCode(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    /**
     * This method reverses the header order used by the other JSON POSTs. Authorization comes
     * first and Content-Type second, so callers must not swap the two string arguments.
     */
    @POST("/api/v1/user/create-premium")
    Call<JsonObject> createPremiumAccount(@Header("Authorization") String authorization, @Header("Content-Type") String contentType, @Body JsonObject jsonObject);

    @POST("/api/v1/problem/update-stats")
    Call<JsonObject> updateProblemStats(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/problem/change-status")
    Call<JsonObject> changeProblemStatus(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/num-prob/change-status")
    Call<JsonObject> changeNumProblemStatus(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/problem/pin")
    Call<JsonObject> pinProblem(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);

    @POST("/api/v1/num-prob/pin")
    Call<JsonObject> pinNumProblem(@Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Body JsonObject jsonObject);
}
