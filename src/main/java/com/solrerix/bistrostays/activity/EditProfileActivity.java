/*
 * Lets the user edit a profile split across three fragments shown in a vertical pager, with three
 * icon buttons to switch between them. onCreate reads the user, language and currency ids, sets up
 * the pager and icons, and fetches the profile. Only a successful fetch creates the fragments,
 * builds the pager adapter and hands every fragment the same profile object. Pager positions
 * follow the order in which the fragments are added: 0 about me, 1 video, 2 verification. The icon
 * handlers rely on that order. Sign-in results are forwarded to the verification fragment, and
 * leaving the video page stops its playback.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ViewPagerAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.AboutMeFragment;
import com.solrerix.bistrostays.fragments.VerificationFragment;
import com.solrerix.bistrostays.fragments.VideoFragment;
import com.solrerix.bistrostays.pojo.EditUserProfilePOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.SocialMediaConnection;
import com.solrerix.bistrostays.utils.ToastUtils;
import com.solrerix.bistrostays.utils.VerticalViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class EditProfileActivity extends BaseActivity {
    private VerticalViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Its order defines the pager positions that the icon handlers select.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private AboutMeFragment aboutMeFragment;
    private VideoFragment videoFragment;
    private VerificationFragment verificationFragment;
    private ImageView ivAbout, ivVideo, ivVerification;
    private String user_id, currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        user_id = PreferencesUtil.with(EditProfileActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(EditProfileActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(EditProfileActivity.this).readString("language_id");

        PreferencesUtil.setupActionBarFont(EditProfileActivity.this, getString(R.string.edit_profile), getSupportActionBar(), false);

        ivAbout = (ImageView) findViewById(R.id.edit_profile_about_image);
        ivVideo = (ImageView) findViewById(R.id.edit_profile_video_image);
        ivVerification = (ImageView) findViewById(R.id.edit_profile_verification_image);

        viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
        // A limit of 3 covers all three pages, so the pager keeps every page's fragment alive
        // while another page is shown.
        viewPager.setOffscreenPageLimit(3);

        getUserDetails();

        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon handler shows its own icon in black and the other two in gray, then
                // moves the pager to the matching position. Swiping the pager does not change the
                // icons.
                updateIcons(ivAbout, R.drawable.about_me_black);
                updateIcons(ivVideo, R.drawable.video_gray);
                updateIcons(ivVerification, R.drawable.verification_gray);

                viewPager.setCurrentItem(0);
            }
        });

        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIcons(ivAbout, R.drawable.about_me_gray);
                updateIcons(ivVideo, R.drawable.video_black);
                updateIcons(ivVerification, R.drawable.verification_gray);

                viewPager.setCurrentItem(1);
            }
        });

        ivVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIcons(ivAbout, R.drawable.about_me_gray);
                updateIcons(ivVideo, R.drawable.video_gray);
                updateIcons(ivVerification, R.drawable.verification_black);

                viewPager.setCurrentItem(2);
            }
        });
        
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Stop the video when leaving the video page
                if (pos != 1) {
                    videoFragment.stopPlay();
                }
            }
        });
    }

    /**
     * Replaces the icon's image with the given drawable resource, loaded through ContextCompat
     * against this activity.
     */
    private void updateIcons(ImageView iv, int drawable) {
        iv.setImageDrawable(ContextCompat.getDrawable(EditProfileActivity.this, drawable));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results started from the verification page come back to this hosting activity. Those
        // matching the two literal request codes or the Facebook sign-in code are passed on to the
        // verification fragment, and all others are ignored here.
        if (requestCode == 9001 || requestCode == SocialMediaConnection.RC_SIGN_IN_FACEBOOK ||
                requestCode == 3672) {
            verificationFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getUserDetails() {
        ArrayList<String> requestName = new ArrayList<>();
        ArrayList<String> requestValue = new ArrayList<>();
        requestName.addAll(Arrays.asList("action", "id", "langApiId", "currencyId"));
        requestValue.addAll(Arrays.asList("getprofile", user_id, language_id, currency_id));
        new ParseJSON(EditProfileActivity.this, "https://api.example/bistrostays_v4/webservice-nct/user_profile.php", requestName, requestValue, EditUserProfilePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    EditUserProfilePOJO editUserProfilePOJO = (EditUserProfilePOJO) object;
                    // The fragments and the adapter are built only after a successful fetch.
                    // Before that, or after a failure, the pager has no adapter and the icons have
                    // no page to switch to.
                    aboutMeFragment = new AboutMeFragment();
                    verificationFragment = new VerificationFragment();
                    videoFragment = new VideoFragment();

                    fragmentArrayList.add(aboutMeFragment);
                    fragmentArrayList.add(videoFragment);
                    fragmentArrayList.add(verificationFragment);

                    // The adapter gets the fragments in list order, so index 1 is the video page
                    // checked in onPageSelected.
                    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
                    viewPager.setAdapter(viewPagerAdapter);
                    
                    // Each fragment receives the same profile object, set after the adapter is
                    // attached to the pager.
                    aboutMeFragment.setEditUserProfilePOJO(editUserProfilePOJO);
                    videoFragment.setEditUserProfilePOJO(editUserProfilePOJO);
                    verificationFragment.setEditUserProfilePOJO(editUserProfilePOJO);
                } else {
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(EditProfileActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to ProfileActivity. CLEAR_TOP removes any activities above an
        // existing ProfileActivity in the task, and finish() closes this screen too.
        Intent intent = new Intent(EditProfileActivity.this, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped with the stored language abbreviation so
        // resources load in that language; older versions keep the unwrapped context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(EditProfileActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
