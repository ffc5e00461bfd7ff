/*
 * A plain result record that ErgebnisDao writes to and reads from the ERGEBNIS table, one field
 * per column. Any field may be null; the id stays null until the row is inserted and the DAO
 * writes the row id back. getDatumFormated turns the stored date into display text and falls back
 * to the current moment when none is stored.
 */
package de.cb.meinwahresich2.database;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entity mapped to table "ERGEBNIS": one result the user got, stored as a new row each time.
 */
public class Ergebnis implements Serializable {

    /**
     * Null until the first insert; ErgebnisDao.updateKeyAfterInsert then sets it to the new row
     * id, and ErgebnisDao.hasKey tests exactly this field.
     */
    private Long id;
    private String title;
    private String backgroundUrl;
    private String result;
    private String description;
    private String description2;
    private String picture;
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    /**
     * Stored as milliseconds since the epoch in the DATE column; a null date leaves that column
     * unbound, so it is stored as NULL.
     */
    private Date date;
    private String sponsor_text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSponsor_text() {
        return sponsor_text;
    }

    public void setSponsor_text(String sponsor_text) {
        this.sponsor_text = sponsor_text;
    }

    /**
     * The pattern gives a two-digit day, a dot, the full month name in the default locale and the
     * four-digit year, so the month word follows the device language. With no stored date it
     * formats the current day instead of failing.
     */
    public String getDatumFormated() {
        return new SimpleDateFormat("dd. MMMM yyyy").format(date != null ? date : new Date());
    }
}
