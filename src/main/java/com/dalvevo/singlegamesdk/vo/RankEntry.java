package com.dalvevo.singlegamesdk.vo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One leaderboard row: nickname, rank and score. Rank and score 0 are read by RankHandler as
 * having no record.
 */
public final class RankEntry {

    private String nick;

    /**
     * @uml.property name="rank"
     */
    private int rank;

    /**
     * @uml.property name="score"
     */
    private int score;

    /**
     * Returns null only for a null json. When a key is missing the exception is swallowed and a
     * partly filled entry is returned, with the fields read before the failure set and the rest
     * left null or 0.
     */
    public static RankEntry parse(JSONObject json) {
        RankEntry entry = new RankEntry();
        if (json != null) {
            try {
                // The nickname arrives URL-encoded and is decoded with the platform default
                // charset.
                entry.nick = URLDecoder.decode(json.getString("nick"));
                entry.rank = json.getInt("rank");
                entry.score = json.getInt("score");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            entry = null;
        }
        return entry;
    }

    /**
     * @uml.property name="rank"
     */
    public final int getRank() {
        return rank;
    }

    /**
     * @param rank the rank to set
     * @uml.property name="rank"
     */
    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * @param nick the nick to set
     * @uml.property name="nick"
     */
    public final void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * @return the nick
     * @uml.property name="nick"
     */
    public final String getNick() {
        return nick;
    }

    /**
     * @param score the score to set
     * @uml.property name="score"
     */
    public final void setScore(int score) {
        this.score = score;
    }

    /**
     * @return the score
     * @uml.property name="score"
     */
    public final int getScore() {
        return score;
    }
}
