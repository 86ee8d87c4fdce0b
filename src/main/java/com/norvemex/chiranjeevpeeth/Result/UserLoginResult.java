package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user login answer, whose "data" is the user found.
 */
public class UserLoginResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private Data data;

    public class Data {

        /**
         * Field names are the JSON keys.
         */
        String user_id, name, mobile_no, email_id;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getEmail_id() {
            return email_id;
        }
    }

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

}
