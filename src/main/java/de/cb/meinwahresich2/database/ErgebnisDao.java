/*
 * Maps Ergebnis to the ERGEBNIS table for greenDAO. DaoMaster calls createTable and dropTable;
 * bindValues turns an entity into statement parameters in the column order of Properties, and
 * readEntity rebuilds one from a cursor at the same positions. After an insert the new row id
 * reaches updateKeyAfterInsert, which stores it in the entity. String columns go through QuizDao's
 * bindString, so null fields stay unbound.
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

import static de.cb.meinwahresich2.database.QuizDao.bindString;

/**
 * DAO for table "ERGEBNIS", in the form that greenDAO's generator writes. The id is
 * autoincremented, so every stored result is a new row.
 */
public class ErgebnisDao extends AbstractDao<Ergebnis, Long> {

    public static final String TABLENAME = "ERGEBNIS";

    /**
     * Each Property's ordinal must match the column's position in CREATE TABLE and its offset in
     * readEntity; changing one means changing all three. Column 0 is the "_id" key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property BackgroundUrl = new Property(2, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property Result = new Property(3, String.class, "result", false, "RESULT");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Description2 = new Property(5, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Picture = new Property(6, String.class, "picture", false, "PICTURE");
        public final static Property ShareTitle = new Property(7, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareDescription = new Property(8, String.class, "shareDescription", false, "SHARE_DESCRIPTION");
        public final static Property ShareUrl = new Property(9, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property Date = new Property(10, java.util.Date.class, "date", false, "DATE");
        public final static Property Sponsor_text = new Property(11, String.class, "sponsor_text", false, "SPONSOR_TEXT");
    }

    public ErgebnisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, since it runs on a new database or right
        // after DevOpenHelper has dropped the tables.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses a row id, even after the highest one is deleted,
        // so each stored result gets an id no earlier row had.
        db.execSQL("CREATE TABLE " + constraint + "\"ERGEBNIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"BACKGROUND_URL\" TEXT," +
                "\"RESULT\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"DESCRIPTION2\" TEXT," +
                "\"PICTURE\" TEXT," +
                "\"SHARE_TITLE\" TEXT," +
                "\"SHARE_DESCRIPTION\" TEXT," +
                "\"SHARE_URL\" TEXT," +
                "\"DATE\" INTEGER," +
                "\"SPONSOR_TEXT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERGEBNIS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ergebnis entity) {
        // Clearing first means that a field skipped below as null binds NULL rather than whatever
        // an earlier call bound to that index.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getBackgroundUrl());
        bindString(stmt, 4, entity.getResult());
        bindString(stmt, 5, entity.getDescription());
        bindString(stmt, 6, entity.getDescription2());
        bindString(stmt, 7, entity.getPicture());
        bindString(stmt, 8, entity.getShareTitle());
        bindString(stmt, 9, entity.getShareDescription());
        bindString(stmt, 10, entity.getShareUrl());
        // Dates are written as epoch milliseconds; readEntity turns them back with new Date(long).
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(11, date.getTime());
        }
        bindString(stmt, 12, entity.getSponsor_text());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ergebnis entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Ergebnis readEntity(Cursor cursor, int offset) {
        Ergebnis entity = new Ergebnis();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Ergebnis entity, int offset) {
        // Each column is checked for NULL first, so a NULL in the table comes back as a null
        // field, not as 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackgroundUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShareTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShareDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setSponsor_text(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(Ergebnis entity, long rowId) {
        // Writing the generated id back lets a later update or delete of this same object target
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Ergebnis entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Ergebnis entity) {
        // Only a null id counts as no key. A row read back from the table always has one, because
        // "_id" is an INTEGER PRIMARY KEY.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
