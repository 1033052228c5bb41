/*
 * Builds two API URLs by appending an apicall value to one shared root address.
 */
package com.lorlatix.health.tnjfufisheries;

public class EndPoints {

    private static final String ROOT_URL = "http://www.appserver.example/Fisheries-App/api.php?apicall=";


    public static final String UPLOAD_URL = ROOT_URL + "uploadpic";

    public static final String GET_PICS_URL = ROOT_URL + "getpics";

}
