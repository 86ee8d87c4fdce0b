package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user registration answer; only its "success" text is read.
 */
public class UserRegistrationResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    public String getSuccess() {
        return success;
    }

}
