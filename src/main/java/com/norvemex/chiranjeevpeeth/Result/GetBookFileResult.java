/*
 * Holds the decoded reply to a request for book items: a success flag and a message as text, plus
 * a list of book records, each a nested Data object with eight string fields. Gson fills the
 * object by matching JSON keys to field names, so the field names, including permision_status, act
 * as the expected keys. Nothing here validates or converts values; callers read them through the
 * getters.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBookFileResult {

    /**
     * Kept as text, not a boolean, so callers test the string; it stays null if the reply lacks
     * the key.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * With no annotation, Gson uses the field name itself as the JSON key data.
     */
    private ArrayList<Data> data;

    public class Data {

        /**
         * Every field, including the id and the creation time, is a plain String as received.
         */
        String book_id, book_title, book_imgpath, book_path, book_desc, permision_status, category_id, created_datetime;

        public Data(String book_id, String book_title, String book_imgpath, String book_path, String book_desc, String permision_status, String category_id, String created_datetime) {
            this.book_id = book_id;
            this.book_title = book_title;
            this.book_imgpath = book_imgpath;
            this.book_path = book_path;
            this.book_desc = book_desc;
            this.permision_status = permision_status;
            this.category_id = category_id;
            this.created_datetime = created_datetime;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public String getBook_imgpath() {
            return book_imgpath;
        }

        public String getBook_path() {
            return book_path;
        }

        public String getBook_desc() {
            return book_desc;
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

    public GetBookFileResult(String success, String message, ArrayList<Data> data) {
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
     * Hands out the stored list directly, not a copy; it is null if the JSON had no data entry.
     */
    public ArrayList<Data> getData() {
        return data;
    }


}
