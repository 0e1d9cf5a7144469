package com.selvevel.models;

/**
 * A scale the user has connected to, kept with the name the user gave it.
 */
public class Scale {

    private String id;

    private String name;

    public Scale(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
