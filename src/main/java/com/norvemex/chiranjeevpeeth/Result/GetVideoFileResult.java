/*
 * Holds the decoded reply to a request for video items: a success flag and a message as text, plus
 * a list of video records, each a nested Data object with eight string fields. Gson fills it by
 * matching JSON keys to field names, so the field names, including the spelling permision_status,
 * fix the keys the reply must use. Nothing here validates or converts values; callers read them
 * through the getters.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVideoFileResult {

    /**
     * Kept as a String, not a boolean, so callers test its text; null if the reply omits it.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * With no annotation, Gson maps this field to the JSON key data through its own name.
     */
    private ArrayList<Data> data;

    public class Data {

        /**
         * All eight values are plain Strings as received; ids and timestamps are not parsed here.
         */
        String video_id, video_title, video_imgpath, video_path, video_desc, permision_status, category_id, created_datetime;

        public Data(String video_id, String video_title, String video_imgpath, String video_path, String video_desc, String permision_status, String category_id, String created_datetime) {
            this.video_id = video_id;
            this.video_title = video_title;
            this.video_imgpath = video_imgpath;
            this.video_path = video_path;
            this.video_desc = video_desc;
            this.permision_status = permision_status;
            this.category_id = category_id;
            this.created_datetime = created_datetime;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_imgpath() {
            return video_imgpath;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getVideo_desc() {
            return video_desc;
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

    public GetVideoFileResult(String success, String message, ArrayList<Data> data) {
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
     * Returns the stored list itself rather than a copy, and null if the reply carried no data
     * key.
     */
    public ArrayList<Data> getData() {
        return data;
    }


}
