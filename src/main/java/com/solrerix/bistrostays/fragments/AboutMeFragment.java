package com.solrerix.bistrostays.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.LanguagesAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.LanguageInterface;
import com.solrerix.bistrostays.model.EditUserProfileModel;
import com.solrerix.bistrostays.model.LanguagesModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.EditUserProfilePOJO;
import com.solrerix.bistrostays.pojo.LanguagePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Page 0 of the edit-profile pager: edits the user's name, gender, date of birth, location, work,
 * school, description and spoken languages, and saves them with user_profile.php editprofile. A
 * successful save closes the screen with RESULT_OK so the profile reloads. The languages to add
 * come from user_profile.php languageList; a tap adds one (LanguagesAdapter), a tap on the chosen
 * ones puts them back.
 */
public class AboutMeFragment extends Fragment implements LanguageInterface {

    private View mainView;
    private EditText etFirstName, etLastName, etGender, etDob, etLocation, etWork, etSchool, etAboutMe;
    private Button btnSave;
    private TextView tvLanguages;
    private RecyclerView rvLanguages;
    /**
     * Every language the server offers (null until it has answered), and the user's choice.
     */
    private ArrayList<LanguagesModel> allLanguages;
    private final ArrayList<LanguagesModel> chosenLanguages = new ArrayList<>();
    private final ArrayList<LanguagesModel> otherLanguages = new ArrayList<>();
    private EditUserProfilePOJO editUserProfilePOJO;
    private String user_id, currency_id, language_id;

    public AboutMeFragment() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_about_me, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        etFirstName = (EditText) mainView.findViewById(R.id.fam_first_name);
        etLastName = (EditText) mainView.findViewById(R.id.fam_last_name);
        etGender = (EditText) mainView.findViewById(R.id.fam_gender);
        etDob = (EditText) mainView.findViewById(R.id.fam_dob);
        etLocation = (EditText) mainView.findViewById(R.id.fam_location);
        etWork = (EditText) mainView.findViewById(R.id.fam_work);
        etSchool = (EditText) mainView.findViewById(R.id.fam_school);
        etAboutMe = (EditText) mainView.findViewById(R.id.fam_about_me);
        btnSave = (Button) mainView.findViewById(R.id.fam_save);
        tvLanguages = (TextView) mainView.findViewById(R.id.fam_languages);
        rvLanguages = (RecyclerView) mainView.findViewById(R.id.fam_language_list);
        rvLanguages.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLanguages.setAdapter(new LanguagesAdapter(otherLanguages, this));
        tvLanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosenLanguages.clear();
                showLanguages();
            }
        });
        getLanguages();

        // The date is picked, not typed, so it always reaches the server as yyyy-MM-dd.
        etDob.setFocusable(false);
        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    saveProfile();
                }
            }
        });

        // The profile may arrive before or after the views exist.
        if (editUserProfilePOJO != null) {
            fillViews();
        }
        return mainView;
    }

    public void setEditUserProfilePOJO(EditUserProfilePOJO editUserProfilePOJO) {
        this.editUserProfilePOJO = editUserProfilePOJO;
        if (mainView != null) {
            fillViews();
        }
    }

    private void fillViews() {
        EditUserProfileModel data = editUserProfilePOJO.getData();
        if (data == null) {
            return;
        }
        etFirstName.setText(data.getFname());
        etLastName.setText(data.getLname());
        etGender.setText(data.getGender());
        etDob.setText(data.getDob());
        etLocation.setText(data.getHost_location());
        etWork.setText(data.getWork());
        etSchool.setText(data.getSchool());
        etAboutMe.setText(data.getDescription());
        chosenLanguages.clear();
        if (data.getSpoken_languages() != null) {
            chosenLanguages.addAll(data.getSpoken_languages());
        }
        showLanguages();
    }

    private void getLanguages() {
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("action", "langApiId", "currencyId"));
        ArrayList<String> values = new ArrayList<>(Arrays.asList("languageList", language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.example/webservice/user_profile.php", keys, values, LanguagePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    allLanguages = new ArrayList<>(((LanguagePOJO) result).getLanguages());
                    showLanguages();
                } else {
                    ToastUtils.getInstance().showToast(getActivity(), (String) result, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Shows the chosen languages, and offers the others.
     */
    private void showLanguages() {
        StringBuilder names = new StringBuilder();
        for (LanguagesModel language : chosenLanguages) {
            names.append(names.length() > 0 ? ", " : "").append(language.getName());
        }
        tvLanguages.setText(names);
        otherLanguages.clear();
        if (allLanguages != null) {
            for (LanguagesModel language : allLanguages) {
                if (!isChosen(language)) {
                    otherLanguages.add(language);
                }
            }
        }
        rvLanguages.getAdapter().notifyDataSetChanged();
    }

    private boolean isChosen(LanguagesModel language) {
        for (LanguagesModel chosen : chosenLanguages) {
            if (chosen.getId().equals(language.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void languageUpdated(LanguagesModel languagesValue) {
        chosenLanguages.add(languagesValue);
        StringBuilder names = new StringBuilder(tvLanguages.getText());
        tvLanguages.setText(names.append(names.length() > 0 ? ", " : "").append(languagesValue.getName()));
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                etDob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Only the names are required.
     */
    private boolean isValid() {
        boolean valid = true;
        if (etLastName.getText().toString().trim().isEmpty()) {
            etLastName.setError(getString(R.string.enter_last_name));
            valid = false;
        }
        if (etFirstName.getText().toString().trim().isEmpty()) {
            etFirstName.setError(getString(R.string.enter_first_name));
            valid = false;
        }
        return valid;
    }

    private void saveProfile() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "fname", "lname", "gender", "dob", "location",
                "work", "school", "aboutme", "languages", "langApiId", "currencyId"));
        StringBuilder languageIds = new StringBuilder();
        for (LanguagesModel language : chosenLanguages) {
            languageIds.append(languageIds.length() > 0 ? "," : "").append(language.getId());
        }
        values.addAll(Arrays.asList("editprofile", user_id,
                etFirstName.getText().toString().trim(),
                etLastName.getText().toString().trim(),
                etGender.getText().toString().trim(),
                etDob.getText().toString().trim(),
                etLocation.getText().toString().trim(),
                etWork.getText().toString().trim(),
                etSchool.getText().toString().trim(),
                etAboutMe.getText().toString().trim(),
                languageIds.toString(),
                language_id, currency_id));

        new ParseJSON(getActivity(), "https://api.example/webservice/user_profile.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(getActivity(), authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
