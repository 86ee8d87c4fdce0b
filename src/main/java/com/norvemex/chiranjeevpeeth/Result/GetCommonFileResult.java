/*
 * Holds the decoded reply to one request that returns several media kinds at once: a success flag
 * and a message as text, plus a single Data object grouping four lists for audio, book, image and
 * video records. The four record classes share one shape, with an id, title, image path, file
 * path, description, permission status, category id and creation time, all Strings, and differ
 * only in their field prefix. Gson fills the whole tree by matching JSON keys to field names, so
 * the capitalised list fields expect capitalised keys such as DataAudio. Unlike the single-kind
 * replies, data here is an object, not a list, so JSON holding an array under data will not fit
 * this class.
 */
package com.norvemex.chiranjeevpeeth.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetCommonFileResult {

    /**
     * A String, not a boolean, so callers compare its text; null if the reply omits it.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * One object holding four lists, where the single-kind result classes hold a list directly
     * under data.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing GetCommonFileResult; its
     * own record classes are in turn tied to a Data instance.
     */
    public class Data {

        /**
         * Each field shares its name with its element class; Java tells them apart by context, and
         * Gson uses the field name as the JSON key, so each list stays null if its key is missing
         * from the reply.
         */
        private ArrayList<DataAudio> DataAudio;
        private ArrayList<DataBook> DataBook;
        private ArrayList<DataImage> DataImage;
        private ArrayList<DataVideo> DataVideo;

        /**
         * Same eight-field shape as the records in GetAudioFileResult, but a separate class, so
         * instances of one cannot be passed where the other is expected.
         */
        public class DataAudio {

            /**
             * All values, ids and timestamps included, are kept as the received Strings with no
             * parsing.
             */
            String audio_id, audio_title, audio_imgpath, audio_path, audio_desc, permision_status, category_id, created_datetime;

            public DataAudio(String audio_id, String audio_title, String audio_imgpath, String audio_path, String audio_desc, String permision_status, String category_id, String created_datetime) {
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

        /**
         * Book record with the same layout as the audio record, fields prefixed book_.
         */
        public class DataBook {

            /**
             * JSON keys must use these exact names, including the spelling permision_status, for
             * Gson to fill them.
             */
            String book_id, book_title, book_imgpath, book_path, book_desc, permision_status, category_id, created_datetime;

            public DataBook(String book_id, String book_title, String book_imgpath, String book_path, String book_desc, String permision_status, String category_id, String created_datetime) {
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

        /**
         * Image record with the same eight-field layout, fields prefixed image_.
         */
        public class DataImage {

            String image_id, image_title, image_imgpath, image_path, image_desc, permision_status, category_id, created_datetime;

            public DataImage(String image_id, String image_title, String image_imgpath, String image_path, String image_desc, String permision_status, String category_id, String created_datetime) {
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

        /**
         * Video record with the same eight-field layout, fields prefixed video_.
         */
        public class DataVideo {

            String video_id, video_title, video_imgpath, video_path, video_desc, permision_status, category_id, created_datetime;

            public DataVideo(String video_id, String video_title, String video_imgpath, String video_path, String video_desc, String permision_status, String category_id, String created_datetime) {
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

        /**
         * Parameters share names with the fields, so the this. prefix is what makes each
         * assignment reach the field instead of reassigning the parameter.
         */
        public Data(ArrayList<DataAudio> DataAudio, ArrayList<DataBook> DataBook, ArrayList<DataImage> DataImage, ArrayList<DataVideo> DataVideo) {
            this.DataAudio = DataAudio;
            this.DataBook = DataBook;
            this.DataImage = DataImage;
            this.DataVideo = DataVideo;
        }

        /**
         * Returns the stored list itself, not a copy, or null if the reply had no DataAudio key;
         * the other three list getters behave the same way.
         */
        public ArrayList<DataAudio> getDataAudio() {
            return DataAudio;
        }

        public ArrayList<DataBook> getDataBook() {
            return DataBook;
        }

        public ArrayList<DataImage> getDataImage() {
            return DataImage;
        }

        public ArrayList<DataVideo> getDataVideo() {
            return DataVideo;
        }
    }

    public GetCommonFileResult(String success, String message, Data data) {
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
     * May be null if the reply had no data key, so callers need a check before reading the four
     * lists.
     */
    public Data getData() {
        return data;
    }


}
