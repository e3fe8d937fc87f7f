/*
 * Lets a signed-in user change their password and pick a language and currency, keeping those
 * choices in PreferencesUtil. onCreateView reads the saved user, currency and language ids once,
 * wires both spinners and the button, then starts getLangCurrSet, which fills the spinners from
 * the server and moves each one to its saved id. A spinner pick writes its model's fields back to
 * preferences, and a language pick after the first also restarts the host activity. The button
 * runs isValidate and, only when it passes, updatePassword, which sends the trimmed passwords with
 * the ids captured at view creation.
 */
package com.solrerix.bistrostays.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.DefaultCurrModel;
import com.solrerix.bistrostays.model.DefaultLangModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.LangCurrPOJO;
import com.solrerix.bistrostays.utils.BistroApplication;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ChangePasswordFragment extends Fragment {

    Button btnChangePass;
    EditText edtOldPass, edtNewPass, edtConfPass;

    private Spinner languageSpinner,currencySpinner;
    /**
     * Both lists are only appended to (addAll in getLangCurrSet) and serve as the backing data of
     * the spinner adapters.
     */
    private ArrayList<DefaultCurrModel> currencyArrayList=new ArrayList<>();
    private ArrayList<DefaultLangModel> languageArrayList=new ArrayList<>();
    /**
     * Read once in onCreateView; later spinner picks update preferences but not these fields, so
     * updatePassword sends the values read when the view was built.
     */
    private String user_id, currency_id, language_id;

    /**
     * Starts true so the first language callback, which fires when the spinner is first populated
     * or given a selection, only saves the choice and does not restart the activity.
     */
    boolean isFtym=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        edtOldPass = (EditText) view.findViewById(R.id.fcp_oldpass);
        edtNewPass = (EditText) view.findViewById(R.id.fcp_newpass);
        edtConfPass = (EditText) view.findViewById(R.id.fcp_confpass);
        btnChangePass = (Button) view.findViewById(R.id.fcp_btnChangePassword);
        languageSpinner = (Spinner) view.findViewById(R.id.language_spinner);
        currencySpinner = (Spinner) view.findViewById(R.id.currency_spinner);

        /*-------------------currency select spinner-----------------*/
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The item is read from the spinner rather than from the position argument; both
                // point at the same entry of currencyArrayList.
                DefaultCurrModel currModel= (DefaultCurrModel) currencySpinner.getSelectedItem();
                PreferencesUtil.with(getActivity()).write("currency_name", currModel.getCurrencyName());
                PreferencesUtil.with(getActivity()).write("currency_id", currModel.getCurrencyId());
                PreferencesUtil.with(getActivity()).write("currency_symbol", currModel.getCurrencySymbol());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*------------------language change spinner-----------------*/

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DefaultLangModel langModel= (DefaultLangModel) languageSpinner.getSelectedItem();
                // Maps the server title to a locale code, e.g. "Arabic" gives "ar". The French
                // match is a case-sensitive prefix while the others ignore case, and a title
                // matching none leaves abbr null, which is then passed on and stored as is.
                String abbr = null;
                if(langModel.getLanguageTitle().equalsIgnoreCase("english")){
                    abbr = "en";
                } else if(langModel.getLanguageTitle().equalsIgnoreCase("arabic")){
                    abbr = "ar";
                } else if(langModel.getLanguageTitle().startsWith("Fran")){
                    abbr = "fr";
                } else if(langModel.getLanguageTitle().equalsIgnoreCase("portuguese")){
                    abbr = "pt";
                } else if(langModel.getLanguageTitle().equalsIgnoreCase("spanish")){
                    abbr = "es";
                }
                // Applies the locale change only on API levels up to N (24); newer levels just
                // store the choice.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    BistroApplication.getInstance().changeLang(abbr);
                }
                Log.e("LOCALE CHECK", " "+abbr);
                PreferencesUtil.with(getActivity()).write("language_id", langModel.getLanguageId());
                PreferencesUtil.with(getActivity()).write("language_abbr", abbr);
                PreferencesUtil.with(getActivity()).write("language_name", langModel.getLanguageTitle());

                // Without this flag the callback fired by filling the spinner would restart the
                // activity, whose new fragment would fill the spinner again and restart once more.
                // Later picks finish the activity and relaunch its own intent, so the screen is
                // rebuilt in the new language.
                if (isFtym){
                    isFtym=false;
                }else {
                    Intent intent=getActivity().getIntent();
                    getActivity().finish();
                    startActivity(intent);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValidate()){
                    updatePassword();
                }
            }
        });

        getLangCurrSet();

        return view;
    }

    /**
     * Runs every check in turn instead of stopping at the first failure, so several fields can
     * show errors at once. Because the old-password checks run last, the focus ends on the
     * earliest failing field in form order. Within a field the later check's message wins: an
     * empty new password first gets not_valid_password, then enter_new_pass replaces it.
     */
    private boolean isValidate() {

        boolean isValid = false;

        // Compared after trimming, so a new password "abc123" matches a confirmation " abc123 ".
        if (!edtConfPass.getText().toString().trim().equals(edtNewPass.getText().toString().trim())) {

            edtConfPass.setError(getString(R.string.password_match_err));
        }

        if (edtConfPass.getText().toString().isEmpty()) {

            edtConfPass.setError(getString(R.string.enter_conf_pass));
            edtConfPass.requestFocus();
        }

        // Length is counted after trimming: "  abc  " trims to 3 characters and fails.
        if (edtNewPass.getText().toString().trim().length() < 6) {

            edtNewPass.setError(getString(R.string.not_valid_password));
            edtNewPass.requestFocus();
        }

        if (edtNewPass.getText().toString().trim().isEmpty()) {

            edtNewPass.setError(getString(R.string.enter_new_pass));
            edtNewPass.requestFocus();
        }

        if (edtOldPass.getText().toString().trim().length() < 6) {

            edtOldPass.setError(getString(R.string.not_valid_password));
            edtOldPass.requestFocus();
        }

        if (edtOldPass.getText().toString().trim().isEmpty()) {

            edtOldPass.setError(getString(R.string.enter_old_password));
            edtOldPass.requestFocus();
        }

        // Repeats every check as a single condition; isValid becomes true only when all six hold,
        // whatever errors were set above.
        if (edtConfPass.getText().toString().trim().equals(edtNewPass.getText().toString().trim())
                && !edtConfPass.getText().toString().isEmpty()
                && edtNewPass.getText().toString().trim().length() >= 6
                && !edtNewPass.getText().toString().trim().isEmpty()
                && edtOldPass.getText().toString().trim().length() >= 6
                && !edtOldPass.getText().toString().trim().isEmpty()) {

            isValid = true;
        }

        return isValid;
    }

    private void updatePassword() {

        String url = "https://api.service-host.example/app_v4/webservice/user_profile.php";

        // Keys and values are matched by index, so both arrays must stay the same length and in
        // the same order when a parameter is added.
        String[] keysArr = {"action","user_id", "old_password","new_password","langApiId","currencyId"};
        String[] valuesArr = {"changepassword", user_id, edtOldPass.getText().toString().trim(), edtNewPass.getText().toString().trim(), language_id, currency_id};

        ArrayList<String> KEYS = new ArrayList<>();
        ArrayList<String> VALS = new ArrayList<>();

        KEYS.addAll(Arrays.asList(keysArr));
        VALS.addAll(Arrays.asList(valuesArr));

        // Success carries an AuthenticationPOJO and failure a String, hence the two casts below.
        new ParseJSON(getContext(), url, KEYS, VALS, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {

                if (isSuccess) {

                    AuthenticationPOJO pojo = (AuthenticationPOJO) result;
                    // Shows the server's own message, then clears all three fields so the form is
                    // ready for another change.
                    ToastUtils.getInstance().showToast(getContext(), pojo.getMessage(),Toast.LENGTH_SHORT);

                    edtOldPass.setText("");
                    edtNewPass.setText("");
                    edtConfPass.setText("");

                } else {

                    String err = (String) result;
                    Log.d("Message",err);
                    ToastUtils.getInstance().showToast(getContext(), err, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void getLangCurrSet(){
        String url="https://api.service-host.example/app_v4/webservice/languagelist.php";
        ArrayList<String> KEYS=new ArrayList<>();
        ArrayList<String> VALS=new ArrayList<>();
        // Sends empty key and value lists; the reply supplies both the language list and the
        // currency list.
        new ParseJSON(getContext(), url, KEYS, VALS, LangCurrPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess){
                    // Returns when the fragment is no longer attached, because the adapters below
                    // need a non-null context.
                    if (getContext() == null) {
                        return;
                    }

                    LangCurrPOJO pojo= (LangCurrPOJO) result;

                    /*--------------------language from server------------------*/
                    languageArrayList.addAll(pojo.getLangArrayList());

                    /*--------------------currency from server------------------*/
                    currencyArrayList.addAll(pojo.getCurrArrayList());

                    // Both spinners share custom_spinner_layout; ArrayAdapter shows each model
                    // through its toString.
                    ArrayAdapter<DefaultLangModel> langAdapter=new ArrayAdapter<DefaultLangModel>(getContext(),R.layout.custom_spinner_layout,languageArrayList);
                    languageSpinner.setAdapter(langAdapter);

                    ArrayAdapter<DefaultCurrModel> currAdapter=new ArrayAdapter<DefaultCurrModel>(getContext(),R.layout.custom_spinner_layout,currencyArrayList);
                    currencySpinner.setAdapter(currAdapter);


                    /*------------------setting language from preference saved earlier---------------*/
                    if (!PreferencesUtil.with(getActivity()).readString("language_id").equals("")){
                        int i=0;
                        for (int j = 0; j < languageArrayList.size(); j++) {
                            if (languageArrayList.get(j).getLanguageId().equals(PreferencesUtil.with(getActivity()).readString("language_id"))){
                                i=j;
                            }
                        }
                        languageSpinner.setSelection(i);
                    }

                    /*------------------setting currency from preference saved earlier---------------*/
                    if (!PreferencesUtil.with(getActivity()).readString("currency_id").equals("")){
                        int i=0;
                        for (int j = 0; j < currencyArrayList.size(); j++) {
                            if (currencyArrayList.get(j).getCurrencyId().equals(PreferencesUtil.with(getActivity()).readString("currency_id"))){
                                i=j;
                            }
                        }
                        currencySpinner.setSelection(i);
                    }

                } else {
                    // On failure the result is an error text, logged and shown as a toast.
                    String err= (String) result;
                    Log.d("Message",err);
                    ToastUtils.getInstance().showToast(getContext(), err, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Removes focus from the three password fields; it touches nothing else.
     */
    public void set(){
        edtOldPass.clearFocus();
        edtNewPass.clearFocus();
        edtConfPass.clearFocus();
    }

}
