/*
 * Realm-stored olympiad problem keyed by an int id, carrying olympId, division and totalPoints and
 * owning its list of OlimpiadBlock rows. Callers fill it through the setters and by adding to
 * getBlocks().
 */
package com.norrivio.physolymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one olympiad problem of a division, keyed by id.
 */
public class OlympiadProblem extends RealmObject {

    @PrimaryKey
    private int id;
    private int olympId;
    private int division;
    private int totalPoints;
    private RealmList<OlimpiadBlock> blocks;

    /**
     * The list starts empty, so blocks can be added to a new unmanaged problem before it is saved.
     */
    public OlympiadProblem() {
        this.blocks = new RealmList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOlympId() {
        return olympId;
    }

    public void setOlympId(int olympId) {
        this.olympId = olympId;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public RealmList<OlimpiadBlock> getBlocks() {
        return blocks;
    }
}
