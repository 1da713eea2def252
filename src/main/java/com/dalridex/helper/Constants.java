package com.dalridex.helper;

public class Constants {

    /**
     * An ad row goes before every defaultValue-th song.
     */
    public static final int defaultValue = 4;

    /**
     * Address of the apps list that AppListFetcher reads once a day.
     */
    public static String appsListUrl = "http://localhost:8080/apps.json";

}
