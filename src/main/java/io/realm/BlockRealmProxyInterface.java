/*
 * Declares the Realm getter and setter pairs for a record with many persisted properties, one pair
 * per property, each getter followed by a setter of the same type. Values mix strings, ints,
 * floats, longs and booleans, and two properties, fields and solutions, hold RealmLists of Field
 * and Solution objects. Nothing here orders calls or shares state, and each pair reads or writes
 * only its own property.
 */
package io.realm;

import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.Solution;

public interface BlockRealmProxyInterface {
    public long realmGet$updateDate();
    public void realmSet$updateDate(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$complex();
    public void realmSet$complex(String value);
    public int realmGet$numProbId();
    public void realmSet$numProbId(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * status has a string statusDate beside it, while statsStatus and statsDate further down are
     * separate string properties, so writing one pair leaves the other unchanged.
     */
    public String realmGet$status();
    public void realmSet$status(String value);
    public float realmGet$score();
    public void realmSet$score(float value);
    public String realmGet$statusDate();
    public void realmSet$statusDate(String value);
    /**
     * statsDateLong is a long property independent of the string statsDate, and nothing here keeps
     * the two in step.
     */
    public long realmGet$statsDateLong();
    public void realmSet$statsDateLong(long value);
    public int realmGet$number();
    public void realmSet$number(int value);
    public String realmGet$solution();
    public void realmSet$solution(String value);
    /**
     * fields and solutions are list properties, so their setters take a whole RealmList of Field
     * or Solution objects.
     */
    public RealmList<Field> realmGet$fields();
    public void realmSet$fields(RealmList<Field> value);
    public String realmGet$pin();
    public void realmSet$pin(String value);
    public String realmGet$pinDate();
    public void realmSet$pinDate(String value);
    public float realmGet$points();
    public void realmSet$points(float value);
    /**
     * width and height are strings, while solW, solH, taskWidth and taskHeight are ints and the
     * answer sizes below are floats, so callers must convert when comparing them.
     */
    public String realmGet$width();
    public void realmSet$width(String value);
    public String realmGet$height();
    public void realmSet$height(String value);
    public int realmGet$solW();
    public void realmSet$solW(int value);
    public int realmGet$solH();
    public void realmSet$solH(int value);
    public RealmList<Solution> realmGet$solutions();
    public void realmSet$solutions(RealmList<Solution> value);
    public int realmGet$taskWidth();
    public void realmSet$taskWidth(int value);
    public int realmGet$taskHeight();
    public void realmSet$taskHeight(int value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    public float realmGet$answerVarWidth();
    public void realmSet$answerVarWidth(float value);
    public float realmGet$answerVarHeight();
    public void realmSet$answerVarHeight(float value);
    public float realmGet$answerExprWidth();
    public void realmSet$answerExprWidth(float value);
    public float realmGet$answerExprHeight();
    public void realmSet$answerExprHeight(float value);
    public String realmGet$answerExpression();
    public void realmSet$answerExpression(String value);
    public String realmGet$answerVariable();
    public void realmSet$answerVariable(String value);
    public String realmGet$subChapterId();
    public void realmSet$subChapterId(String value);
    public String realmGet$problemId();
    public void realmSet$problemId(String value);
    public String realmGet$statsDate();
    public void realmSet$statsDate(String value);
    public String realmGet$statsStatus();
    public void realmSet$statsStatus(String value);
    public String realmGet$prevStatus();
    public void realmSet$prevStatus(String value);
    public String realmGet$task();
    public void realmSet$task(String value);
    /**
     * solShow, showInSolSecondTry and firstAttempt are the only boolean properties.
     */
    public boolean realmGet$solShow();
    public void realmSet$solShow(boolean value);
    /**
     * firstAttemptDate, dateToShowSolution and secondTryAvalaibleDate are longs, like updateDate.
     */
    public long realmGet$firstAttemptDate();
    public void realmSet$firstAttemptDate(long value);
    public long realmGet$dateToShowSolution();
    public void realmSet$dateToShowSolution(long value);
    public long realmGet$secondTryAvalaibleDate();
    public void realmSet$secondTryAvalaibleDate(long value);
    public boolean realmGet$showInSolSecondTry();
    public void realmSet$showInSolSecondTry(boolean value);
    public boolean realmGet$firstAttempt();
    public void realmSet$firstAttempt(boolean value);
}
