/*
 * Holds the SQLite database name and version, plus the table and column names that the
 * repository's SQL strings are built from. The file path can be built two ways: from a Context's
 * files directory, or from a fixed /data/data prefix plus the package name from DeviceInfo.
 */
package com.obberex.worldcup2018b.config;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obberex.worldcup2018b.util.DeviceInfo;

public class DatabaseConfig {

    private final String databaseName;
    private final int version;

    public static String alarmsTable = "tbAlarms";
    public static String matchIdColumn = "match_id";
    public static String matchTitleColumn = "match_title";
    public static String onTimeColumn = "on_time";
    public static String before30MinColumn = "before_30min";
    public static String before60MinColumn = "before_60min";
    public static String before120MinColumn = "before_120min";
    public static String timeColumn = "time";
    public static String teamsTable = "tbTeams";
    public static String teamIdColumn = "team_id";
    public static String nameColumn = "name";
    public static String fifaCodeColumn = "fifa_code";
    public static String flagImageLinkColumn = "link_image_flag";

    public static String newsTable = "tbNews";
    public static String idColumn = "id";
    public static String postIdColumn = "post_id";
    public static String sourceColumn = "source";
    public static String messageColumn = "message";
    public static String newsUrlColumn = "news_url";
    public static String imageUrlColumn = "image_url";
    public static String imageBlobColumn = "image_blob";

    /**
     * Version and file name are fixed; every instance gives version 1 and "worldcup2018.sqlite".
     */
    public DatabaseConfig() {
        this.version = 1;
        this.databaseName = "worldcup2018.sqlite";
    }

    public int getVersion() {
        return version;
    }

    /**
     * The files directory's parent is the app's data directory, so a files dir ending in
     * ".../files" gives ".../databases/worldcup2018.sqlite".
     */
    public String getDatabasePath( Context context) {
        return context.getFilesDir().getParent() + "/databases/" + this.databaseName ;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * The lint suppression covers the hard-coded /data/data prefix, which this method uses instead
     * of asking a Context.
     */
    @SuppressLint("SdCardPath")
    public String getDatabaseDirectory() {
        return "/data/data/" + DeviceInfo.getPackageName() + "/databases/";
    }

    public String getDatabaseFilePath() {
        return getDatabaseDirectory() + databaseName;
    }

}
