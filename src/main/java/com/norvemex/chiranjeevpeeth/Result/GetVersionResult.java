/*
 * Carries the version answer. success is read as text, and data holds a version number, a status
 * and two URL fields, all left as strings, so callers do any parsing or comparing.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the version answer, whose "data" is one object.
 */
public class GetVersionResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Gson matches the "data" key to this field name and leaves the field null when the key is
     * absent.
     */
    private Data data;

    public class Data {

        /**
         * Field names are the JSON keys.
         */
        String version_number, status, application_ur, digisky_ur;

        public String getVersion_number() {
            return version_number;
        }

        public String getStatus() {
            return status;
        }

        public String getApplication_ur() {
            return application_ur;
        }

        public String getDigisky_ur() {
            return digisky_ur;
        }
    }

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

}
