package com.solrerix.bistrostays.model;

/**
 * Item type of the listing detail's "reservation_rviews" list. The app never reads the reviews
 * from it (they are loaded by the review screen), so it holds no fields.
 */
public class ReservationReviewDataModel {
}
