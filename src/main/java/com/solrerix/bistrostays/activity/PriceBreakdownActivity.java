/*
 * Shows a booking's price breakdown: the staying price, an optional extra-guest fee, the cleaning
 * fee, the service fee and the security deposit. The amounts come from a serialized
 * BookingAmountPOJO in the launching intent. onCreate inflates the layout, binds every view
 * through initViews, reads the data and then calls putRequestBD or putInstantBD, chosen by the
 * "type" extra. Each fill method writes the amounts, shows or hides each detail row depending on
 * whether its string is empty, and sets click listeners on the expand icons. The listeners work as
 * an accordion: opening one section collapses the other four. attachBaseContext applies the saved
 * language before any of this runs.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.BookingAmountExtraGuestFeeCal;
import com.solrerix.bistrostays.model.BookingAmountInstantBook;
import com.solrerix.bistrostays.model.BookingAmountPOJO;
import com.solrerix.bistrostays.model.BookingAmountRequestBook;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

/**
 * The fields below are shared between initViews, which assigns them, and the two fill methods and
 * their click listeners, which read them. Both fill methods dereference these fields, so initViews
 * must run before either of them.
 */
public class PriceBreakdownActivity extends BaseActivity {
    /**
     * These text views are looked up once by id in initViews. The SPD group holds the
     * staying-price detail lines (monthly, weekly and nightly parts plus a total), and the EGPD
     * group holds the extra-guest detail lines. The three Desc views are the collapsible
     * explanations under the cleaning, service and deposit fees.
     */
    private TextView txtStayingPriceTitle, txtStayingPrice, txtExtraGuestFee, txtCleaningFee, txtBistroStayServiceFee, txtSecurityDeposit, txtSPDTitle, txtSPDMonthlyTitle, txtSPDSublet, txtSPDMonthly,
            txtSPDWeeklyTitle, txtSPDOne, txtSPDTwo, txtSPDThree, txtSPDNightlyTitle, txtSPDNSublet, txtSPDWeekend, txtSPDSpecial, txtSPDCalendar, txtSPDNightly, txtSPDTotalTitle, txtSPDTotal,
            txtEGPDPricePerGuest, txtEGPDMonthly, txtEGPDWeekly, txtEGPDNightly, txtEGPDTotalGuestTitle, txtEGPDTotalGuest, txtEGPDTotalExtraTitle, txtEGPDTotalExtra, txtCleaningFeeDesc,
            txtBistroStayServiceFeeDesc, txtSecurityDepositDesc;
    /**
     * These are the expand/collapse icons, one per fee section. Each listener swaps its icon
     * between the expand-more and expand-less drawables to mirror whether its section is open.
     */
    private ImageView ivStayingPriceBD, ivExtraGuestFeeBD, ivCleaningFeeBD, ivBistroStayServiceFeeBD, ivSecurityDepositBD;
    /**
     * This is the whole extra-guest fee row. It is hidden, together with lineExtraPrice, whenever
     * there is no extra-guest fee to show.
     */
    private RelativeLayout rlExtraGuestFee;
    /**
     * llSPD and llEGPD are the two expandable detail panels. llSPDMonthly, llSPDWeekly and
     * llSPDNightly are sub-groups inside the staying-price detail, and each is hidden on its own
     * when all of its prices are empty.
     */
    private LinearLayout llSPD, llSPDMonthly, llSPDWeekly, llSPDNightly, llEGPD;
    /**
     * The amounts received from the intent. It is assigned in onCreate before either fill method
     * reads it, and it is never changed afterwards.
     */
    private BookingAmountPOJO amountdata;
    /**
     * A separator drawn with the extra-guest row. Its visibility is always switched together with
     * rlExtraGuestFee, so the line never shows without the row.
     */
    private View lineExtraPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById returns views only
        // from the content view that is already set.
        setContentView(R.layout.activity_price_breakdown);
        // Sets the action bar title text and font through the shared preferences helper. The false
        // argument is passed through unchanged; what it controls is defined in that helper.
        PreferencesUtil.setupActionBarFont(PriceBreakdownActivity.this, getString(R.string.price_breakdown), getSupportActionBar(), false);

        // initViews has to come before the fill methods, which write straight into the fields it
        // assigns.
        initViews();

        // The cast assumes the sender stored a BookingAmountPOJO under the key "data". Both fill
        // methods then read from it without any check for null.
        amountdata = (BookingAmountPOJO) getIntent().getSerializableExtra("data");

        // The launching intent is expected to carry a "type" extra of "request" or "instant", and
        // the match is case-sensitive. Any other value fills nothing, leaving the layout as
        // inflated and with no click listeners attached.
        if (getIntent().getStringExtra("type").equals("request")) {
            putRequestBD();
        } else if (getIntent().getStringExtra("type").equals("instant")) {
            putInstantBD();
        }
    }

    /**
     * Binds every view field from activity_price_breakdown, using ids that share the apbd_ prefix.
     * It only looks views up and sets no text or visibility; all of that is left to the fill
     * methods.
     */
    private void initViews() {
        txtStayingPriceTitle = (TextView) findViewById(R.id.apbd_txtStayingPriceTitle);
        ivStayingPriceBD = (ImageView) findViewById(R.id.apbd_ivStayingPriceBD);
        txtStayingPrice = (TextView) findViewById(R.id.apbd_txtStayingPrice);
        lineExtraPrice = findViewById(R.id.apbd_lineExtraPrice);
        rlExtraGuestFee = (RelativeLayout) findViewById(R.id.apbd_rlExtraGuestFee);
        ivExtraGuestFeeBD = (ImageView) findViewById(R.id.apbd_ivExtraGuestFeeBD);
        txtExtraGuestFee = (TextView) findViewById(R.id.apbd_txtExtraGuestFee);
        ivCleaningFeeBD = (ImageView) findViewById(R.id.apbd_ivCleaningFeeBD);
        txtCleaningFee = (TextView) findViewById(R.id.apbd_txtCleaningFee);
        ivBistroStayServiceFeeBD = (ImageView) findViewById(R.id.apbd_ivBistroStayServiceFeeBD);
        txtBistroStayServiceFee = (TextView) findViewById(R.id.apbd_txtBistroStayServiceFee);
        ivSecurityDepositBD = (ImageView) findViewById(R.id.apbd_ivSecurityDepositBD);
        txtSecurityDeposit = (TextView) findViewById(R.id.apbd_txtSecurityDeposit);

        // These are the staying-price detail lines: the monthly group (sublet and monthly), the
        // weekly group (three lines) and the nightly group (sublet, weekend, special, calendar and
        // nightly), followed by the total.
        txtSPDTitle = (TextView) findViewById(R.id.apbd_txtSPDTitle);
        txtSPDMonthlyTitle = (TextView) findViewById(R.id.apbd_txtSPDMonthlyTitle);
        txtSPDSublet = (TextView) findViewById(R.id.apbd_txtSPDSublet);
        txtSPDMonthly = (TextView) findViewById(R.id.apbd_txtSPDMonthly);
        txtSPDWeeklyTitle = (TextView) findViewById(R.id.apbd_txtSPDWeeklyTitle);
        txtSPDOne = (TextView) findViewById(R.id.apbd_txtSPDOne);
        txtSPDTwo = (TextView) findViewById(R.id.apbd_txtSPDTwo);
        txtSPDThree = (TextView) findViewById(R.id.apbd_txtSPDThree);
        txtSPDNightlyTitle = (TextView) findViewById(R.id.apbd_txtSPDNightlyTitle);
        txtSPDNSublet = (TextView) findViewById(R.id.apbd_txtSPDNSublet);
        txtSPDWeekend = (TextView) findViewById(R.id.apbd_txtSPDWeekend);
        txtSPDSpecial = (TextView) findViewById(R.id.apbd_txtSPDSpecial);
        txtSPDCalendar = (TextView) findViewById(R.id.apbd_txtSPDCalendar);
        txtSPDNightly = (TextView) findViewById(R.id.apbd_txtSPDNightly);
        txtSPDTotalTitle = (TextView) findViewById(R.id.apbd_txtSPDTotalTitle);
        txtSPDTotal = (TextView) findViewById(R.id.apbd_txtSPDTotal);

        // These are the extra-guest detail lines: a price per guest for each period, the guest
        // count and the extra total.
        txtEGPDPricePerGuest = (TextView) findViewById(R.id.apbd_txtEGPDPricePerGuest);
        txtEGPDMonthly = (TextView) findViewById(R.id.apbd_txtEGPDMonthly);
        txtEGPDWeekly = (TextView) findViewById(R.id.apbd_txtEGPDWeekly);
        txtEGPDNightly = (TextView) findViewById(R.id.apbd_txtEGPDNightly);
        txtEGPDTotalGuestTitle = (TextView) findViewById(R.id.apbd_txtEGPDTotalGuestTitle);
        txtEGPDTotalGuest = (TextView) findViewById(R.id.apbd_txtEGPDTotalGuest);
        txtEGPDTotalExtraTitle = (TextView) findViewById(R.id.apbd_txtEGPDTotalExtraTitle);
        txtEGPDTotalExtra = (TextView) findViewById(R.id.apbd_txtEGPDTotalExtra);

        // These descriptions are toggled by the cleaning, service and deposit icons.
        txtCleaningFeeDesc = (TextView) findViewById(R.id.apbd_txtCleaningFeeDesc);
        txtBistroStayServiceFeeDesc = (TextView) findViewById(R.id.apbd_txtBistroStayServiceFeeDesc);
        txtSecurityDepositDesc = (TextView) findViewById(R.id.apbd_txtSecurityDepositDesc);

        // The outer panels and sub-groups whose visibility the fill methods and listeners switch.
        llSPD = (LinearLayout) findViewById(R.id.apbd_llSPD);
        llSPDMonthly = (LinearLayout) findViewById(R.id.apbd_llSPDMonthly);
        llSPDWeekly = (LinearLayout) findViewById(R.id.apbd_llSPDWeekly);
        llSPDNightly = (LinearLayout) findViewById(R.id.apbd_llSPDNightly);
        llEGPD = (LinearLayout) findViewById(R.id.apbd_llEGPD);
    }

    /**
     * Fills the screen for a booking request, which has the fullest breakdown. It writes the
     * headline amounts and builds the monthly, weekly and nightly parts of the staying-price
     * detail, showing only the parts with text. It then sets up the extra-guest section and
     * attaches the accordion listeners to all five icons. Every price arrives as a preformatted
     * string and is displayed as is; nothing is computed here.
     */
    private void putRequestBD() {
        BookingAmountRequestBook requestBook = amountdata.getRequestBook();
        BookingAmountExtraGuestFeeCal extraGuestFeeCal = amountdata.getExtraGuestFeeCal();
        // The guest count is kept as an int and converted to text further down, where it is placed
        // in the extra-guest detail.
        int guestNumber = amountdata.getGuestNumber();
        // The already formatted extra-guest total. Its text decides whether the extra-guest row
        // appears at all.
        String extraGuestFee = amountdata.getExtraGuestFee();

        // In request mode the staying row has a fixed title from resources. Instant mode puts the
        // per-day price text in this slot instead.
        txtStayingPriceTitle.setText(R.string.staying_price_total);
        txtStayingPrice.setText(requestBook.getPriceTotal());
        txtCleaningFee.setText(requestBook.getCleaningFee());
        txtBistroStayServiceFee.setText(requestBook.getServiceFee());
        txtSecurityDeposit.setText(requestBook.getSecurityDeposit());

        // In this mode the icon is made visible so the staying-price detail can be expanded.
        // Instant mode sets the same icon to INVISIBLE.
        ivStayingPriceBD.setVisibility(View.VISIBLE);

        // The monthly group is shown when at least one of its two prices is non-empty. Inside it,
        // each line is shown only if its own string has text. For example, sublet "" with monthly
        // "$900" shows the group with just the monthly line. The getters are dereferenced
        // directly, so getMonthCal and its strings must not be null.
        if (requestBook.getMonthCal().getSubletprice().length() > 0 || requestBook.getMonthCal().getMonthlyPrices().length() > 0) {
            llSPDMonthly.setVisibility(View.VISIBLE);
            if (requestBook.getMonthCal().getSubletprice().length() > 0) {
                txtSPDSublet.setText(requestBook.getMonthCal().getSubletprice());
                txtSPDSublet.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so a hidden line holds no text.
                txtSPDSublet.setText("");
                txtSPDSublet.setVisibility(View.GONE);
            }
            if (requestBook.getMonthCal().getMonthlyPrices().length() > 0) {
                txtSPDMonthly.setText(requestBook.getMonthCal().getMonthlyPrices());
                txtSPDMonthly.setVisibility(View.VISIBLE);
            } else {
                txtSPDMonthly.setText("");
                txtSPDMonthly.setVisibility(View.GONE);
            }
        } else {
            llSPDMonthly.setVisibility(View.GONE);
        }
        // The weekly group follows the same rule across its three lines: the group is visible when
        // any of One, Two or Three has text, and each line is visible only when its own value
        // does.
        if (requestBook.getWeekCal().getOne().length() > 0 || requestBook.getWeekCal().getTwo().length() > 0 || requestBook.getWeekCal().getThree().length() > 0) {
            llSPDWeekly.setVisibility(View.VISIBLE);
            if (requestBook.getWeekCal().getOne().length() > 0) {
                txtSPDOne.setText(requestBook.getWeekCal().getOne());
                txtSPDOne.setVisibility(View.VISIBLE);
            } else {
                txtSPDOne.setText("");
                txtSPDOne.setVisibility(View.GONE);
            }
            if (requestBook.getWeekCal().getTwo().length() > 0) {
                txtSPDTwo.setText(requestBook.getWeekCal().getTwo());
                txtSPDTwo.setVisibility(View.VISIBLE);
            } else {
                txtSPDTwo.setText("");
                txtSPDTwo.setVisibility(View.GONE);
            }
            if (requestBook.getWeekCal().getThree().length() > 0) {
                txtSPDThree.setText(requestBook.getWeekCal().getThree());
                txtSPDThree.setVisibility(View.VISIBLE);
            } else {
                txtSPDThree.setText("");
                txtSPDThree.setVisibility(View.GONE);
            }
        } else {
            llSPDWeekly.setVisibility(View.GONE);
        }
        // The nightly group covers five price kinds and is shown when any one of them is
        // non-empty. If all five are empty, the whole group is GONE and its individual lines are
        // left as they were in the layout.
        if (requestBook.getDayCal().getSubletPrice().length() > 0
                || requestBook.getDayCal().getWeekendPrice().length() > 0
                || requestBook.getDayCal().getSpecialPrice().length() > 0
                || requestBook.getDayCal().getCalendarPrice().length() > 0
                || requestBook.getDayCal().getNightlyPrice().length() > 0) {

            llSPDNightly.setVisibility(View.VISIBLE);
            if (requestBook.getDayCal().getSubletPrice().length() > 0) {
                txtSPDNSublet.setText(requestBook.getDayCal().getSubletPrice());
                txtSPDNSublet.setVisibility(View.VISIBLE);
            } else {
                txtSPDNSublet.setText("");
                txtSPDNSublet.setVisibility(View.GONE);
            }
            if (requestBook.getDayCal().getWeekendPrice().length() > 0) {
                txtSPDWeekend.setText(requestBook.getDayCal().getWeekendPrice());
                txtSPDWeekend.setVisibility(View.VISIBLE);
            } else {
                txtSPDWeekend.setText("");
                txtSPDWeekend.setVisibility(View.GONE);
            }
            if (requestBook.getDayCal().getSpecialPrice().length() > 0) {
                txtSPDSpecial.setText(requestBook.getDayCal().getSpecialPrice());
                txtSPDSpecial.setVisibility(View.VISIBLE);
            } else {
                txtSPDSpecial.setText("");
                txtSPDSpecial.setVisibility(View.GONE);
            }
            if (requestBook.getDayCal().getCalendarPrice().length() > 0) {
                txtSPDCalendar.setText(requestBook.getDayCal().getCalendarPrice());
                txtSPDCalendar.setVisibility(View.VISIBLE);
            } else {
                txtSPDCalendar.setText("");
                txtSPDCalendar.setVisibility(View.GONE);
            }
            if (requestBook.getDayCal().getNightlyPrice().length() > 0) {
                txtSPDNightly.setText(requestBook.getDayCal().getNightlyPrice());
                txtSPDNightly.setVisibility(View.VISIBLE);
            } else {
                txtSPDNightly.setText("");
                txtSPDNightly.setVisibility(View.GONE);
            }
        } else {
            llSPDNightly.setVisibility(View.GONE);
        }

        // The detail total repeats the headline staying price, so the two always match.
        txtSPDTotal.setText(requestBook.getPriceTotal());

        // The extra-guest section needs at least one non-empty per-period price in
        // extraGuestFeeCal; otherwise the row and its separator are hidden in the else branch
        // below. This check is made before the fee string is looked at.
        if (extraGuestFeeCal.getNightly().length() > 0 || extraGuestFeeCal.getWeekly().length() > 0 || extraGuestFeeCal.getMonthly().length() > 0) {
            // The "$0" test compares exact text, ignoring case. So "$0" hides the row, while a
            // value such as "$0.00" or "$15" would show it. When the row is hidden this way, no
            // click listener is set on ivExtraGuestFeeBD.
            if (extraGuestFee.equalsIgnoreCase("$0")) {
                rlExtraGuestFee.setVisibility(View.GONE);
                lineExtraPrice.setVisibility(View.GONE);
            } else {
                rlExtraGuestFee.setVisibility(View.VISIBLE);
                lineExtraPrice.setVisibility(View.VISIBLE);
                // The same fee string is used twice: as the headline amount here, and again as the
                // extra total inside the detail.
                txtExtraGuestFee.setText(extraGuestFee);

                if (extraGuestFeeCal.getMonthly().length() > 0) {
                    txtEGPDMonthly.setText(extraGuestFeeCal.getMonthly());
                    txtEGPDMonthly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDMonthly.setText("");
                    txtEGPDMonthly.setVisibility(View.GONE);
                }
                if (extraGuestFeeCal.getWeekly().length() > 0) {
                    txtEGPDWeekly.setText(extraGuestFeeCal.getWeekly());
                    txtEGPDWeekly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDWeekly.setText("");
                    txtEGPDWeekly.setVisibility(View.GONE);
                }
                if (extraGuestFeeCal.getNightly().length() > 0) {
                    txtEGPDNightly.setText(extraGuestFeeCal.getNightly());
                    txtEGPDNightly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDNightly.setText("");
                    txtEGPDNightly.setVisibility(View.GONE);
                }
                // The empty-string concatenation turns the int into text. Passing the int directly
                // to setText would select the overload that treats it as a string resource id.
                txtEGPDTotalGuest.setText("" + guestNumber);
                txtEGPDTotalExtra.setText(extraGuestFee);

                // This listener is attached only when the row is visible. Opening the extra-guest
                // detail collapses the staying-price detail and all three fee descriptions and
                // resets their icons. Tapping while the detail is open collapses only this
                // section.
                ivExtraGuestFeeBD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel's current visibility is the only open/closed state. No
                        // separate flag is kept, so anything else that changes the visibility also
                        // changes how the next tap behaves.
                        if (llEGPD.getVisibility() == View.GONE) {
                            llSPD.setVisibility(View.GONE);
                            ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            llEGPD.setVisibility(View.VISIBLE);
                            ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                            txtCleaningFeeDesc.setVisibility(View.GONE);
                            ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                            ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            txtSecurityDepositDesc.setVisibility(View.GONE);
                            ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                        } else {
                            llEGPD.setVisibility(View.GONE);
                            ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                        }
                    }
                });
            }
        } else {
            rlExtraGuestFee.setVisibility(View.GONE);
            lineExtraPrice.setVisibility(View.GONE);
        }

        // Toggles the staying-price detail. When it opens, the other four sections are closed, so
        // after any opening tap only this section is expanded. Closing it touches only its own
        // panel and icon.
        ivStayingPriceBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE means closed. A panel that is VISIBLE or INVISIBLE counts as open and is
                // collapsed by this tap.
                if (llSPD.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.VISIBLE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // Opens the cleaning fee description and collapses the other four sections, or collapses
        // only this description if it is already open. The same five-way pattern is repeated in
        // every listener.
        ivCleaningFeeBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtCleaningFeeDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.VISIBLE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // The same accordion rule, for the service fee description. Its branch order matches the
        // other listeners, so only the target's line differs: it is set to VISIBLE with the
        // expand-less icon.
        ivBistroStayServiceFeeBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtBistroStayServiceFeeDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.VISIBLE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // The same accordion rule, for the security deposit description. As with the other four,
        // closing one section never opens another.
        ivSecurityDepositBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSecurityDepositDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.VISIBLE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                } else {
                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });
    }

    /**
     * Fills the screen for an instant booking. It uses the instant-book amounts and hides the
     * staying-price expand icon, and it leaves the monthly, weekly and nightly detail lines as
     * inflated. The extra-guest section and the five listeners are set up in the same way as in
     * putRequestBD.
     */
    private void putInstantBD() {
        BookingAmountInstantBook instantBook = amountdata.getInstantBook();
        BookingAmountExtraGuestFeeCal extraGuestFeeCal = amountdata.getExtraGuestFeeCal();
        int guestNumber = amountdata.getGuestNumber();
        String extraGuestFee = amountdata.getExtraGuestFee();

        // In this mode the title slot shows the per-day price text from the instant booking,
        // replacing the fixed title used for requests.
        txtStayingPriceTitle.setText(instantBook.getDailyInstantPricePerday());
        txtStayingPrice.setText(instantBook.getPriceTotalInstant());
        txtCleaningFee.setText(instantBook.getCleaningFeeIns());
        txtBistroStayServiceFee.setText(instantBook.getServiceFeeInstant());
        txtSecurityDeposit.setText(instantBook.getSecurityDepositIns());
        // INVISIBLE hides the icon but keeps its space in the layout, so the row keeps the same
        // alignment as in request mode.
        ivStayingPriceBD.setVisibility(View.INVISIBLE);

        // The same two-step gate as for requests: at least one per-period extra-guest price must
        // be non-empty, and the fee must not read "$0".
        if (extraGuestFeeCal.getNightly().length() > 0 || extraGuestFeeCal.getWeekly().length() > 0 || extraGuestFeeCal.getMonthly().length() > 0) {
            // Exact text comparison. Only a fee written as "$0" hides the row and its separator.
            if (extraGuestFee.equalsIgnoreCase("$0")) {
                rlExtraGuestFee.setVisibility(View.GONE);
                lineExtraPrice.setVisibility(View.GONE);
            } else {
                rlExtraGuestFee.setVisibility(View.VISIBLE);
                lineExtraPrice.setVisibility(View.VISIBLE);
                txtExtraGuestFee.setText(extraGuestFee);

                if (extraGuestFeeCal.getMonthly().length() > 0) {
                    txtEGPDMonthly.setText(extraGuestFeeCal.getMonthly());
                    txtEGPDMonthly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDMonthly.setText("");
                    txtEGPDMonthly.setVisibility(View.GONE);
                }
                if (extraGuestFeeCal.getWeekly().length() > 0) {
                    txtEGPDWeekly.setText(extraGuestFeeCal.getWeekly());
                    txtEGPDWeekly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDWeekly.setText("");
                    txtEGPDWeekly.setVisibility(View.GONE);
                }
                if (extraGuestFeeCal.getNightly().length() > 0) {
                    txtEGPDNightly.setText(extraGuestFeeCal.getNightly());
                    txtEGPDNightly.setVisibility(View.VISIBLE);
                } else {
                    txtEGPDNightly.setText("");
                    txtEGPDNightly.setVisibility(View.GONE);
                }
                // Same conversion as in request mode: the guest count becomes text so that setText
                // does not look it up as a resource id.
                txtEGPDTotalGuest.setText("" + guestNumber);
                txtEGPDTotalExtra.setText(extraGuestFee);

                // Attached only when the extra-guest row is shown. It behaves the same as the
                // request-mode listener, opening the extra-guest detail and collapsing everything
                // else.
                ivExtraGuestFeeBD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (llEGPD.getVisibility() == View.GONE) {
                            llSPD.setVisibility(View.GONE);
                            ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            llEGPD.setVisibility(View.VISIBLE);
                            ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                            txtCleaningFeeDesc.setVisibility(View.GONE);
                            ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                            ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                            txtSecurityDepositDesc.setVisibility(View.GONE);
                            ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                        } else {
                            llEGPD.setVisibility(View.GONE);
                            ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                        }
                    }
                });
            }
        } else {
            rlExtraGuestFee.setVisibility(View.GONE);
            lineExtraPrice.setVisibility(View.GONE);
        }

        // This listener is set in instant mode too, although the icon it hangs on was made
        // INVISIBLE above. Its body is identical to the request-mode version.
        ivStayingPriceBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llSPD.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.VISIBLE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // The cleaning fee toggle, with the same five-section reset as in request mode.
        ivCleaningFeeBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtCleaningFeeDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.VISIBLE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // The service fee toggle. Opening it closes the two detail panels and the other two
        // descriptions.
        ivBistroStayServiceFeeBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtBistroStayServiceFeeDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.VISIBLE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));

                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                } else {
                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });

        // The security deposit toggle. It completes the accordion, so every tap that opens a
        // section leaves that section as the only one expanded.
        ivSecurityDepositBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSecurityDepositDesc.getVisibility() == View.GONE) {
                    llSPD.setVisibility(View.GONE);
                    ivStayingPriceBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    llEGPD.setVisibility(View.GONE);
                    ivExtraGuestFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtCleaningFeeDesc.setVisibility(View.GONE);
                    ivCleaningFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtBistroStayServiceFeeDesc.setVisibility(View.GONE);
                    ivBistroStayServiceFeeBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));

                    txtSecurityDepositDesc.setVisibility(View.VISIBLE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                } else {
                    txtSecurityDepositDesc.setVisibility(View.GONE);
                    ivSecurityDepositBD.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more));
                }
            }
        });
    }

    /**
     * Wraps the base context with the language saved in preferences so that resources resolve in
     * that locale. The wrapping has to happen before super.attachBaseContext, because the base
     * context is attached only once.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrapper is applied only on Android N (API 24) and later. Earlier versions
        // pass newBase through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = MyContextWrapper.wrap(newBase, PreferencesUtil.with(PriceBreakdownActivity.this).readString("language_abbr"));
        }
        // The possibly wrapped context becomes the activity's base, and every later getString and
        // getResources call resolves through it.
        super.attachBaseContext(newBase);
    }
}
