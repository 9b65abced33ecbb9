/*
 * Realm-stored content block of a subchapter, linked by subChapterId. It holds what the block
 * shows: title, task, fields, solution images with their sizes and answer data. It also holds the
 * user's progress on it: status and previous status, score, points, pin, stats date, and the
 * attempt and solution-showing dates and flags. Most content fields have only getters, while the
 * progress fields also have setters. Callers record progress through those setters, and on a
 * managed object Realm requires them inside a write transaction.
 */
package com.norrivio.physolymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for one content block of a subchapter (text block, example, problem or numProb), keyed by id.
 */
public class Block extends RealmObject {

    private long updateDate;
    @PrimaryKey
    private String id;
    private String complex;
    /**
     * numProbId is an int, kept apart from the String problemId below.
     */
    private int numProbId;
    private String title;
    private String type;
    private String status;
    private float score;
    private String statusDate;
    /**
     * Within this class it is written only by setStatsDate, as statsDate times 1000, and it has no
     * getter here.
     */
    private long statsDateLong;
    private int number;
    private String solution;
    private RealmList<Field> fields;
    private String pin;
    private String pinDate;
    private float points;
    /**
     * Sizes come in several forms: width and height as strings, solW/solH and taskWidth/taskHeight
     * as ints, and the answer variable and expression sizes as floats.
     */
    private String width;
    private String height;
    private int solW;
    private int solH;
    private RealmList<Solution> solutions;
    private int taskWidth;
    private int taskHeight;
    private String answer;
    private float answerVarWidth;
    private float answerVarHeight;
    private float answerExprWidth;
    private float answerExprHeight;
    private String answerExpression;
    private String answerVariable;
    private String subChapterId;
    private String problemId;
    /**
     * statsDate and statsStatus are separate from statusDate and status above, and each pair has
     * its own setters.
     */
    private String statsDate;
    private String statsStatus;
    private String prevStatus;
    private String task;
    private boolean solShow;
    private long firstAttemptDate;
    private long dateToShowSolution;
    private long secondTryAvalaibleDate;
    private boolean showInSolSecondTry;
    private boolean firstAttempt;

    /**
     * Both lists start empty, so fields and solutions can be added to a new unmanaged block before
     * it is saved.
     */
    public Block() {
        this.fields = new RealmList<>();
        this.solutions = new RealmList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumProbId() {
        return numProbId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSolution() {
        return solution;
    }

    public RealmList<Field> getFields() {
        return fields;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinDate(String pinDate) {
        this.pinDate = pinDate;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public RealmList<Solution> getSolutions() {
        return solutions;
    }

    public int getTaskWidth() {
        return taskWidth;
    }

    public int getTaskHeight() {
        return taskHeight;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerExpression() {
        return answerExpression;
    }

    public String getAnswerVariable() {
        return answerVariable;
    }

    public String getSubChapterId() {
        return subChapterId;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getStatsDate() {
        return statsDate;
    }

    /**
     * Example: "1500000000" gives statsDateLong 1500000000000. A null or empty string leaves
     * statsDateLong at its previous value.
     */
    public void setStatsDate(String statsDate) {
        // statsDate is stored before parsing. A non-numeric string still replaces statsDate and
        // then throws NumberFormatException, leaving statsDateLong as it was.
        this.statsDate = statsDate;
        // statsDate is in seconds; the stats charts query statsDateLong in milliseconds.
        if (statsDate != null && statsDate.length() > 0) statsDateLong = Long.parseLong(statsDate) * 1000;
    }

    public String getStatsStatus() {
        return statsStatus;
    }

    public void setStatsStatus(String statsStatus) {
        this.statsStatus = statsStatus;
    }

    public String getPrevStatus() {
        return prevStatus;
    }

    public void setPrevStatus(String prevStatus) {
        this.prevStatus = prevStatus;
    }

    public String getTask() {
        return task;
    }

    public void setSolShow(boolean solShow) {
        this.solShow = solShow;
    }

    public long getFirstAttemptDate() {
        return firstAttemptDate;
    }

    public void setFirstAttemptDate(long firstAttemptDate) {
        this.firstAttemptDate = firstAttemptDate;
    }

    public long getDateToShowSolution() {
        return dateToShowSolution;
    }

    public void setDateToShowSolution(long dateToShowSolution) {
        this.dateToShowSolution = dateToShowSolution;
    }

    public void setSecondTryAvalaibleDate(long secondTryAvalaibleDate) {
        this.secondTryAvalaibleDate = secondTryAvalaibleDate;
    }

    public boolean isShowInSolSecondTry() {
        return showInSolSecondTry;
    }

    public void setShowInSolSecondTry(boolean showInSolSecondTry) {
        this.showInSolSecondTry = showInSolSecondTry;
    }

    public boolean isFirstAttempt() {
        return firstAttempt;
    }

    public void setFirstAttempt(boolean firstAttempt) {
        this.firstAttempt = firstAttempt;
    }
}
