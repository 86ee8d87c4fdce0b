/*
 * Holds the decoded reply to a request for image items: a success flag and a message as text, plus
 * a list of image records, each a nested Data object with eight string fields. Gson fills it by
 * matching JSON keys to field names, so those names, including permision_status, are the keys the
 * reply must use. Values are only stored and read back; no checks or conversion happen here.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetImageFileResult {

    /**
     * Stored as text rather than a boolean, so callers compare strings; null if the key is absent.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Unannotated, so Gson takes the field name as the JSON key data.
     */
    private ArrayList<Data> data;

    public class Data {

        /**
         * Every field, ids and creation time included, is the received String with no parsing.
         */
        String image_id, image_title, image_imgpath, image_path, image_desc, permision_status, category_id, created_datetime;

        public Data(String image_id, String image_title, String image_imgpath, String image_path, String image_desc, String permision_status, String category_id, String created_datetime) {
            this.image_id = image_id;
            this.image_title = image_title;
            this.image_imgpath = image_imgpath;
            this.image_path = image_path;
            this.image_desc = image_desc;
            this.permision_status = permision_status;
            this.category_id = category_id;
            this.created_datetime = created_datetime;
        }

        public String getImage_id() {
            return image_id;
        }

        public String getImage_title() {
            return image_title;
        }

        public String getImage_imgpath() {
            return image_imgpath;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getImage_desc() {
            return image_desc;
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

    public GetImageFileResult(String success, String message, ArrayList<Data> data) {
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
     * Returns the stored list directly, not a copy, so caller edits are shared; null when the
     * reply had no data key.
     */
    public ArrayList<Data> getData() {
        return data;
    }

}
