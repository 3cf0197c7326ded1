/*
 * Holds what an upgrade display needs: the reached level, name, picture addresses, colours, score
 * text and ranks. It has no setters, so values are only read after filling. Colours and ranks are
 * kept as strings.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A level the user or family reached, and how it is shown.
 */
public class LevelUpgradeInfo {
    private Level level_info;
    private String name;
    private String avatar_url;
    private String bg_url;
    private String content_url;
    private String fonts_color;
    /**
     * A list, unlike left_color and right_color, which are single strings; the getter returns this
     * list itself.
     */
    private List<String> level_color;
    private String left_color;
    private String right_color;
    private String differ_score_text;
    private String day_rank;
    private String total_rank;

    /**
     * Callers get the number from the public level field of the returned Level.
     */
    public Level getLevel_info() {
        return level_info;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getFonts_color() {
        return fonts_color;
    }

    public List<String> getLevel_color() {
        return level_color;
    }

    public String getLeft_color() {
        return left_color;
    }

    public String getRight_color() {
        return right_color;
    }

    public String getDiffer_score_text() {
        return differ_score_text;
    }

    public String getDay_rank() {
        return day_rank;
    }

    public String getTotal_rank() {
        return total_rank;
    }
}
