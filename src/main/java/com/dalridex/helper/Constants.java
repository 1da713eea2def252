/*
 * Values shared by the song list and the apps fetch; appsListUrl is not final, so tests can point
 * it elsewhere and put it back.
 */
package com.dalridex.helper;

public class Constants {

    /**
     * An ad row goes before every adRowInterval-th song.
     */
    public static final int adRowInterval = 4;

    /**
     * Address of the apps list that AppListFetcher reads once a day.
     */
    public static String appsListUrl = "http://localhost:8080/apps.json";

}
