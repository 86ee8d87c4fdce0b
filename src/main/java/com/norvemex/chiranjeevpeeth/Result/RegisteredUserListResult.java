/*
 * Holds one page of registered users. success is read as text, and data is an array whose rows
 * give id, name, mobile, email and visit time, all as strings.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for a page of registered users.
 */
public class RegisteredUserListResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Gson fills this from the JSON array under "data" and leaves it null when the key is absent,
     * so callers check for null before iterating.
     */
    private ArrayList<Data> data;

    public class Data {

        /**
         * Field names are the JSON keys.
         */
        String user_id, name, mobile_no, email_id, visit_datetime;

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

        public String getVisit_datetime() {
            return visit_datetime;
        }
    }

    public String getSuccess() {
        return success;
    }

    public ArrayList<Data> getData() {
        return data;
    }

}
