/*
 * Holds the decoded reply to a request for audio items: a success flag and a message, both as
 * text, plus a list of audio records, each a nested Data object with eight string fields. The Gson
 * annotations mark it as a JSON target, and Gson matches keys to fields by name, so JSON keys must
 * match the field names exactly, including the spelling permision_status. Values are set in the
 * constructor or by Gson and then only read through getters; nothing here checks or converts them.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAudioFileResult {

    /**
     * success is a String rather than a boolean, so callers compare its text, and Gson leaves it
     * null if the reply omits the key.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * This field has no annotation, so Gson pairs it with the JSON key data by the field's own
     * name; renaming the field changes the key it expects.
     */
    private ArrayList<Data> data;

    public class Data {

        /**
         * Each value is stored as the received String, ids and timestamps included; nothing is
         * parsed into numbers or dates here.
         */
        String audio_id, audio_title, audio_imgpath, audio_path, audio_desc, permision_status, category_id, created_datetime;

        public Data(String audio_id, String audio_title, String audio_imgpath, String audio_path, String audio_desc, String permision_status, String category_id, String created_datetime) {
            this.audio_id = audio_id;
            this.audio_title = audio_title;
            this.audio_imgpath = audio_imgpath;
            this.audio_path = audio_path;
            this.audio_desc = audio_desc;
            this.permision_status = permision_status;
            this.category_id = category_id;
            this.created_datetime = created_datetime;
        }

        public String getAudio_id() {
            return audio_id;
        }

        public String getAudio_title() {
            return audio_title;
        }

        public String getAudio_imgpath() {
            return audio_imgpath;
        }

        public String getAudio_path() {
            return audio_path;
        }

        public String getAudio_desc() {
            return audio_desc;
        }

        public String getPermision_status() {
            return permision_status;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCreated_datetime() {
            return created_datetime;
        }
    }

    public GetAudioFileResult(String success, String message, ArrayList<Data> data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes are seen by every
     * later caller, and it may be null when the reply carried no data key.
     */
    public ArrayList<Data> getData() {
        return data;
    }


}
