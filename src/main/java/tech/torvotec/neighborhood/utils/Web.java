/*
 * Holds the server addresses the app calls, as static strings that Java computes once when the
 * class is first initialized. Most are built by appending a path to BASE_URL, so the base is read
 * from the system property only at that moment, and setting the property later leaves these values
 * unchanged. Four addresses (the privacy policy, FAQ, terms and payment pages) are written out in
 * full and never use the base. The class has no methods, so callers read the fields directly.
 */
package tech.torvotec.neighborhood.utils;

public class Web {

    /**
     * Changing this moves every endpoint built from it. PRIVACY_POLICY, FAQ, TERMS_OF_SERVICES and
     * PAYMENT_GATEWAY are full addresses and do not follow it. The system property
     * neighborhood.base_url, when set, replaces the default.
     */
    public static final String BASE_URL = System.getProperty("neighborhood.base_url", "https://www.residents-portal.example/api/v1/");
    /**
     * With the default base, this becomes the base followed by "app_login", ending in
     * ".../api/v1/app_login". BASE_URL must keep its trailing slash, because without it every
     * appended path would run into the base's last segment.
     */
    public static final String LOGIN_URL = BASE_URL + "app_login";
    public static final String FORGETPASS = BASE_URL + "forgot_my_password";
    public static final String GET_SOCIETY_LIST_URL = BASE_URL + "get_society_list";
    public static final String GET_FLAT_LIST_URL = BASE_URL + "get_wings_by_society";
    public static final String CREATE_PROFILE = BASE_URL + "registration";
    /**
     * This field is not final, so code elsewhere may assign it a new value after initialization.
     * It is still computed only once, from the BASE_URL in force when the class loads.
     */
    public static String COMMON_REGISTRATION = BASE_URL + "commonregistration";
    /**
     * The query string is part of the constant itself. Any further parameter a caller appends must
     * therefore begin with "&" rather than "?".
     */
    public static final String VERSION_CHECK = BASE_URL + "get_app_version?device_type=android&app_type=owner";
    public static final String GET_CITY_LIST_URL = BASE_URL + "getCities";
    public static final String GET_SOCIETY_LIST_BY_CITY = BASE_URL + "getSocietyByCity";
    public static final String PRIVACY_POLICY = "https://residents-portal.example/privacy-policy";
    public static final String FAQ = "https://residents-portal.example/faq";
    public static final String TERMS_OF_SERVICES = "https://www.residents-portal.example/terms";
    /**
     * This path is the same "update_my_profile" that UPDATE_SOCIENTY_MEMBER uses. A change to one
     * does not carry over to the other.
     */
    public static final String UPDATE_PROFILE_PIC = BASE_URL + "update_my_profile";
    public static final String LOGOUT = BASE_URL + "device_logout";
    public static final String BANK_LIST = BASE_URL + "get_indian_bank_names";
    public static final String CHANGE_PASSWORD = BASE_URL + "reset_password_api";
    public static final String GET_MY_SOCIETY_DATA = BASE_URL + "get_my_society_details";
    public static final String HANDSHAKE = BASE_URL + "update_my_device_id";
    public static final String REGISTER_COMPLAINT = BASE_URL + "register_complaint";
    /**
     * GET_COMPLAINT points at a separate "get_my_complaints_new" path. The two constants are
     * independent.
     */
    public static final String GET_COMPLAINTS = BASE_URL + "get_my_complaints";
    public static final String AMOUNT_COLLECTION = BASE_URL + "record_my_payment";
    /**
     * This sits beside AMOUNT_COLLECTION as a second path. It does not replace it.
     */
    public static final String AMOUNT_COLLECTION_NEW = BASE_URL + "record_my_payment_new";
    public static final String ADD_COMPLAINT = BASE_URL + "add_complaint";
    public static final String BROWSE_BSR = BASE_URL + "browse_ads";
    public static final String POST_BSR = BASE_URL + "post_my_ad";
    public static final String BROWSE_MY_BSR = BASE_URL + "my_posted_ads";
    public static final String UPDATE_MY_AD = BASE_URL + "update_my_ad";
    public static final String SEND_INTREST = BASE_URL + "send_interest";
    public static final String SHORTLIST_AD = BASE_URL + "shortlist_ad";
    public static final String UNSHORTLIST_AD = BASE_URL + "unshortlist_ad";
    public static final String GET_INTERESTED_PEOPLE = BASE_URL + "get_interested_people_in_ad";
    public static final String CANCEL_INTEREST = BASE_URL + "cancel_interest";
    public static final String QR_CODE = BASE_URL + "get_member_qr_code";
    public static final String DELETE_MY_AD = BASE_URL + "delete_my_ad";
    public static final String GET_DOCUMENTS = BASE_URL + "get_my_documents_details";
    public static final String GET_VISITORS = BASE_URL + "get_my_visitors";
    public static final String REOPEN_COMPLAINT = BASE_URL + "reopen_complaint";
    public static final String GET_IMPORTANAT_NUMBERS = BASE_URL + "get_important_numbers";
    public static final String GET_CRITICAL_NUMBERS = BASE_URL + "get_critical_numbers";
    public static final String VIEW_MY_PROFILE = BASE_URL + "view_my_profile";
    public static final String GET_SSP = BASE_URL + "get_promotions";
    public static final String ADD_FAMILY_MEMBER = BASE_URL + "add_family_member";
    public static final String DELETE_FAMILY_MEMBER = BASE_URL + "delete_family_member";
    public static final String UPDATE_FAMILY_MEMBER = BASE_URL + "update_family_member_details";
    public static final String UPDATE_PROFILE = BASE_URL + "update_my_member_profile";
    public static final String GET_GALLERY_DATA = BASE_URL + "get_my_gallery_details";
    public static final String GET_EVENTS = BASE_URL + "get_all_events";
    public static final String NOTICEBOARD = BASE_URL + "get_user_notification_logs";
    public static final String EMERGENCY = BASE_URL + "panick_request";
    public static final String GET_APPROVAL_STATUS = BASE_URL + "check_approval_status";
    public static final String UPDATE_APROVAL_STATUS = BASE_URL + "accept_reject_request";
    public static final String SAVE_INTERCOM_NUMBER = BASE_URL + "save_my_intercom_number";
    public static final String SAVE_INTERCOM_NUMBER_BOTH = BASE_URL + "save_my_intercom_number_both";
    public static final String ADD_TENANT = BASE_URL + "add_new_tenant";
    public static final String GET_TENANTS = BASE_URL + "get_my_tenant_list";
    public static final String DELETE_TENANT = BASE_URL + "delete_tenant";
    public static final String EDIT_TENANT = BASE_URL + "edit_tenant";
    /**
     * This holds the same address as UPDATE_PROFILE_PIC, because both append "update_my_profile"
     * to the base.
     */
    public static final String UPDATE_SOCIENTY_MEMBER = BASE_URL + "update_my_profile";
    public static final String ADD_EVENT = BASE_URL + "add_new_event";
    public static final String GET_INTERCOM_NUMBER = BASE_URL + "get_my_saved_number";
    public static final String GET_COMPLAINT = BASE_URL + "get_my_complaints_new";
    public static final String REMOVE_INTERCOM_NUMBER = BASE_URL + "delete_flat_intercom_number";
    public static final String ACCEPT_COMPLAINT = BASE_URL + "accept_with_feedback";

    /**
     * From here on the fields are not final, so they can be reassigned at runtime. Each one still
     * takes its first value at class initialization.
     */
    public static String ADD_VISITOR = BASE_URL + "add_pa_visitor";
    public static String UPDATE_VISITOR = BASE_URL + "update_pa_visitor";
    public static String GET_MY_VISITORS = BASE_URL + "get_my_pa_visitors";
    public static String DELETE_VISITOR = BASE_URL + "delete_pa_visitor";
    /**
     * This is a full address and is not built from BASE_URL, so the neighborhood.base_url property
     * does not move it.
     */
    public static String PAYMENT_GATEWAY = "https://residents-portal.example/loginForPayment";
    public static String CHECK_VISITOR = BASE_URL + "check_number_status";
    public static String SEARCH_VEHICLE = BASE_URL + "search_vehicle";
    public static String VENDOR_LIST = BASE_URL + "get_society_vendors_with_feedback";
    public static String VENDOR_FEEDBACK = BASE_URL + "submit_society_vendors_feedback";
    public static String VENDOR_NOTIFICATION = BASE_URL + "opt_for_notification";
    /**
     * This path differs from ADD_VISITOR's only by its "_imgcode" suffix. The pair below it
     * follows the same pattern.
     */
    public static String ADD_VISITOR_WITH_CODE = BASE_URL + "add_pa_visitor_imgcode";
    public static String UPDATE_VISITOR_WITH_CODE = BASE_URL + "update_pa_visitor_imgcode";
    public static String SYNC_REASON_DATA = BASE_URL + "get_society_visit_reasons_array";


}
