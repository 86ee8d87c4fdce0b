package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the admin login answer; only its "success" text is read.
 */
public class AdminLoginResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    public String getSuccess() {
        return success;
    }

}
