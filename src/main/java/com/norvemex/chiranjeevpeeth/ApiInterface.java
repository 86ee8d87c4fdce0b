/*
 * Declares the Retrofit endpoints the app calls, each a PHP script resolved against BASEURL.
 * Callers build a client from this interface and enqueue the returned Call, and Gson maps each
 * JSON reply to its Result class. The POST methods send form-encoded fields, while the two GET
 * methods take no parameters.
 */
package com.norvemex.chiranjeevpeeth;

import com.norvemex.chiranjeevpeeth.Result.AdminLoginResult;
import com.norvemex.chiranjeevpeeth.Result.GetAudioFileResult;
import com.norvemex.chiranjeevpeeth.Result.GetBookFileResult;
import com.norvemex.chiranjeevpeeth.Result.GetCommonFileResult;
import com.norvemex.chiranjeevpeeth.Result.GetImageFileResult;
import com.norvemex.chiranjeevpeeth.Result.GetVersionResult;
import com.norvemex.chiranjeevpeeth.Result.GetVideoFileResult;
import com.norvemex.chiranjeevpeeth.Result.RegisteredUserListResult;
import com.norvemex.chiranjeevpeeth.Result.UserLoginResult;
import com.norvemex.chiranjeevpeeth.Result.UserRegistrationResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Retrofit requires a base URL that ends in a slash, so relative paths like admin_login.php
     * resolve inside the sample_kendra directory.
     */
    String BASEURL = "https://sample-kendra.example/sample_kendra/";

    /**
     * Root of the same host, without the sample_kendra directory.
     */
    String BASEURLDOC = "https://sample-kendra.example/";

    @FormUrlEncoded
    @POST("user_registration.php")
    Call<UserRegistrationResult> user_registration(@Field("name") String name,
                                                   @Field("mobile_no") String mobile_no,
                                                   @Field("email_id") String email_id,
                                                   @Field("visit_datetime") String visit_datetime,
                                                   @Field("token_id") String token_id);

    @FormUrlEncoded
    @POST("user_login.php")
    Call<UserLoginResult> user_login(@Field("mobile_no") String mobile_no,
                                     @Field("token_id") String token_id);

    /**
     * The paged list calls take limit_from and limit_to as strings, so callers must turn their
     * numeric offsets into text first.
     */
    @FormUrlEncoded
    @POST("get_audio.php")
    Call<GetAudioFileResult> get_audio(@Field("limit_from") String limit_from,
                                       @Field("limit_to") String limit_to);

    @FormUrlEncoded
    @POST("get_video.php")
    Call<GetVideoFileResult> get_video(@Field("limit_from") String limit_from,
                                       @Field("limit_to") String limit_to);

    @FormUrlEncoded
    @POST("get_book.php")
    Call<GetBookFileResult> get_book(@Field("limit_from") String limit_from,
                                     @Field("limit_to") String limit_to);

    @GET("get_common_info.php")
    Call<GetCommonFileResult> get_common_info();

    @GET("get_version_code.php")
    Call<GetVersionResult> getVersion();

    @FormUrlEncoded
    @POST("registered_user_list.php")
    Call<RegisteredUserListResult> registered_user_list(@Field("limit_from") String limit_from,
                                                        @Field("limit_to") String limit_to);

    /**
     * AdminLoginActivity sends the entered mobile number as the username field.
     */
    @FormUrlEncoded
    @POST("admin_login.php")
    Call<AdminLoginResult> admin_login(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("token_id") String token_id);

    @FormUrlEncoded
    @POST("get_image.php")
    Call<GetImageFileResult> get_image(@Field("limit_from") String limit_from,
                                     @Field("limit_to") String limit_to);

}
