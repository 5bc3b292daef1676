/*
 * Holds the version reply as two strings, force and optional, which Gson fills by field name from
 * the response JSON.
 */
package com.bralerex.music.network.model;

public class AppVersionModel {

    String force;

    String optional;

    public String getForce() {
        return force;
    }

    public String getOptional() {
        return optional;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

}
