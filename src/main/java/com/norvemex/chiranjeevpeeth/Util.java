/*
 * Holds app-wide mutable state in static fields that any screen can read or overwrite, such as
 * user details, the token sent with login calls, and shared image lists. These values last only as
 * long as the process.
 */
package com.norvemex.chiranjeevpeeth;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Util {

    public static String
            UserID = "0",
            TokenID = "",
            Application_UR = "",
            Digisky_UR = "";

    public static  String Name = "", MobileNumber = "", EmailID = "";

    public static ArrayList<String> ViewPagerImagesArray = new ArrayList<>();

    public static ArrayList<Bitmap> ComplaintImagesArray = new ArrayList<>();

    public static ArrayList<String> ComplaintImagesEncodedArray = new ArrayList<>();

}
