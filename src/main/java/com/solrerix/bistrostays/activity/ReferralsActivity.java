/*
 * Hosts three referral tabs (inviting friends, the list of everyone invited, and sharing a link)
 * in a ViewPager tied to a TabLayout. onCreate reads the user, currency and language ids from
 * preferences, and getData posts them to the invite endpoint. On success the returned link and
 * terms go into the public LINK and TERMS fields. As the pager scrolls, the tab icons switch
 * between black for the current page and gray for the others.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ViewPagerAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.AllInvitedFragment;
import com.solrerix.bistrostays.fragments.InviteFriendsFragment;
import com.solrerix.bistrostays.fragments.ShareLinkFragment;
import com.solrerix.bistrostays.pojo.InviteLinkPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ReferralsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    ArrayList<Fragment> fragmentArrayList;
    private String user_id, currency_id, language_id;
    private Toolbar toolbar;
    /**
     * Initial icons for tabs 0 to 2, applied by setupTabIcons; their order must match the fragment
     * order built in onCreate.
     */
    private int[] tabIcons = {
            R.drawable.invite_friend_gray,
            R.drawable.invite_all_black,
            R.drawable.share_gray,

    };

    /**
     * Both stay empty strings until the invite request succeeds, and a failed request leaves them
     * as they were.
     */
    public String LINK = "", TERMS = "";

    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrals);
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        PreferencesUtil.setupActionBarFont(this, getString(R.string.referrals), getSupportActionBar(), false);
        setupNavigationToolbar();

        // Needs user_id, currency_id and language_id, so it must come after the preference reads
        // above; its result touches only LINK, TERMS or a toast, not the pager.
        getData();

        viewPager = (ViewPager) findViewById(R.id.ar_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.ar_tabs);
        // TabLayout builds its tabs from the pager's adapter and refreshes when one is set, so the
        // tabs appear once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);

        // List order fixes tab order (0 invite, 1 all invited, 2 share), which tabIcons and the
        // scroll listener's positions rely on.
        fragmentArrayList = new ArrayList<>();
        InviteFriendsFragment invite = new InviteFriendsFragment();
        AllInvitedFragment all = new AllInvitedFragment();
        ShareLinkFragment share = new ShareLinkFragment();
        fragmentArrayList.add(invite);
        fragmentArrayList.add(all);
        fragmentArrayList.add(share);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so while swiping from page 0
                // to page 1 the icons keep showing page 0 until position becomes 1; each branch
                // recolours all three tabs.
                if (position == 0) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.invite_friend_black);
                    tabLayout.getTabAt(1).setIcon(R.drawable.invite_all_gray);
                    tabLayout.getTabAt(2).setIcon(R.drawable.share_gray);
                } else if (position == 1) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.invite_friend_gray);
                    tabLayout.getTabAt(1).setIcon(R.drawable.invite_all_black);
                    tabLayout.getTabAt(2).setIcon(R.drawable.share_gray);
                } else if (position == 2) {
                    tabLayout.getTabAt(0).setIcon(R.drawable.invite_friend_gray);
                    tabLayout.getTabAt(1).setIcon(R.drawable.invite_all_gray);
                    tabLayout.getTabAt(2).setIcon(R.drawable.share_black);
                }
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


        // Runs after setAdapter so getTabAt(0) to getTabAt(2) return existing tabs; before that
        // the tab list is empty.
        setupTabIcons();

    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button opens NavigationActivity tagged with this screen's simple class name under
        // "activity_name".
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("activity_name", ReferralsActivity.class.getSimpleName());
            startActivity(intent);
        }
        // Still delegates to super, so other menu items get the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void getData() {
        // key and value are parallel lists: the i-th key is sent with the i-th value, so both must
        // keep the same order and length; "action" selects the server operation, here
        // "invite_link".
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        key.addAll(Arrays.asList("user_id", "currencyId", "langApiId",
                "action"));
        value.addAll(Arrays.asList(user_id, currency_id, language_id,
                "invite_link"));
        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/invite.php", key, value,
                InviteLinkPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object jsonString) {

                // The flag decides the result type: an InviteLinkPOJO on success, a message String
                // on failure, so each cast must match its branch.
                if (isSuccess) {
                    InviteLinkPOJO inviteLinkPOJO = (InviteLinkPOJO) jsonString;
                    LINK = inviteLinkPOJO.getLink();
                    TERMS = inviteLinkPOJO.getTerm_condition();
                    Log.e("TERMS",TERMS);


                } else {
                    String msg = (String) jsonString;
                    Log.d("Message", msg);
                    // Failure shows the returned message as a toast; LINK and TERMS keep their
                    // earlier values.
                    ToastUtils.getInstance().showToast(ReferralsActivity.this, msg, 0);
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate; from N on the context is wrapped with the saved "language_abbr" so
        // resources load in that language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
