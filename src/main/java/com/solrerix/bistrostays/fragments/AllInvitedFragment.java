/*
 * Shows the signed-in user's referral summary: counts of invited, joined, guest and host users,
 * the total earned, and a list of invited entries. onCreateView reads the ids from preferences,
 * binds the views and sets the list's layout manager before getData sends the request, so every
 * field the callback touches already exists. On success the callback fills the text views and
 * attaches a new adapter. On failure it only logs the message.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.InviteAllAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.InviteAllDataModel;
import com.solrerix.bistrostays.pojo.InviteAllPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AllInvitedFragment extends Fragment {
    private TextView tvInvited;
    private TextView tvJoined;
    private TextView tvGuests;
    private TextView tvHosts;
    private TextView txtTotalEarned;
    /**
     * Backing list for the adapter. It is created empty in onCreateView and filled when a
     * successful response arrives.
     */
    private ArrayList<InviteAllDataModel> arrayList;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private InviteAllAdapter adapter;
    private String user_id;
    private String currency_id;
    private String language_id;
    public AllInvitedFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_all_invited, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        tvInvited = view.findViewById(R.id.fal_tvinvited);
        tvJoined = view.findViewById(R.id.fal_tvjoined);
        tvGuests = view.findViewById(R.id.fal_tvGuests);
        tvHosts = view.findViewById(R.id.fal_tvHosts);
        txtTotalEarned = view.findViewById(R.id.fai_txtTotalEarned);

        arrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.fai_rc);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a full layout pass for them.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        getData();

        return view;
    }
    //Get Data
    private void getData() {

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // The four keys and four values are paired by index. Here user_id comes first and action
        // second.
        keys.addAll(Arrays.asList("user_id","action","langApiId","currencyId"));
        values.addAll(Arrays.asList(user_id,"all_invited",language_id,currency_id));

        new ParseJSON(getActivity(), "https://demo.example/stays_v4/webservice/invite.php", keys, values, InviteAllPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object myClassObject) {
                if (isSuccess){

                    InviteAllPOJO inviteAllPOJO = (InviteAllPOJO) myClassObject;

                    // Each summary field is taken straight from the top level of the response
                    // object.
                    tvInvited.setText(inviteAllPOJO.getInvited_count());
                    tvJoined.setText(inviteAllPOJO.getJoined_count());
                    tvGuests.setText(inviteAllPOJO.getGuests_count());
                    tvHosts.setText(inviteAllPOJO.getHosts_count());
                    txtTotalEarned.setText(inviteAllPOJO.getTotal_earned());

                    // Entries are appended rather than replacing the list, and a new adapter is
                    // set over the whole list each time a response succeeds.
                    arrayList.addAll(inviteAllPOJO.getData());
                    adapter = new InviteAllAdapter(getActivity(),arrayList);
                    recyclerView.setAdapter(adapter);

                } else {
                    // On failure the callback gives a message string instead of a POJO. It is only
                    // logged, so the views keep their layout defaults.
                    String message = (String) myClassObject;
                    Log.d("Message",message);
                }
            }
        });
    }
}
