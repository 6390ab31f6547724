/*
 * Holds the table names and the column names of each table as string constants, and the create
 * statements and queries build their SQL from these. Nested interfaces group the columns of the
 * file, emergency-contact and vendor tables, while the society table's columns are written as
 * literals where they are used.
 */
package tech.torvotec.neighborhood.database;

public interface DBSchema {
    /**
     * DatabaseHandler declares the same three table names again, and OpenHelper reads from both,
     * so a rename has to change both places.
     */
    String TABLE_SOCIETY = "Society";
    String TABLE_FILE = "FILE";
    String TABLE_VISITORS = "Visitors";
    String TBL_EMERGENCY_CONTACT = "emergency_contact";
    String TBL_VENDOR = "vendor";

    interface File {
        /**
         * The file table's key; OpenHelper inserts the document item's own id here instead of
         * letting SQLite assign one.
         */
        String ID = "doc_id";
        String DOCUMENT_NAME = "directory_name";
        String DOCUMENT_TYPE = "document_type";
        String DOCUMENT_TITLE = "document_title";
        String DOCUMENT_SUBJECT = "document_subject";
        String DOCUMENT_PATH = "document_path";
        String IS_VIEWED = "is_viewed";

    }
    interface EmergencyContact {
        String ID = "_id";
        String NUMBER = "number";
        String SHORT_NAME = "short_name";
        String EMAIL = "email";

    }
    interface Vendor {
        String ID = "_id";
        String VENDOR_NAME = "vendor_name";
        String MOBILE_NO = "mobile_no";
        String VENDOR_WORK = "vendor_work";
        String PHOTO = "photo";
        String LIKES = "likes";
        String DISLIKES = "dislikes";
        String NUMBER_OF_VISITED_FLAT = "no_of_visited_flat";
        String VISITOR_MASTER_ID = "visitor_master_id";
        /**
         * Holds the vendor item's own id, while ID is the local row key that SQLite assigns.
         */
        String VISITOR_ID = "visitor_id";
        String MY_FEEDBACK = "my_feedback";
        String ONLINE = "online";
        String IS_NOTIFY = "is_notify";
        String SOCIETY_ID = "society_id";
    }

}
