/*
 * Reads and writes news posts and per-match alarm settings through DatabaseHelper. Inserts use
 * prepared SQL with "?" placeholders, built from DatabaseConfig names, and a writer object fills
 * those placeholders. Queries pass a table, a column list and a where clause to select, together
 * with a reader that maps the rows. Lookups by id put the id into the SQL as a quoted literal
 * after doubling any single quotes.
 */
package com.obberex.worldcup2018b.database;

import android.content.Context;

import com.obberex.worldcup2018b.config.DatabaseConfig;
import com.obberex.worldcup2018b.database.reader.ClubSettingReader;
import com.obberex.worldcup2018b.database.reader.PostReader;
import com.obberex.worldcup2018b.database.writer.ClubSettingWriter;
import com.obberex.worldcup2018b.database.writer.PostWriter;
import com.obberex.worldcup2018b.object.Attachment;
import com.obberex.worldcup2018b.object.NotificationSettings;

import java.util.ArrayList;
import java.util.List;

public final class AppDataRepository {

    private DatabaseHelper database;

    /**
     * INSERT OR REPLACE replaces an existing row that conflicts on a unique key. The placeholder
     * counts (4 here, 7 for alarms, 6 for news) must match the column lists, and each writer must
     * bind values in the order the columns are listed.
     */
    private static String insertTeamSql = "INSERT OR REPLACE INTO  "
            + DatabaseConfig.teamsTable + " ("+  DatabaseConfig.teamIdColumn + ","+  DatabaseConfig.nameColumn + " ,"
            + DatabaseConfig.fifaCodeColumn + " ,"+ DatabaseConfig.flagImageLinkColumn +" ) VALUES (?, ?, ?, ?)";

    private static String insertAlarmSql = "INSERT OR REPLACE INTO " + DatabaseConfig.alarmsTable + " ("+ DatabaseConfig.matchIdColumn + " , "
            + DatabaseConfig.onTimeColumn + " , "+ DatabaseConfig.before30MinColumn + " , "+ DatabaseConfig.before60MinColumn + " , "
            + DatabaseConfig.before120MinColumn+" , "+DatabaseConfig.timeColumn+" , "
            + DatabaseConfig.matchTitleColumn+") VALUES (?, ?, ?, ?, ?, ?, ?) ";

    private static String insertNewsSql = "INSERT OR REPLACE INTO " + DatabaseConfig.newsTable + " ("+ DatabaseConfig.postIdColumn + " , "
            + DatabaseConfig.sourceColumn + " , "+ DatabaseConfig.messageColumn + " , "+ DatabaseConfig.newsUrlColumn + " , "
            + DatabaseConfig.imageUrlColumn+" , "+DatabaseConfig.imageBlobColumn+") VALUES (?, ?, ?, ?, ?, ?) ";

    /**
     * Holds the SQL from the most recent getLatestNews call.
     */
    public String lastQuery;

    public AppDataRepository(Context context) {
        this.database = new DatabaseHelper(context);
    }

    // Escapes single quotes so the value can sit inside an SQL string literal.
    private static String escape(String value) {
        // For example, O'Brien becomes O''Brien. String.valueOf turns a null input into the text
        // "null", so a null id is compared against that literal text.
        return String.valueOf(value).replace("'", "''");
    }

    public List<Attachment> getAllNews(){
        return database.select(DatabaseConfig.newsTable, "*", "", new PostReader());
    }

    public boolean saveAlarm(NotificationSettings settings) {
        return database.insert(AppDataRepository.insertAlarmSql, settings, new ClubSettingWriter());
    }

    public boolean saveNews(Attachment attachment) {
        // If a post with this id is already stored, nothing is written and true is returned, so
        // saving a duplicate counts as success.
        List<Attachment> posts = getNewsByPostId(attachment.getId());
        if (posts.size() > 0) return true;
        return database.insert(AppDataRepository.insertNewsSql, attachment, new PostWriter());
    }

    public boolean deleteAlarm(String matchId) {
        return database.execute("DELETE FROM " + DatabaseConfig.alarmsTable + " WHERE " + DatabaseConfig.matchIdColumn + " = '" + escape(matchId) + "'", null);
    }

    public Attachment getLatestNews() {
        // Sorts by post_id in descending order and keeps one row, so the post with the highest
        // post_id is returned.
        lastQuery = "SELECT * FROM " + DatabaseConfig.newsTable +" ORDER BY " + DatabaseConfig.postIdColumn + " DESC LIMIT 1";
        return database.selectNews(lastQuery);
    }

    public List<Attachment> getNewsByPostId(String postId) {
        return database.select(DatabaseConfig.newsTable, "*", "post_id = '" + escape(postId) + "' ", new PostReader());
    }

    public boolean deleteNews(String postId) {
        return database.execute("DELETE FROM " + DatabaseConfig.newsTable + " WHERE " + DatabaseConfig.postIdColumn + " = '" + escape(postId) + "'", null);
    }

    public ArrayList<NotificationSettings> getAlarmsByMatchId(String matchId) {
        return database.select(DatabaseConfig.alarmsTable, "*", DatabaseConfig.matchIdColumn + " = '" + escape(matchId) + "'", new ClubSettingReader());
    }

    public boolean hasAlarm(String matchId) {
        // True when at least one alarm row matches the match id.
        return database.select(DatabaseConfig.alarmsTable, "*", DatabaseConfig.matchIdColumn + " =  '" + escape(matchId) + "'", new ClubSettingReader()).size() > 0;
    }

}
