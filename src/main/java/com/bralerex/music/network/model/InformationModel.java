/*
 * Gson-mapped list of notices. The fields are filled from JSON keys of the same names and exposed
 * only through getters, and distribute_date is a Date, so it goes through whichever Date adapter
 * the Gson instance has.
 */
package com.bralerex.music.network.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * お知らせ情報モデル
 */
public class InformationModel {

    /**
     * Null when the response has no info key, since no default list is assigned.
     */
    private ArrayList<Info> info;

    public ArrayList<Info> getInfo() {
        return info;
    }

    public static class Info {

        private long id;

        private String title;

        private String message;

        private Date distribute_date;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public Date getDistribute_date() {
            return distribute_date;
        }
    }
}
