/*
 * Reads and writes the app's local tables: society rows of wing and flat, document records with a
 * viewed flag, emergency contacts, and vendors. Each data method first checks through
 * isTableExists that its table is present; if it is not, the method does nothing and returns its
 * default. The DatabaseHandler sits in a static field that every constructor call replaces, so all
 * instances share the most recent one. Text written to the file and emergency-contact tables has
 * single quotes turned into double quotes so it fits inside quoted SQL literals, and some readers
 * turn them back.
 */
package tech.torvotec.neighborhood.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import tech.torvotec.neighborhood.api.response.DocumentDetailsItem;
import tech.torvotec.neighborhood.api.response.Feedback;
import tech.torvotec.neighborhood.api.response.VendorsItem;
import tech.torvotec.neighborhood.database.DBSchema.File;
import tech.torvotec.neighborhood.database.DBSchema.Vendor;
import tech.torvotec.neighborhood.model.EmergencyContact;

import static tech.torvotec.neighborhood.database.DBSchema.TABLE_FILE;
import static tech.torvotec.neighborhood.database.DBSchema.TBL_EMERGENCY_CONTACT;
import static tech.torvotec.neighborhood.database.DBSchema.TBL_VENDOR;

public class OpenHelper {

    Context context;
    /**
     * Replaced by every constructor call. The static isTableExists works through it, so calling
     * that before any OpenHelper has been constructed throws a NullPointerException.
     */
    static DatabaseHandler database;

    String TAG = "OpenHelper";

    /**
     * Each construction builds a fresh DatabaseHandler, which opens the database and runs any
     * pending create or upgrade.
     */
    public OpenHelper(Context context) {
        this.context = context;
        database = new DatabaseHandler(context);
    }

    /**
     * Upserts one society row keyed by SocietyId. If a row with that id exists, its wing and Flat
     * are overwritten; otherwise a new row is inserted. For example, two calls with id "12" leave
     * a single row that holds the second call's wing and flat.
     */
    public void insertWingsFlat(String societyId, String wings, String flat) {

        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("SocietyId", societyId);
            values.put("wing", wings);
            values.put("Flat", flat);

            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, "SocietyId =?", new String[]{societyId}, null, null, null);
            if (cursor.moveToFirst()) {
                // The values also set SocietyId, but to the same id the row was matched on, so the
                // key does not change.
                db.update(DatabaseHandler.TABLE_SOCIETY, values, "SocietyId = ?", new String[]{societyId});
                Log.d("Update flat", societyId);
            } else {
                long rowId = db.insert(DatabaseHandler.TABLE_SOCIETY, null, values);
                Log.d(TAG, "Insert flat : " + rowId);
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * Removes every vendor row but keeps the table. Any exception from the delete is printed and
     * then swallowed.
     */
    public void deleteVendors() {
        if (isTableExists(TBL_VENDOR)) {
            SQLiteDatabase db = database.getWritableDatabase();
            try {
                db.execSQL("DELETE FROM " + TBL_VENDOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one vendor row without checking for duplicates, so loading the same list twice
     * without calling deleteVendors in between leaves repeated rows. The visited-flat count always
     * starts at 0, and the item's own id goes into visitor_id while SQLite assigns the row key. If
     * the item has no feedback object, a NullPointerException is thrown before anything is
     * written.
     */
    public void insertVendors(VendorsItem vendorsItem) {

        if (isTableExists(TBL_VENDOR)) {
            SQLiteDatabase db = database.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(Vendor.VENDOR_NAME, vendorsItem.getName());
            values.put(Vendor.PHOTO, vendorsItem.getImageUrl());
            values.put(Vendor.LIKES, vendorsItem.getFeedback().getLikes());
            values.put(Vendor.DISLIKES, vendorsItem.getFeedback().getDislikes());
            values.put(Vendor.NUMBER_OF_VISITED_FLAT, 0);
            values.put(Vendor.MOBILE_NO, vendorsItem.getMobileNo());
            values.put(Vendor.VENDOR_WORK, vendorsItem.getWorkType());
            values.put(Vendor.SOCIETY_ID, vendorsItem.getSocietyId());
            values.put(Vendor.VISITOR_MASTER_ID, vendorsItem.getVisitorMasterId());
            values.put(Vendor.VISITOR_ID, vendorsItem.getId());
            values.put(Vendor.MY_FEEDBACK, vendorsItem.getMyFeedback());
            values.put(Vendor.ONLINE, vendorsItem.isOnline());
            values.put(Vendor.IS_NOTIFY, vendorsItem.getNotify());

            long rowId = db.insert(TBL_VENDOR, null, values);
            Log.d(TAG, "Insert flat : " + rowId);

            db.close();
        }
    }

    /**
     * Returns the wing column of every society row, one entry per row, so a wing repeats once for
     * each of its flats. getWings returns the distinct list instead.
     */
    public ArrayList<String> getAllAddresses() {
        ArrayList<String> addresses = new ArrayList<>();
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    addresses.add(cursor.getString(cursor.getColumnIndex("wing")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return addresses;
    }

    /**
     * Matches the argument against the wing column and returns the SocietyId of the first matching
     * row. The result is "0" when nothing matches or the table is missing.
     */
    public String GetFlatId(String Flat) {
        String flatId = "0";
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, "wing=?",
                    new String[]{Flat}, null, null,
                    null, null);
            if (cursor.moveToFirst()) {
                flatId = cursor.getString(cursor.getColumnIndex("SocietyId"));
            }
            cursor.close();

            db.close();
        }
        return flatId;
    }

    public ArrayList<String> getWings() {
        ArrayList<String> wings = new ArrayList<>();
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            // DISTINCT keeps one entry per wing value. There is no ORDER BY, so the order is
            // whatever SQLite returns.
            Cursor cursor = db.rawQuery("select DISTINCT wing from Society", null);
            if (cursor.moveToFirst()) {
                do {
                    wings.add(cursor.getString(cursor.getColumnIndex("wing")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return wings;
    }

    /**
     * Returns one Flat value for each row of the given wing, or an empty list when none match.
     */
    public ArrayList<String> getAllFlats(String wing) {
        ArrayList<String> flat = new ArrayList<>();
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, "wing = ? ", new String[]{wing}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    flat.add(cursor.getString(cursor.getColumnIndex("Flat")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return flat;
    }

    /**
     * The loop overwrites societyId on each row, so when several rows share the same wing and
     * flat, the last one read wins. The result is an empty string when none match.
     */
    public String getWingFlatId(String wing, String flat) {
        String societyId = "";
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, "wing = ? and Flat = ? ", new String[]{wing, flat}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    societyId = cursor.getString(cursor.getColumnIndex("SocietyId"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return societyId;
    }

    /**
     * Joins wing and flat with a single space, so wing "A" and flat "101" give "A 101". The last
     * matching row wins, and an empty string means no row matched.
     */
    public String getWingFlat(String flatId) {
        String wingFlat = "";
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query(DatabaseHandler.TABLE_SOCIETY, null, "SocietyId = ? ", new String[]{flatId}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    wingFlat = cursor.getString(cursor.getColumnIndex("wing")) + " " + cursor.getString(cursor.getColumnIndex("Flat"));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return wingFlat;
    }

    /**
     * Deletes all society rows but keeps the table itself.
     */
    public void deleteFlats() {
        if (isTableExists(DatabaseHandler.TABLE_SOCIETY)) {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete(DatabaseHandler.TABLE_SOCIETY, null, null);
            db.close();
        }
    }

    /**
     * Upserts a document by its id. An existing row with that doc_id is rewritten in place and
     * keeps its is_viewed value. Otherwise a row is inserted, and is_viewed takes the column
     * default of 0. Each text field has single quotes swapped for double quotes, so Bob's is
     * stored as Bob"s. A null text field on the item throws before any query runs.
     */
    public void insertAndUpdateIntoFile(DocumentDetailsItem documentDetailsItem) {
        if (isTableExists(TABLE_FILE)) {
            String query = "SELECT * FROM " + TABLE_FILE + " WHERE " + File.ID + "=" + documentDetailsItem.getId();

            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                query = "UPDATE " + TABLE_FILE + " SET " +
                        File.DOCUMENT_NAME + "='" + documentDetailsItem.getDirectoryName().replace("'", "\"") + "', " +
                        File.DOCUMENT_TYPE + "='" + documentDetailsItem.getDocumentType().replace("'", "\"") + "', " +
                        File.DOCUMENT_TITLE + "='" + documentDetailsItem.getDocumentTitle().replace("'", "\"") + "', " +
                        File.DOCUMENT_PATH + "='" + documentDetailsItem.getDocumentPath().replace("'", "\"") + "', " +
                        File.DOCUMENT_SUBJECT + "= '" + documentDetailsItem.getSubject().replace("'", "\"") + "' WHERE " +
                        File.ID + "=" + documentDetailsItem.getId();
            } else {
                query = "INSERT INTO " + TABLE_FILE + "(" + File.ID + "," + File.DOCUMENT_NAME + ", " +
                        File.DOCUMENT_SUBJECT + ", " + File.DOCUMENT_PATH + ", " + File.DOCUMENT_TITLE + ", " +
                        File.DOCUMENT_TYPE + ") VALUES(" + documentDetailsItem.getId() + ", '" + documentDetailsItem.getDirectoryName().replace("'", "\"") +
                        "', '" + documentDetailsItem.getSubject().replace("'", "\"") + "', '" + documentDetailsItem.getDocumentPath().replace("'", "\"") +
                        "', '" + documentDetailsItem.getDocumentTitle().replace("'", "\"") + "', '" + documentDetailsItem.getDocumentType().replace("'", "\"") + "')";
            }
            Log.d("QUERY", query);
            db.execSQL(query);

            cursor.close();
            db.close();
        }
    }

    /**
     * Returns the stored is_viewed value for that id, or 0 when the row or table is missing, so an
     * unknown document reads as unviewed.
     */
    public int isDocumentViewed(int id) {
        int isViewed = 0;
        if (isTableExists(TABLE_FILE)) {
            String query = "SELECT " + File.IS_VIEWED + " FROM " + TABLE_FILE + " WHERE " + File.ID + "=" + id;

            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst())
                isViewed = cursor.getInt(cursor.getColumnIndex(File.IS_VIEWED));

            cursor.close();
            db.close();
        }
        return isViewed;
    }

    /**
     * Returns true when at least one document in the named directory still has is_viewed equal to
     * 0. String.valueOf turns a null name into the text "null" before the search.
     */
    public boolean anyFileUnviewed(String dirName) {
        boolean isUnviewed = false;
        if (isTableExists(TABLE_FILE)) {
            String query = "SELECT " + File.ID + " FROM " + TABLE_FILE + " WHERE " + File.DOCUMENT_NAME + " = ? AND " +
                    File.IS_VIEWED + "=0";

            SQLiteDatabase db = database.getReadableDatabase();
            // Directory names are stored with single quotes replaced by double quotes
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(dirName).replace("'", "\"")});

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                isUnviewed = true;
            }
            cursor.close();
            db.close();
        }
        return isUnviewed;
    }

    /**
     * Stores whatever integer it is given, not only 0 or 1. No row changes when the id is absent.
     */
    public void setDocumentViewed(int isViewed, int id) {
        if (isTableExists(TABLE_FILE)) {
            String query = "UPDATE " + TABLE_FILE + " SET " + File.IS_VIEWED + "=" + isViewed +
                    " WHERE " + File.ID + "=" + id;

            SQLiteDatabase db = database.getReadableDatabase();
            db.execSQL(query);

            db.close();
        }
    }

    /**
     * Rows come back ordered by directory name. Double quotes are turned back into single quotes,
     * so a stored O"Neil returns as O'Neil.
     */
    public ArrayList<DocumentDetailsItem> getAllFiles() {
        ArrayList<DocumentDetailsItem> files = new ArrayList<>();
        if (isTableExists(TABLE_FILE)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FILE + " ORDER BY " + File.DOCUMENT_NAME, null);
            if (cursor.moveToFirst()) {
                do {
                    DocumentDetailsItem documentDetailsItem = new DocumentDetailsItem();
                    documentDetailsItem.setId(cursor.getInt(cursor.getColumnIndex(File.ID)));
                    documentDetailsItem.setIsViewed(cursor.getInt(cursor.getColumnIndex(File.IS_VIEWED)));
                    documentDetailsItem.setDirectoryName(cursor.getString(cursor.getColumnIndex(File.DOCUMENT_NAME)).replace("\"", "'"));
                    documentDetailsItem.setDocumentPath(cursor.getString(cursor.getColumnIndex(File.DOCUMENT_PATH)).replace("\"", "'"));
                    documentDetailsItem.setDocumentTitle(cursor.getString(cursor.getColumnIndex(File.DOCUMENT_TITLE)).replace("\"", "'"));
                    documentDetailsItem.setSubject(cursor.getString(cursor.getColumnIndex(File.DOCUMENT_SUBJECT)).replace("\"", "'"));
                    documentDetailsItem.setDocumentType(cursor.getString(cursor.getColumnIndex(File.DOCUMENT_TYPE)).replace("\"", "'"));

                    files.add(documentDetailsItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return files;
    }

    /**
     * Adds or edits an emergency contact. With a real id, an existing row is rewritten; if that id
     * is not found, a new row is inserted and SQLite assigns its key instead of the given id. With
     * id -1, the lookup goes by number instead. An existing number makes the method return false;
     * for example, id -1 with a number already stored gives false and writes nothing. Every other
     * path returns true, including the case where the table is missing.
     */
    public boolean insertAndUpdateIntoEmergencyContact(EmergencyContact emergencyContact) {
        if (isTableExists(TBL_EMERGENCY_CONTACT)) {
            String query = "";
            String[] args = null;
            if (emergencyContact.getId() != -1)
                query = "SELECT * FROM " + TBL_EMERGENCY_CONTACT + " WHERE " + DBSchema.EmergencyContact.ID + "=" + emergencyContact.getId();
            else {
                query = "SELECT * FROM " + TBL_EMERGENCY_CONTACT + " WHERE " + DBSchema.EmergencyContact.NUMBER + "=?";
                args = new String[]{String.valueOf(emergencyContact.getNumber())};
            }

            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, args);
            cursor.moveToFirst();

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                if (emergencyContact.getId() != -1)
                    query = "UPDATE " + TBL_EMERGENCY_CONTACT + " SET " + DBSchema.EmergencyContact.NUMBER + "='" +
                            emergencyContact.getNumber().replace("'", "\"") + "', " + DBSchema.EmergencyContact.SHORT_NAME + "='" +
                            emergencyContact.getShortName().replace("'", "\"") + "', " + DBSchema.EmergencyContact.EMAIL + "='" +
                            emergencyContact.getEmail().replace("'", "\"") + "' WHERE " + DBSchema.EmergencyContact.ID + "=" + emergencyContact.getId();
                else {
                    // This early return skips the cleanup at the end of the method, so the cursor
                    // and database are closed here.
                    cursor.close();
                    db.close();
                    return false;
                }
            } else {
                query = "INSERT INTO " + TBL_EMERGENCY_CONTACT + "(" + DBSchema.EmergencyContact.NUMBER + ", " +
                        DBSchema.EmergencyContact.SHORT_NAME + ", " + DBSchema.EmergencyContact.EMAIL + ") VALUES('" +
                        emergencyContact.getNumber().replace("'", "\"") + "', '" + emergencyContact.getShortName().replace("'", "\"") +
                        "', '" + emergencyContact.getEmail().replace("'", "\"") + "')";
            }
            Log.d("QUERY", query);
            db.execSQL(query);

            cursor.close();
            db.close();
        }
        return true;
    }

    /**
     * Rows come back ordered by _id. Only the email has its double quotes turned back into single
     * quotes; the number and short name are returned exactly as stored.
     */
    public ArrayList<EmergencyContact> getAllEmergencyContact() {
        ArrayList<EmergencyContact> emergencyContacts = new ArrayList<>();
        if (isTableExists(TBL_EMERGENCY_CONTACT)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_EMERGENCY_CONTACT + " ORDER BY " + DBSchema.EmergencyContact.ID, null);
            if (cursor.moveToFirst()) {
                do {
                    EmergencyContact emergencyContact = new EmergencyContact();
                    emergencyContact.setId(cursor.getInt(cursor.getColumnIndex(DBSchema.EmergencyContact.ID)));
                    emergencyContact.setNumber(cursor.getString(cursor.getColumnIndex(DBSchema.EmergencyContact.NUMBER)));
                    emergencyContact.setShortName(cursor.getString(cursor.getColumnIndex(DBSchema.EmergencyContact.SHORT_NAME)));
                    emergencyContact.setEmail(cursor.getString(cursor.getColumnIndex(DBSchema.EmergencyContact.EMAIL)).replace("\"", "'"));

                    emergencyContacts.add(emergencyContact);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return emergencyContacts;
    }

    /**
     * Rebuilds each VendorsItem from its row. visitor_id, not the local _id, becomes the item's
     * id, matching insertVendors. Likes and dislikes are wrapped in a new Feedback object. The
     * visited-flat count is not read back.
     */
    public ArrayList<VendorsItem> getAllVendors() {
        ArrayList<VendorsItem> vendorsItems = new ArrayList<>();
        if (isTableExists(TBL_VENDOR)) {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TBL_VENDOR, null);
            if (cursor.moveToFirst()) {
                do {
                    VendorsItem v = new VendorsItem();
                    v.setId(cursor.getLong(cursor.getColumnIndex(Vendor.VISITOR_ID)));
                    v.setVisitorMasterId(cursor.getLong(cursor.getColumnIndex(Vendor.VISITOR_MASTER_ID)));
                    v.setMobileNo(cursor.getString(cursor.getColumnIndex(Vendor.MOBILE_NO)));
                    v.setWorkType(cursor.getString(cursor.getColumnIndex(Vendor.VENDOR_WORK)));
                    v.setName(cursor.getString(cursor.getColumnIndex(Vendor.VENDOR_NAME)));
                    v.setImageUrl(cursor.getString(cursor.getColumnIndex(Vendor.PHOTO)));
                    v.setMobileNo(cursor.getString(cursor.getColumnIndex(Vendor.MOBILE_NO)));
                    v.setIsOnline(cursor.getInt(cursor.getColumnIndex(Vendor.ONLINE)));
                    v.setNotify(cursor.getInt(cursor.getColumnIndex(Vendor.IS_NOTIFY)));
                    Feedback feedback = new Feedback();
                    feedback.setLikes(cursor.getInt(cursor.getColumnIndex(Vendor.LIKES)));
                    feedback.setDislikes(cursor.getInt(cursor.getColumnIndex(Vendor.DISLIKES)));
                    v.setSocietyId(cursor.getInt(cursor.getColumnIndex(Vendor.SOCIETY_ID)));
                    v.setMyFeedback(cursor.getInt(cursor.getColumnIndex(Vendor.MY_FEEDBACK)));
                    v.setFeedback(feedback);
                    vendorsItems.add(v);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return vendorsItems;
    }

    /**
     * Deletes the contact row with that _id. Any exception from execSQL is printed and then
     * swallowed.
     */
    public void deleteEmergencyContact(int id) {
        if (isTableExists(TBL_EMERGENCY_CONTACT)) {
            String query = "";
            if (id != -1)
                query = "DELETE FROM " + TBL_EMERGENCY_CONTACT + " WHERE " + DBSchema.EmergencyContact.ID + "=" + id;

            SQLiteDatabase db = database.getWritableDatabase();
            try {
                db.execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the shared handle is not read-only, it is closed and reopened through getReadableDatabase
     * before sqlite_master is queried by name. A count above zero means the table exists. Because
     * of this, callers fetch their own database only after this check returns, since the check may
     * close a handle that was open before.
     */
    public static boolean isTableExists(String tblName) {
        SQLiteDatabase pdb = database.getReadableDatabase();
        if (pdb == null || !pdb.isOpen())
            pdb = database.getReadableDatabase();

        if (!pdb.isReadOnly()) {
            pdb.close();
            pdb = database.getReadableDatabase();
        }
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

}
