/*
 * Lets the signed-in user type a testimonial, send it to the server, and then see the testimonial
 * list if the server accepts it. onCreateView reads the user, language and currency ids from
 * preferences before initViews wires the submit button, so those fields are set before any click
 * can reach addTestimonials. The ParseJSON callback either shows the server's message and replaces
 * this fragment, or shows the error text it receives.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.TestimonialPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AddTestimonialsFragment extends Fragment {

    private View mainView;

    private EditText editText;

    private Button btnSubmit;

    /**
     * Read from preferences each time the view is created and sent with every testimonial request.
     */
    private String user_id;
    private String currency_id;
    private String language_id;

    public AddTestimonialsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_add_testimonials,container,false);


        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        initViews();
        return mainView;
    }

    private void initViews() {
        editText = mainView.findViewById(R.id.fat_edittext);
        btnSubmit = mainView.findViewById(R.id.fat_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String testimonials = editText.getText().toString();

                // Empty input never reaches the server; the error is shown on the field instead.
                // Text made only of spaces is not empty, so it is still sent.
                if (!testimonials.isEmpty()){
                    addTestimonials(testimonials);
                } else{
                    editText.setError(getString(R.string.enter_testimonial));
                }
            }
        });
    }

    private void addTestimonials(String testimonials) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // Keys and values are matched by position, so the two lists must keep the same order:
        // action pairs with addtestimonial, and message pairs with the typed text.
        keys.addAll(Arrays.asList("action","user_id","message","langApiId","currencyId"));
        values.addAll(Arrays.asList("addtestimonial",user_id,testimonials,language_id,currency_id));
        new ParseJSON(getContext(),"https://demo.example/stays_v4/webservice/activities.php", keys , values, TestimonialPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object myClassObject) {
                if (isSuccess){
                    TestimonialPOJO testimonialPOJO = (TestimonialPOJO) myClassObject;

                    ToastUtils.getInstance().showToast(getContext(),testimonialPOJO.getMessage(), Toast.LENGTH_SHORT);
                    ShowTestimonialsFragment indexFragment = new ShowTestimonialsFragment();
                    // The toast is attempted first. The fragment swap needs the host activity's
                    // fragment manager, so it is skipped if the fragment lost its activity while
                    // the request ran.
                    if (getActivity() == null) {
                        return;
                    }
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.testimonials_fragment_container, indexFragment);
                    // Pressing Back from the testimonial list returns to this form.
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else{
                    // On failure the callback passes a message string instead of a POJO, so it is
                    // cast and shown as it is.
                    String message = (String)myClassObject;
                    ToastUtils.getInstance().showToast(getContext(),message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
