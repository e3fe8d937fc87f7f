/*
 * Holds the fixed web addresses and request field names that the app's networking code shares, as
 * public static final strings with no methods and no state that changes. Every address is built by
 * joining text onto one private root, so moving the whole backend means editing only that root.
 * Most other entries are form or query keys that must match the server's spelling exactly. Several
 * keys under different constant names hold the same text, so callers can pick either and send the
 * same key.
 */
package com.solrerix.bistrostays.utils;

/**
 * Every field is a String constant built only from literals and other constants, so each one is a
 * compile-time constant. The Java compiler copies such values into the classes that use them.
 * After changing a value here, those classes must be recompiled too, or they keep sending the old
 * text.
 */
public class ServicesURL {

    /**
     * Root of every address in the class. It ends in a slash, so the names joined onto it need no
     * separator. It is private, so other classes reach it only through the public addresses built
     * from it.
     */
    private static final String BASE = "https://rentals.example/app_v4/";
    /**
     * Folder that most endpoints live under. HOME_URL, for example, resolves to BASE, then
     * "webservice-nct/", then "activities.php". Changing this one value therefore moves every
     * address from HOME_URL through TOP_CITY_DETAIL, and INNER_COLLECTION_URL as well.
     */
    public static final String BASE_URL = BASE + "webservice-nct/";
    public static final String HOME_URL = BASE_URL + "activities.php";
    public static final String FILTER_COLLECTIONLIST_URL = BASE_URL + "collectionlist.php";
    public static final String LANGUAGELIST_URL = BASE_URL + "languagelist.php";
    public static final String SIGNUP_URL = BASE_URL + "signup.php";
    public static final String COLLECTION_URL = BASE_URL + "collections.php";
    public static final String WISHLIST_URL = BASE_URL + "user_wish_list.php";
    public static final String USER_PROFILE_URL = BASE_URL + "user_profile.php";
    public static final String PROPERTY_DETAIL_URL = BASE_URL + "property_details.php";
    public static final String NOTIFICATION_URL = BASE_URL + "notifications.php";
    public static final String LISTING_OVERVIEW = BASE_URL + "listing-overview.php";
    public static final String LOGIN_URL = BASE_URL + "login.php";
    public static final String LOGOUT = BASE_URL + "logout-nct.php";
    public static final String SEARCH_URL = BASE_URL + "search.php";
    public static final String ADD_TO_FAV_URL = BASE_URL + "add_to_favourite.php";
    public static final String INVITE_URL = BASE_URL + "invite.php";
    public static final String PROPERTY_BOOKING_URL = BASE_URL + "property_booking.php";
    public static final String MY_TRIPS_URL = BASE_URL + "my_trips.php";
    public static final String MY_LISTING_URL = BASE_URL + "my_listings.php";
    public static final String MY_MSG_URL = BASE_URL + "messages.php";
    public static final String GRAPH = BASE_URL + "graph.php";
    public static final String TRANSACTION_HISTORY_URL = BASE_URL + "financial_information.php";
    public static final String REVIEWURL = BASE_URL + "edit_profile_review.php";
    public static final String PROPERTY_TYPE_URL = BASE_URL + "property_types.php";
    public static final String ROOM_TYPE_URL = BASE_URL + "room_type.php";
    public static final String AMENITIES_URL = BASE_URL + "list_amenities.php";
    public static final String LIST_YOUR_SPACE_URL = BASE_URL + "listyourspace.php";
    public static final String MY_LISTING_RESERVATION_URL = BASE_URL + "my_reservation.php";
    public static final String TOP_CITY_DETAIL = BASE_URL + "topcity_detail.php";
    /**
     * Built on BASE rather than BASE_URL, so it points into the modules path. Changing BASE_URL
     * leaves this address and ADD_REVIEW_URL where they are.
     */
    public static final String ADD_IN_COLLECTION_URL = BASE + "modules-nct/collection_detail-nct/ajax.collection_detail-nct.php";
    public static final String ADD_REVIEW_URL =BASE + "modules-nct/ajax_review.php";
    /**
     * Holds only a file name, with neither BASE nor BASE_URL joined on in front, unlike the
     * addresses around it.
     */
    public static final String FORCE_UPDATE ="force_update.php";
    public static final String INNER_COLLECTION_URL = BASE_URL + "collection_inner.php";
    /**
     * Joined straight onto BASE with no file extension, so it sits beside the webservice folder
     * rather than inside it.
     */
    public static final String RESENDURL = BASE+"login";

    /**
     * From here on the constants are request field names rather than addresses. They are sent as
     * keys, so changing one changes what the server receives. The review keys come in two
     * spellings: camel case here for adding a review, and snake case in the ADD_EDIT_ pair for
     * editing one.
     */
    public static final String ADD_REVIEW_REVIEW_TEXT ="reviewText";
    public static final String ADD_REVIEW_ID ="reviewId";
    public static final String ADD_REVIEW_LISTING_ID ="listingId";
    public static final String ADD_REVIEW_USERID ="userId";
    public static final String ADD_REVIEW_LOGIN_USER_ID ="current_user_id";
    public static final String ADD_EDIT_REVIEW_ID ="review_id";
    public static final String ADD_EDIT_REVIEW_TEXT ="review_text";
    /**
     * The trailing brackets follow the PHP convention for a field that repeats. Each value sent
     * under this key lands in one array on the server, which is how several listings go into one
     * request.
     */
    public static final String ADD_IN_COLLECTION_SELECTED_LISTING ="selectedListings[]";
    public static final String MSG_CONVERSATION_ID = "conversation_id";
    public static final String MSG_SEARCH = "messageSrcBox";
    /**
     * F_NAME and FIRST_NAME are different keys, "fname" and "first_name", as are L_NAME and
     * LAST_NAME. Each request needs the spelling its own endpoint expects.
     */
    public static final String F_NAME = "fname";
    public static final String L_NAME = "lname";
    public static final String FIRST_NAME = "first_name";
    /**
     * USER_ID, U_ID, UID and UID_S are four different strings: "user_id", "id", "uId" and "uid".
     * They are not interchangeable, since they differ in case and in form.
     */
    public static final String USER_ID = "user_id";
    public static final String U_ID = "id";
    public static final String PROVIDER_NAME = "provider_name";
    public static final String USER_EMAIL = "user_email";
    public static final String NAME = "name";
    public static final String PROPERTY_ID = "property_id";
    public static final String USER_FLAG_TYPE = "user_flag_type";
    public static final String USER_IMAGE = "user_image";
    public static final String LAST_NAME = "last_name";
    public static final String LANGUAGE_ID = "language_id";
    public static final String BOOKING_METHOD = "booking_method";
    public static final String GENDER = "gender";
    public static final String PAGE_NUMBER = "page_number";
    public static final String GUESTS = "guests";
    public static final String HOST_ID = "host_id";
    public static final String WORK = "work";
    public static final String DIRECTIONS = "direction";
    public static final String SCHOOL = "school";
    public static final String ABOUTME = "aboutme";
    public static final String LOCATION = "location";
    public static final String SEARCH_WORD = "search_word";
    /**
     * CHECKIN and CHECK_IN differ only by an underscore, and the same goes for CHECKOUT and
     * CHECK_OUT. Choosing the wrong one sends a key the endpoint does not read.
     */
    public static final String CHECKIN = "checkin";
    public static final String CHECKOUT = "checkout";
    public static final String CHECK_IN = "check_in";
    public static final String CHECK_OUT = "check_out";
    public static final String CITY_ID = "city_id";
    public static final String TYPE = "type";
    public static final String LISTING_ID = "listing_id";
    public static final String NUMBER_OF_GUESTS = "number_of_guests";
    public static final String SECURITY_CLAIM_PROOF = "attach_claim_proof";
    public static final String SECURITY_AMOUNT = "security_amount";
    public static final String SECURITY_REASON = "security_reason";
    public static final String UPLOAD_PAYMENT_RECEIPT = "upload_payment_receipt";
    public static final String COLLECTION_ID = "collection_id";
    public static final String COLLECTIONS = "collections";
    public static final String PAGE = "page";
    public static final String STATUS = "status";
    public static final String REJECT_REASON = "reason_for_rej";
    public static final String AREA1 = "area1";
    public static final String AREA2 = "area2";
    public static final String AREA3 = "area3";
    /**
     * These three hold the same text as AREA1 through AREA3, so either set of constants sends the
     * same keys.
     */
    public static final String LYS_PRE_AREA1 = "area1";
    public static final String LYS_PRE_AREA2 = "area2";
    public static final String LYS_PRE_AREA3 = "area3";
    public static final String ACTION = "action";
    /**
     * Same text as MESSAGE, declared further down. Both constants send the key "message".
     */
    public static final String CHAT_MSG = "message";
    public static final String NOTIFICATION_ID = "notification_id";

    public static final String LISTING_TITLE = "listing_title";
    public static final String IDENTIFIER = "identifier";
    public static final String UID = "uId";
    public static final String LID = "lId";
    public static final String BATHROOMS = "bathrooms";
    public static final String BEDROOMS = "bedrooms";
    public static final String TRIPDESC = "tripDesc";
    /**
     * Same text as CHAT_MSG, so a request that used both would set the key "message" twice.
     */
    public static final String MESSAGE = "message";
    public static final String VERIFY_EMAIL = "verify_email";
    public static final String UID_S = "uid";
    public static final String GUEST_ID = "guest_id";
    public static final String PHONE_NO = "phone_no";
    public static final String CHAT_ACTION = "main_action";
    public static final String SUB_ACTION = "sub_action";
    public static final String CHAT_RECEIVER = "to_id";
    public static final String CHAT_SENDER = "from_id";
    public static final String CHAT_BOOKING_ID = "bookingID";
    public static final String HOST_CALL = "host_call";
    public static final String EMAIL = "email";

    /**
     * The key "langApiId" differs from LANGUAGE_ID's "language_id", even though both constant
     * names mention language.
     */
    public static final String LANGUAGE = "langApiId";

    /* Long and Short Listing URL Parameters : from search Page */
    public static final String IS_SUPER_HOST = "is_super_host";
    /**
     * The keys from here to PLATFORM carry the filter values for the search requests.
     */
    public static final String PHOTO = "photo";
    public static final String ADDRESS = "address";
    public static final String DESCRIPTION = "description";
    public static final String PROPERTY_TYPE_ID = "property_type_id";
    public static final String BOOKING_TYPE = "bookingType";
    public static final String CURRENCY_ID = "currencyId";
    /**
     * The six map keys come as latitude and longitude pairs, each pair sharing its prefix. A
     * caller sends both halves of a pair together.
     */
    public static final String MAP_LAT = "map_lat";
    public static final String MAP_LNG = "map_lng";
    public static final String NE_LAT = "ne_lat";
    public static final String NE_LNG = "ne_lng";
    public static final String SW_LAT = "sw_lat";
    public static final String SW_LNG = "sw_lng";
    public static final String PRICE_MIN = "price_min";
    public static final String PRICE_MAX = "price_max";
    public static final String AMENITIES = "amenities";
    /**
     * The bracketed keys on these four lines are the repeating forms of PROPERTY_TYPE_ID,
     * LANGUAGES, COLLECTIONS and ROOM_TYPE. With them, a filter can carry several ids under one
     * name.
     */
    public static final String PROPERTY_TYPE_ID_LIST = "property_type_id[]";
    public static final String LANGUAGES_ID_LIST = "languages[]";
    public static final String COLLECTIONS_ID_LIST = "collections[]";
    public static final String ROOM_TYPE_ID_LIST = "room_types[]";
    public static final String FILTER = "filter";
    public static final String HOSTING_ROOM_TYPE_ID = "hosting_room_type";
    public static final String PAYPAL_EMAIL = "paypal_email";
    public static final String PLATFORM = "platform";


    /* Hosting Amenities */

    public static final String HOSTING_AMENITIES = "hosting_amenities";
    public static final String HOSTING_PROPERTY_TYPE_ID = "hosting_property_type_id";
    public static final String BEDS = "beds";
    /**
     * "room_types" is plural here, while LYS_PRE_ROOMTYPE sends the singular "room_type". The two
     * are separate keys.
     */
    public static final String ROOM_TYPE = "room_types";
    public static final String LANGUAGES ="languages";
    public static final String MIN_BATHROOMS ="min_bathrooms";
    public static final String MIN_BEDROOMS ="min_bedrooms";

    public static final String HOUSE_RULES ="house_rules";
    public static final String ATTACH_HOUSERULES ="attach_houserules";
    public static final String PETS_ALLOWED ="pets_allowed";
    public static final String TOS_CHECK ="tos_confirm";
    public static final String TIMEZONE ="timezone";
    public static final String BANK_NAME ="bank_name";
    public static final String ACC_ADDRESS ="acc_holder_address";
    public static final String ACC_NO ="acc_number";
    public static final String ACC_INFO ="other_info";
    public static final String IFSC_CODE ="acc_ifsc_code";
    public static final String ACC_HNAME ="acc_holder_name";
    public static final String ADDRESS_STREET="address_street";
    public static final String ADDRESS_CITY="address_city";
    public static final String ADDRESS_STATE="address_state";
    public static final String ADDRESS_COUNTRY="address_country";
    public static final String ADDRESS_ZIPCODE="address_zipcode";
    public static final String MAIL_BODY="mail_body";
    public static final String VIDEO="video";
    public static final String OTHER_PET="other_pet";
    public static final String PET_TYPE="pet_type";
    public static final String DOB="dob";
    public static final String PAYMENT_TYPE="default_payment_type";
    public static final String BOOKING_ID="booking_id";
    public static final String OLD_PASSWORD="old_password";
    public static final String NEW_PASSWORD="new_password";
    public static final String NEW_AMOUNT="new_amount";
    public static final String PHONE="phone";
    /**
     * PASSWORD is the single password key; OLD_PASSWORD and NEW_PASSWORD above are separate keys.
     */
    public static final String PASSWORD="password";
    public static final String DEVICE_TYPE ="device_type";
    public static final String DEVICE_ID ="device_id";

    /* Add review */

    public static final String ADD_REVIEW_LOCATION_RATE="Location_rat";
    public static final String ADD_REVIEW_CHECK_RATE="Check_rat";
    public static final String ADD_REVIEW_CLEANESS_RATE="Cleanliness_rat";
    public static final String ADD_REVIEW_COMMUNICATION_RATE="Communication_rat";
    public static final String ADD_REVIEW_VALUE_RATE="Value_rat";
    public static final String ADD_REVIEW_ACCURACY_RATE="Accuracy_rat";
    public static final String REPORT_MESSAGE ="report_message";
    public static final String EMAIL_TEXT ="email_text";

    /* Edit profile */

    public static final String ACTION_TYPE ="action_type";



    /*List Your Space */

    public static final String LYS_PRE_COUNTRY = "country";
    /**
     * The LYS_PRE_ keys hold the details of a new listing. Some repeat keys defined above, so the
     * same field name is reachable through either constant.
     */
    public static final String LYS_PRE_ROOMTYPE = "room_type";
    /**
     * Same text as GUESTS, even though the constant name differs.
     */
    public static final String LYS_PRE_ACCOMODATION = "guests";
    public static final String LYS_PRE_PROPERTYTYPE = "property_type";
    /**
     * Same text as BATHROOMS. LYS_PRE_BEDROOM below likewise matches BEDROOMS.
     */
    public static final String LYS_PRE_BATHROOM = "bathrooms";
    public static final String LYS_PRE_LATITUDE = "latitude";
    public static final String LYS_PRE_LONGITUDE = "longitude";
    public static final String LYS_PRE_LOCALITY = "locality";
    public static final String LYS_PRE_SUBLOCLITY = "sublocality";
    /**
     * "address1" differs from ADDRESS's "address" and from the ADDRESS_ keys used for the account
     * address.
     */
    public static final String LYS_PRE_ADDRESS = "address1";
    public static final String LYS_PRE_ZIPCODE = "zipcode";
    public static final String LYS_PRE_BEDROOM = "bedrooms";
    /**
     * "temp_listing_id" is a different key from LISTING_ID's "listing_id", so the two values
     * cannot be swapped between requests.
     */
    public static final String LYS_PRE_LISTING_ID = "temp_listing_id";

    /* Listing Type */
    public static final String LISTING_DESCRPTION = "description";
    /**
     * The basic pricing keys set nightly, weekly and monthly rates and the sublet fields. The
     * sublet start and end dates and its price travel under separate keys.
     */
    public static final String LYS_PRICING_BASIC_INSTANT = "is_instantBook";
    public static final String LYS_PRICING_BASIC_NIGHT = "nightly_price";
    public static final String LYS_PRICING_BASIC_WEEKLY = "weekly_price";
    public static final String LYS_PRICING_BASIC_MONTHLY = "monthly_price";
    public static final String LYS_PRICING_BASIC_IS_SUBLET = "is_sublet";
    public static final String LYS_PRICING_BASIC_SUBLET_SDATE = "sublet_checkin";
    public static final String LYS_PRICING_BASIC_SUBLET_EDATE = "sublet_checkout";
    public static final String LYS_PRICING_BASIC_SUBLET_PRICE = "hosting_price_native";
    public static final String LYS_PRICING_BASIC_INSTANT_PRICE = "instant_price";
    public static final String LYS_PRICING_BASIC_SECURITY_AMT = "sd_amt";

    /* Custom Pricing */
    public static final String LYS_PRICING_CUS_SDATE = "special_start_date";
    public static final String LYS_PRICING_CUS_EDATE = "special_end_date";
    public static final String LYS_PRICING_CUS_AVAILABLE = "availability";
    public static final String LYS_PRICING_CUS_PRICE = "special_days_price";
    public static final String LYS_PRICING_CUS_PRICE_WEEKEND = "weekend_price";


    /* Pricing Cost */
    public static final String LYS_PRICING_COST_CLEANING = "cleaning_fee";
    public static final String LYS_PRICING_COST_NO_GUEST = "guest_number";
    public static final String LYS_PRICING_COST_NIGHT = "additional_guests_charge";
    public static final String LYS_PRICING_COST_WEEKLY = "additional_guests_charge_w";
    public static final String LYS_PRICING_COST_MONTHLY = "additional_guests_charge_m";


    /* Pricing Tool */

    public static final String LYS_PRICING_TOOLS_CHECKIN = "price_check_checkin_date";
    public static final String LYS_PRICING_TOOLS_CHECKOUT = "price_check_checkout_date";
    public static final String LYS_PRICING_TOOLS_GUEST = "price_check_guests";


    /* Advance Setting */

    public static final String LYS_PRICING_ADVANCE_C_IN = "check_in_after";
    public static final String LYS_PRICING_ADVANCE_C_OUT = "check_out_before";
    public static final String LYS_PRICING_ADVANCE_MIN_STAY = "minimum_stay";
    public static final String LYS_PRICING_ADVANCE_MAX_STAY = "maximum_stay";
    public static final String LYS_PRICING_ADVANCE_POLICY = "cancelation_policies";

    /* photo Upload */

    public static final String LYS_PHOTO_UPLOAD ="listing_image";
    public static final String LYS_PHOTO_TITLE_UPDATE ="image_title";
    public static final String LYS_PHOTO_CHECKED ="image_set_check";
    public static final String LYS_PHOTO_DELETID ="image_id";

    /* Calender Upload */

    public static final String LYS_CALENDER_UPLOAD = "calendar_file";
    public static final String LYS_CAL_MONTH ="month";
    public static final String LYS_CAL_YEAR ="year";
    public static final String LYS_CAL_CURRENCY_ID ="currencyId";

    /* Calendar update Availability Status*/
    public static final String LYS_CAL_UPDATE_AVAILABILITY="availability";
    public static final String LYS_CAL_UPDATE_DATE="dates";
    public static final String LYS_CAL_UPDATE_PRICE="price";

    /**
     * SUBLOCALITY and LOCALITY hold the same text as LYS_PRE_SUBLOCLITY and LYS_PRE_LOCALITY.
     */
    public static final String SUBLOCALITY ="sublocality";
    public static final String LOCALITY ="locality";
    public static final String STREETVIEW_CHECK ="address_street_view";

    /* Payment preference */

    public static final String PAYMENT_RECEIPT ="payment_receipt";

    /**
     * The repeating form of HOSTING_AMENITIES, with brackets so that several amenity ids can go
     * under one name.
     */
    public static final String HOSTING_AMENITIES_ID_LIST ="hosting_amenities[]";

    /*USER Requirement list update*/
    public static final String RES_PROFILE_PHOTO_REQUIREMENTS ="reservation_profile_photo";
    /**
     * The last three keys share the "reservation_" prefix and are separate from the plain PHONE_NO
     * and TRIPDESC keys above.
     */
    public static final String RES_PHONE_NUMBER_REQUIREMENTS ="reservation_phone_number";
    public static final String RES_TRIP_DESCRIPTION_REQUIREMENTS ="reservation_trip_description";

}
