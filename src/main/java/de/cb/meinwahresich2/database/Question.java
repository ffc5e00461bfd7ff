/*
 * Holds one question of a normal quiz, with its answers in list order. getIsAnswered is derived
 * from answerPosition alone, so setting the position is what marks the question as answered.
 * points is kept separately and is not recomputed from the chosen answer here.
 */
package de.cb.meinwahresich2.database;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One question of a normal quiz with its answers, the chosen answer's position (-1 until one is
 * chosen) and the points of that answer.
 */
public class Question implements Serializable {

    private int id;
    private int quizId;
    private String question;
    private int zeit;
    private String bild;
    private ArrayList<Answer> answerList = new ArrayList<Answer>();
    /**
     * Indexes answerList: for example, 2 is the third answer. Any value of 0 or above makes
     * getIsAnswered true, and setting it back to -1 undoes that.
     */
    private int answerPosition = -1;
    private int points = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setZeit(int zeit) {
        this.zeit = zeit;
    }

    public String getBild() {
        return bild;
    }

    public void setBild(String bild) {
        this.bild = bild;
    }

    public ArrayList<Answer> getAnswerList() {
        return answerList;
    }

    public void addAnswer(Answer answer) {
        getAnswerList().add(answer);
    }

    public int getAnswerPosition() {
        return answerPosition;
    }

    public void setAnswerPosition(int answerPosition) {
        this.answerPosition = answerPosition;
    }

    public Boolean getIsAnswered() {
        return answerPosition >= 0;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
