/*
 * One quiz list entry as QuizDao stores it in the QUIZ table. id is the database row key and
 * quizId the quiz number that the unique column checks. The server's date text goes through
 * setDatumFromServer before storage. isWissensQuiz and getDatumFormated derive what the list shows
 * from the stored fields.
 */
package de.cb.meinwahresich2.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entity mapped to table "QUIZ": one entry of the downloaded quiz list. The quiz id is unique, so
 * storing a quiz again replaces its row.
 */
public class Quiz {

    /**
     * Set by QuizDao after insert. quizId, not this key, is what makes two entries the same quiz,
     * because only that column is unique.
     */
    private Long id;
    private int quizId;
    private int id2;
    private String name;
    private String metaTitle;
    private String metaDesc;
    private String bildUrl;
    private String kat;
    private Date datum;
    private int type;
    private String quizArt;
    private String sponsor_text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public String getMetaDesc() {
        return metaDesc;
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public String getBildUrl() {
        return bildUrl;
    }

    public void setBildUrl(String bildUrl) {
        this.bildUrl = bildUrl;
    }

    public String getKat() {
        return kat;
    }

    public void setKat(String kat) {
        this.kat = kat;
    }

    public Date getDatum() {
        return datum;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuizArt() {
        return quizArt;
    }

    public void setQuizArt(String quizArt) {
        this.quizArt = quizArt;
    }

    public String getSponsor_text() {
        return sponsor_text;
    }

    public void setSponsor_text(String sponsor_text) {
        this.sponsor_text = sponsor_text;
    }

    /**
     * The server marks a knowledge test with the quiz art "wissen".
     */
    public Boolean isWissensQuiz() {
        // Calling equals on the literal makes a null quizArt give false instead of throwing.
        return "wissen".equals(quizArt);
    }

    /**
     * Expects text such as "yyyy-MM-dd HH:mm:ss" with a 24-hour clock; text in any other layout
     * raises ParseException, which is caught below.
     */
    public void setDatumFromServer(String datum) {
        // If parsing fails, the previous date is kept, as in QuizPlay.
        try {
            setDatum(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datum));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same day, month name and year pattern as Ergebnis; when no date was parsed, it
     * shows the current day.
     */
    public String getDatumFormated() {
        return new SimpleDateFormat("dd. MMMM yyyy").format(datum != null ? datum : new Date());
    }
}
