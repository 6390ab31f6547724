/*
 * Creates and versions the local SQLite database that OpenHelper reads and writes. The create
 * statements are built from DBSchema column constants, except the society table, which uses
 * literal column names. onCreate runs all four statements. onUpgrade instead picks steps from the
 * old version number, and then makes sure the file and emergency-contact tables exist whichever
 * steps ran. The constructor opens the database at once, so any create or upgrade work happens
 * while the handler is being built rather than on the first query.
 */
package tech.torvotec.neighborhood.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tech.torvotec.neighborhood.database.DBSchema.EmergencyContact;
import tech.torvotec.neighborhood.database.DBSchema.File;
import tech.torvotec.neighborhood.database.DBSchema.Vendor;

import static tech.torvotec.neighborhood.database.DBSchema.TBL_EMERGENCY_CONTACT;
import static tech.torvotec.neighborhood.database.DBSchema.TBL_VENDOR;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "OwnerDB";
    private static final int DATABASE_VERSION = 4;

    public static final String TABLE_SOCIETY = "Society";
    public static final String TABLE_FILE = "FILE";
    public static final String TABLE_VISITORS = "Visitors";
    /**
     * OpenHelper queries these columns by the same literal names (SocietyId, wing, Flat), so a
     * change here must be matched there.
     */
    private String CREATE_SOCIETY_TABLE = "CREATE TABLE " + TABLE_SOCIETY + "(id INTEGER PRIMARY KEY,SocietyId TEXT,wing TEXT,Flat TEXT,created_at TEXT)";
    /**
     * is_viewed defaults to 0, so a document inserted without that column counts as unviewed in
     * isDocumentViewed and anyFileUnviewed.
     */
    private String CREATE_FILE_TABLE = "CREATE TABLE " + TABLE_FILE + "(" + File.ID + " INTEGER PRIMARY KEY," + File.DOCUMENT_NAME + " VARCHAR(100)," + File.DOCUMENT_TITLE + " VARCHAR(100)," + File.DOCUMENT_PATH + " TEXT," + File.DOCUMENT_TYPE + " VARCHAR(20)," + File.DOCUMENT_SUBJECT + " TEXT," + File.IS_VIEWED + " INTEGER DEFAULT 0)";
    private String CREATE_EMERGENCY_CONTACT_TABLE = "CREATE TABLE " + TBL_EMERGENCY_CONTACT + "(" + EmergencyContact.ID + " INTEGER PRIMARY KEY," + EmergencyContact.NUMBER + " VARCHAR(100)," + EmergencyContact.SHORT_NAME + " VARCHAR(100)," + EmergencyContact.EMAIL + " VARCHAR(100))";
    /**
     * is_notify is already part of this statement, so only a database upgraded from version 3
     * gains the column through updateTo4.
     */
    private String CREATE_VENDOR_TABLE = "CREATE TABLE " + TBL_VENDOR + "(" + Vendor.ID + " INTEGER PRIMARY KEY," + Vendor.VENDOR_NAME + " VARCHAR(100)," + Vendor.MOBILE_NO + " VARCHAR(100)," + Vendor.VENDOR_WORK + " VARCHAR(100)," + Vendor.PHOTO + " TEXT," + Vendor.LIKES + " INTEGER," + Vendor.DISLIKES + " INTEGER," + Vendor.MY_FEEDBACK + " INTEGER," + Vendor.VISITOR_MASTER_ID + " INTEGER," + Vendor.NUMBER_OF_VISITED_FLAT + " INTEGER," + Vendor.ONLINE + " INTEGER," + Vendor.IS_NOTIFY + " INTEGER," + Vendor.SOCIETY_ID + " INTEGER," + Vendor.VISITOR_ID + " INTEGER)";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here makes SQLiteOpenHelper run onCreate or onUpgrade right away,
        // inside the constructor.
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_SOCIETY_TABLE);
        sqLiteDatabase.execSQL(CREATE_FILE_TABLE);
        sqLiteDatabase.execSQL(CREATE_EMERGENCY_CONTACT_TABLE);
        sqLiteDatabase.execSQL(CREATE_VENDOR_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Fresh installs never reach this; onCreate builds all four tables directly.
        // updateTo3 creates the vendor table with is_notify already, so updateTo4 never follows it.
        if (oldVersion == 1) {
            updateTo2(sqLiteDatabase);
            updateTo3(sqLiteDatabase);
        } else if (oldVersion == 2) {
            updateTo3(sqLiteDatabase);
        } else if (oldVersion == 3) {
            updateTo4(sqLiteDatabase);
        }

        // These guards run after every upgrade step, including an oldVersion outside 1 to 3 that
        // matches no branch above. They create the two tables only when they are missing; the
        // vendor table has no such guard.
        if (!isTableExists(TABLE_FILE, sqLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_FILE_TABLE);
        }

        if (!isTableExists(TBL_EMERGENCY_CONTACT, sqLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_EMERGENCY_CONTACT_TABLE);
        }
    }

    /**
     * Takes the database as a parameter so onUpgrade can pass the database it was handed. A count
     * above zero from sqlite_master means a table with that name exists.
     */
    public static boolean isTableExists(String tblName, SQLiteDatabase pdb) {
        String Query = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tblName + "'";
        Cursor cursor = pdb.rawQuery(Query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    private void updateTo3(SQLiteDatabase db) {
        db.execSQL(CREATE_VENDOR_TABLE);
    }

    private void updateTo4(SQLiteDatabase db) {
        // SQLite adds the column without a default, so vendor rows that already exist hold NULL
        // for is_notify.
        db.execSQL("ALTER TABLE vendor  ADD is_notify INTEGER");
    }

    /**
     * Runs only for a version-1 database. The existence guards in onUpgrade then find both tables
     * already present and skip them.
     */
    private void updateTo2(SQLiteDatabase db) {
        db.execSQL(CREATE_EMERGENCY_CONTACT_TABLE);
        db.execSQL(CREATE_FILE_TABLE);
    }

}
