package de.cb.meinwahresich2.database;

import java.io.Serializable;

/**
 * One answer: in a normal quiz it belongs to the question with id questionId; in a fast quiz it
 * is a statement that the user checks.
 */
public class Answer implements Serializable {

    private int id;
    private int questionId;
    private String answer;
    private int points;
    private String bild;
    private Boolean isChecked = false;

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setBild(String bild) {
        this.bild = bild;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
