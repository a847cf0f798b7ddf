/*
 * Holds app-wide values: millisecond lengths of time units, server base addresses, font keys and
 * the splash delay. It also has mutable static fields that keep the latest user, list and message
 * responses, a Context and a push id, which any code can read or replace.
 */
package net.elnelix.dexpress.delivery.business.utilities;

import android.content.Context;

import net.elnelix.dexpress.delivery.data.ResponseLivraisons;
import net.elnelix.dexpress.delivery.data.ResponseMessage;
import net.elnelix.dexpress.delivery.data.ResponseUser;

public class Constants {
    public static final String url = "https://dev.app-vendor.example/app/cgu.php";
    public static final int MINUTE_MILLIS = 1000*60;
    /**
     * Each unit builds on the one before it: 60,000 ms per minute times 60 gives 3,600,000, and
     * DAY_MILLIS then reaches 86,400,000, well within int range.
     */
    public static final int HOUR_MILLIS = MINUTE_MILLIS*60;
    public static final int DAY_MILLIS = HOUR_MILLIS*24;
    public static final int SECOND_MILLIS = 1000;
    public static String api_key = "";
    /** Base URL of the REST API that Proxy calls. */
    public static String api_url = "https://api.courier.example/v1";
    public static final String SERVER_URL = "https://api.delivery-service.example/v1";
    public static final String LOCAL_URL = "http://192.168.1.124:8888/app/api/v1";
    /**
     * These fields are not final and start as null, so readers must allow for an unset value.
     */
    public static ResponseUser responseUser;
    public static ResponseLivraisons responseLivraisons;
    public static ResponseMessage responseMessage;
    public static Context context;
    public static final int SPLASH_TIME_OUT = 3000;
    public static final String FONT_UBUNTU = "ubuntu";
    public static final String FONT_SF_UI_DISPLAY = "sf-ui-display";
    public static String push_id = "";
    /**
     * As a long field it starts at 0 until something assigns it.
     */
    public static long back_press;
}
