/*
 * Holds the search filter a user builds and passes it between Android components as a Parcelable.
 * The filter covers room type, price range, bed and bath minimums, amenity, property type,
 * language and collection choices, location, dates and guest count. Setters fill a blank instance
 * made with the no-argument constructor. writeToParcel flattens every field in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Nothing
 * checks the values, so prices and dates stay as the caller's strings.
 */
package com.solrerix.bistrostays.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterDataClass implements Parcelable {
    private String room_type;
    private boolean instant_book;
    /**
     * Price bounds are kept as strings, and no code here checks that they are numeric or that the
     * minimum is not above the maximum.
     */
    private String price_min;
    private String price_max;
    private String min_bed;
    private String min_bath;
    private boolean super_host;
    private String amenities;
    private String property_type;
    private String langaues;
    private String collectionlist;
    /**
     * bed_position and bath_position are ints stored next to the string fields min_bed and
     * min_bath. Both pairs are set and parcelled independently, and nothing keeps them in step.
     */
    private int bed_position;
    private int bath_position;
    /**
     * The three room-kind flags are separate booleans, so any mix of them can be set, including
     * all or none.
     */
    private boolean entire_home;
    private boolean private_home;
    private boolean shared_room;
    /**
     * The view_all_* strings are parcelled like the rest but have no link in this class to
     * amenities, property_type, langaues or collectionlist.
     */
    private String view_all_amenities;
    private String view_all_property_type;
    private String view_all_languages;
    private String view_all_collection;
    private String location;
    private String checkin_date;
    private String check_out_date;
    private int guest_count;
    /**
     * Last field both written and read, after guest_count in each method.
     */
    private int amenitiesListSize;

    /**
     * Leaves strings null, ints 0 and booleans false until the setters run.
     */
    public FilterDataClass() {
    }

    /**
     * Must read in exactly writeToParcel's order and types: one byte per boolean (non-zero means
     * true), readInt for the four ints and readString for the rest. If one read is moved, each
     * later field takes the bytes meant for its neighbour.
     */
    protected FilterDataClass(Parcel in) {
        room_type = in.readString();
        instant_book = in.readByte() != 0;
        price_min = in.readString();
        price_max = in.readString();
        min_bed = in.readString();
        min_bath = in.readString();
        super_host = in.readByte() != 0;
        amenities = in.readString();
        property_type = in.readString();
        langaues = in.readString();
        collectionlist = in.readString();
        bed_position = in.readInt();
        bath_position = in.readInt();
        entire_home = in.readByte() != 0;
        private_home = in.readByte() != 0;
        shared_room = in.readByte() != 0;
        view_all_amenities = in.readString();
        view_all_property_type = in.readString();
        view_all_languages = in.readString();
        view_all_collection = in.readString();
        location = in.readString();
        checkin_date = in.readString();
        check_out_date = in.readString();
        guest_count = in.readInt();
        amenitiesListSize = in.readInt();
    }

    /**
     * Android uses this to rebuild a FilterDataClass from a Parcel and to make typed arrays of it.
     */
    public static final Creator<FilterDataClass> CREATOR = new Creator<FilterDataClass>() {
        @Override
        public FilterDataClass createFromParcel(Parcel in) {
            return new FilterDataClass(in);
        }

        @Override
        public FilterDataClass[] newArray(int size) {
            return new FilterDataClass[size];
        }
    };

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public boolean isInstant_book() {
        return instant_book;
    }

    public void setInstant_book(boolean instant_book) {
        this.instant_book = instant_book;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getMin_bed() {
        return min_bed;
    }

    public void setMin_bed(String min_bed) {
        this.min_bed = min_bed;
    }

    public String getMin_bath() {
        return min_bath;
    }

    public void setMin_bath(String min_bath) {
        this.min_bath = min_bath;
    }

    public boolean isSuper_host() {
        return super_host;
    }

    public void setSuper_host(boolean super_host) {
        this.super_host = super_host;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getLangaues() {
        return langaues;
    }

    public void setLangaues(String langaues) {
        this.langaues = langaues;
    }

    public String getCollectionlist() {
        return collectionlist;
    }

    public void setCollectionlist(String collectionlist) {
        this.collectionlist = collectionlist;
    }

    public int getBed_position() {
        return bed_position;
    }

    public void setBed_position(int bed_position) {
        this.bed_position = bed_position;
    }

    public int getBath_position() {
        return bath_position;
    }

    public void setBath_position(int bath_position) {
        this.bath_position = bath_position;
    }

    public boolean isEntire_home() {
        return entire_home;
    }

    public void setEntire_home(boolean entire_home) {
        this.entire_home = entire_home;
    }

    public boolean isPrivate_home() {
        return private_home;
    }

    public void setPrivate_home(boolean private_home) {
        this.private_home = private_home;
    }

    public boolean isShared_room() {
        return shared_room;
    }

    public void setShared_room(boolean shared_room) {
        this.shared_room = shared_room;
    }

    public String getView_all_amenities() {
        return view_all_amenities;
    }

    public void setView_all_amenities(String view_all_amenities) {
        this.view_all_amenities = view_all_amenities;
    }

    public String getView_all_property_type() {
        return view_all_property_type;
    }

    public void setView_all_property_type(String view_all_property_type) {
        this.view_all_property_type = view_all_property_type;
    }

    public String getView_all_languages() {
        return view_all_languages;
    }

    public void setView_all_languages(String view_all_languages) {
        this.view_all_languages = view_all_languages;
    }

    public String getView_all_collection() {
        return view_all_collection;
    }

    public void setView_all_collection(String view_all_collection) {
        this.view_all_collection = view_all_collection;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public void setCheckin_date(String checkin_date) {
        this.checkin_date = checkin_date;
    }

    public String getCheck_out_date() {
        return check_out_date;
    }

    public void setCheck_out_date(String check_out_date) {
        this.check_out_date = check_out_date;
    }

    public int getGuest_count() {
        return guest_count;
    }

    public void setGuest_count(int guest_count) {
        this.guest_count = guest_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as a byte of 1 or 0, and strings may be null, since Parcel.writeString
     * accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_type);
        // With instant_book true this writes 1, and the constructor reads it back as 1 != 0, which
        // is true.
        dest.writeByte((byte) (instant_book ? 1 : 0));
        dest.writeString(price_min);
        dest.writeString(price_max);
        dest.writeString(min_bed);
        dest.writeString(min_bath);
        dest.writeByte((byte) (super_host ? 1 : 0));
        dest.writeString(amenities);
        dest.writeString(property_type);
        dest.writeString(langaues);
        dest.writeString(collectionlist);
        dest.writeInt(bed_position);
        dest.writeInt(bath_position);
        dest.writeByte((byte) (entire_home ? 1 : 0));
        dest.writeByte((byte) (private_home ? 1 : 0));
        dest.writeByte((byte) (shared_room ? 1 : 0));
        dest.writeString(view_all_amenities);
        dest.writeString(view_all_property_type);
        dest.writeString(view_all_languages);
        dest.writeString(view_all_collection);
        dest.writeString(location);
        dest.writeString(checkin_date);
        dest.writeString(check_out_date);
        dest.writeInt(guest_count);
        // Written last to match the final readInt in the Parcel constructor.
        dest.writeInt(amenitiesListSize);
    }

    /**
     * Accessors for amenitiesListSize, the one field whose getter and setter follow the parcel
     * methods.
     */
    public int getAmenitiesListSize() {
        return amenitiesListSize;
    }

    public void setAmenitiesListSize(int amenitiesListSize) {
        this.amenitiesListSize = amenitiesListSize;
    }
}
