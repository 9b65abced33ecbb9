/*
 * Realm-stored block of an olympiad problem, keyed by an int id the caller sets. It carries its
 * sub-problem number, type, displayed number, points, answer with units and an image, plus two
 * owned lists: OlimpiadSolution parts and OlimpiadField rows. Every scalar has a setter, so these
 * blocks are built field by field before being saved.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one block of an olympiad problem: a "text block" with fields, or an answer row, keyed by id.
 */
public class OlimpiadBlock extends RealmObject {

    /**
     * Unlike Block, the key is an int set through setId; two blocks given the same id share one
     * Realm key.
     */
    @PrimaryKey
    private int id;
    private int parentProblemId;
    private int subProblemId;
    private String type;
    /**
     * number is a String here, unlike the int number in Block.
     */
    private String number;
    /**
     * points is an int here, unlike the float points in Block.
     */
    private int points;
    private String answer;
    private String units;
    private String img;
    private RealmList<OlimpiadSolution> solutions;
    private RealmList<OlimpiadField> fields;

    /**
     * Both lists start empty so solutions and fields can be appended to a new unmanaged block.
     */
    public OlimpiadBlock() {
        this.solutions = new RealmList<>();
        this.fields = new RealmList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentProblemId(int parentProblemId) {
        this.parentProblemId = parentProblemId;
    }

    public int getSubProblemId() {
        return subProblemId;
    }

    public void setSubProblemId(int subProblemId) {
        this.subProblemId = subProblemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public RealmList<OlimpiadSolution> getSolutions() {
        return solutions;
    }

    public RealmList<OlimpiadField> getFields() {
        return fields;
    }
}
