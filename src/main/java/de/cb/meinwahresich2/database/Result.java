/*
 * A plain serializable holder for one quiz result as parsed: pointsMin and pointsMax give the
 * point range it covers, and the q-text and og fields carry its texts and picture. All fields are
 * int or String, so the class stays serializable as long as new fields keep to such types.
 */
package de.cb.meinwahresich2.database;

import java.io.Serializable;

/**
 * A quiz result as the server sends it (a points range with its texts), and the display fields
 * that ActivityResult fills from it: name, backgroundUrl, qText1 and qText2.
 */
public class Result implements Serializable {

    private int id;
    private int questionId;
    private String name;
    private String qText;
    private String ogTitle;
    private String ogDesc;
    private String ogImage;
    /**
     * The bounds of the point range this result covers, kept exactly as set. Nothing here checks
     * that the minimum is not above the maximum.
     */
    private int pointsMin;
    private int pointsMax;
    private String qTextImage;
    private String qTextNeu;
    private String qTextTitle;
    private String qTextHeadline;
    private String backgroundUrl;
    /**
     * No parsed value feeds qText1 or qText2 in this class; they stay null until set, so anything
     * reading them earlier gets null.
     */
    private String qText1;
    private String qText2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessor names keep the field's lower-case q, so getqText pairs with the bean property
     * qText; renaming it to getQText would change the property name to QText.
     */
    public String getqText() {
        return qText;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    public String getOgTitle() {
        return ogTitle;
    }

    public void setOgTitle(String ogTitle) {
        this.ogTitle = ogTitle;
    }

    public String getOgDesc() {
        return ogDesc;
    }

    public void setOgDesc(String ogDesc) {
        this.ogDesc = ogDesc;
    }

    public String getOgImage() {
        return ogImage;
    }

    public void setOgImage(String ogImage) {
        this.ogImage = ogImage;
    }

    public int getPointsMin() {
        return pointsMin;
    }

    public void setPointsMin(int pointsMin) {
        this.pointsMin = pointsMin;
    }

    public int getPointsMax() {
        return pointsMax;
    }

    public void setPointsMax(int pointsMax) {
        this.pointsMax = pointsMax;
    }

    public String getqTextImage() {
        return qTextImage;
    }

    public void setqTextImage(String qTextImage) {
        this.qTextImage = qTextImage;
    }

    public void setqTextNeu(String qTextNeu) {
        this.qTextNeu = qTextNeu;
    }

    public void setqTextTitle(String qTextTitle) {
        this.qTextTitle = qTextTitle;
    }

    public String getqTextHeadline() {
        return qTextHeadline;
    }

    public void setqTextHeadline(String qTextHeadline) {
        this.qTextHeadline = qTextHeadline;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getqText1() {
        return qText1;
    }

    public void setqText1(String qText1) {
        this.qText1 = qText1;
    }

    public String getqText2() {
        return qText2;
    }

    public void setqText2(String qText2) {
        this.qText2 = qText2;
    }
}
