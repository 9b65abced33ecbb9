/*
 * Realm-stored profile of one user, keyed by an integer id, with avatar, name, registrDate,
 * medals, rating and division, each read and written through a plain getter and setter pair.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    /**
     * Integer primary key: Realm stores at most one User per id. The default of 0 is also a valid
     * key, so an object saved without calling setId takes id 0.
     */
    @PrimaryKey
    private int id;
    private String avatar;
    private String name;
    private long registrDate;
    private String medals;
    private int rating;
    private int division;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRegistrDate() {
        return registrDate;
    }

    public void setRegistrDate(long registrDate) {
        this.registrDate = registrDate;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getMedals() {
        return medals;
    }

    public void setMedals(String medals) {
        this.medals = medals;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

}
