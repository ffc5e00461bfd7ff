/*
 * Maps Quiz to the QUIZ table for greenDAO. DaoMaster calls createTable and dropTable; bindValues
 * writes an entity's fields as parameters in the order of Properties, and readEntity reads them
 * back from a cursor at the same offsets. The package-private bindString is shared with
 * ErgebnisDao, so both skip null strings the same way. After an insert the new row id is written
 * into the entity.
 */
package de.cb.meinwahresich2.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "QUIZ", in the form that greenDAO's generator writes. QUIZ_ID is unique, so
 * insertOrReplace replaces the row of the same quiz.
 */
public class QuizDao extends AbstractDao<Quiz, Long> {

    public static final String TABLENAME = "QUIZ";

    /**
     * Property ordinals follow the column order of CREATE TABLE and the cursor offsets in
     * readEntity; changing one means changing all three.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuizId = new Property(1, int.class, "quizId", false, "QUIZ_ID");
        public final static Property Id2 = new Property(2, int.class, "id2", false, "ID2");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property MetaTitle = new Property(4, String.class, "metaTitle", false, "META_TITLE");
        public final static Property MetaDesc = new Property(5, String.class, "metaDesc", false, "META_DESC");
        public final static Property BildUrl = new Property(6, String.class, "bildUrl", false, "BILD_URL");
        public final static Property Kat = new Property(7, String.class, "kat", false, "KAT");
        public final static Property Datum = new Property(8, Date.class, "datum", false, "DATUM");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property QuizArt = new Property(10, String.class, "quizArt", false, "QUIZ_ART");
        public final static Property Sponsor_text = new Property(11, String.class, "sponsor_text", false, "SPONSOR_TEXT");
    }

    public QuizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // QUIZ_ID is UNIQUE, so a second row with the same quiz id conflicts; on insertOrReplace
        // SQLite deletes the old row before inserting. Without AUTOINCREMENT, "_id" values of
        // deleted rows may be given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"QUIZ\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"QUIZ_ID\" INTEGER NOT NULL UNIQUE ," +
                "\"ID2\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"META_TITLE\" TEXT," +
                "\"META_DESC\" TEXT," +
                "\"BILD_URL\" TEXT," +
                "\"KAT\" TEXT," +
                "\"DATUM\" INTEGER," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"QUIZ_ART\" TEXT," +
                "\"SPONSOR_TEXT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUIZ\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Quiz entity) {
        // Without clearing, a null field skipped below would keep the value bound for the previous
        // entity instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields map to NOT NULL columns and are always bound; an unset int is stored as
        // 0.
        stmt.bindLong(2, entity.getQuizId());
        stmt.bindLong(3, entity.getId2());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getMetaTitle());
        bindString(stmt, 6, entity.getMetaDesc());
        bindString(stmt, 7, entity.getBildUrl());
        bindString(stmt, 8, entity.getKat());
        Date datum = entity.getDatum();
        if (datum != null) {
            stmt.bindLong(9, datum.getTime());
        }
        stmt.bindLong(10, entity.getType());
        bindString(stmt, 11, entity.getQuizArt());
        bindString(stmt, 12, entity.getSponsor_text());
    }

    /**
     * Binding is skipped for null because a cleared parameter is already NULL; ErgebnisDao imports
     * this method statically.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Quiz entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Quiz readEntity(Cursor cursor, int offset) {
        Quiz entity = new Quiz();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Quiz entity, int offset) {
        // The three NOT NULL int columns are read without a null check; every other column maps
        // NULL back to a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuizId(cursor.getInt(offset + 1));
        entity.setId2(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMetaTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMetaDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBildUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKat(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // DATUM holds epoch milliseconds, as bindValues wrote them.
        entity.setDatum(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setType(cursor.getInt(offset + 9));
        entity.setQuizArt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSponsor_text(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Quiz entity, long rowId) {
        // Storing the row id lets a later update or delete of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Quiz entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Quiz entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
