/*
 * Shows a paged list of testimonials fetched from a web service and loads the next page when the
 * user scrolls down to the last item. The scroll listener and the response callback share the
 * paging fields. The callback records the next page to request and the page total, then sets
 * dataUpdated so the listener may fire again. The first successful page builds the layout manager
 * and adapter, and later pages append to the same list. A button for adding a testimonial is shown
 * only when a user id is stored, and it opens an AddTestimonialsFragment on the back stack.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.TestimonialAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.TestimonialModel;
import com.solrerix.bistrostays.pojo.TestimonialPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowTestimonialsFragment extends Fragment {

    private View mainView;
    private RecyclerView recyclerView;
    private Button btnAdd;
    /**
     * Backs the adapter directly. Pages are appended here, so the list holds every loaded page in
     * order.
     */
    private ArrayList<TestimonialModel> arrayList = new ArrayList<>();
    private TestimonialAdapter adapter;
    private String user_id;
    private String currency_id;
    private String language_id;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the next page number to request, not the last one loaded. It starts at 1 and becomes
     * the server's current page plus one after each response with data.
     */
    int inCurrPage=1;
    int inTotalPage=0;
    boolean isFtym = true;
    /**
     * Prevents duplicate requests. The listener clears it before requesting a page, and only a
     * response, either success with data or a failure, sets it back.
     */
    boolean dataUpdated=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_show_testimonials, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        initViews();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a load; a dy of 0 or less is ignored.
                if (dy > 0 )
                {
                    // Load the next page once the last item is visible
                    int lastItemPosition =linearLayoutManager.findLastVisibleItemPosition();
                    // Example: after page 2 of 3 arrives, inCurrPage is 3 and 2 < 3, so page 3
                    // loads. After page 3 arrives, inCurrPage is 4 and 3 < 3 fails, so loading
                    // stops.
                    if(lastItemPosition>=(recyclerView.getAdapter().getItemCount()-1) && (inCurrPage-1) < inTotalPage && dataUpdated)
                    {
                        dataUpdated=false;
                        getTestimonials();
                    }

                }
            }
        });

        // The first page is requested right away. The listener can only request more after this
        // response sets dataUpdated.
        getTestimonials();
        return mainView;
    }

    private void getTestimonials() {
        ArrayList<String> list_key = new ArrayList<>();
        ArrayList<String> list_value = new ArrayList<>();

        list_key.addAll(Arrays.asList("action","page", "langApiId", "currencyId"));
        // inCurrPage is read when the request is built, so the previous response must already have
        // advanced it.
        list_value.addAll(Arrays.asList("gettestimonials", inCurrPage+"", language_id, currency_id));
        new ParseJSON(getContext(),
                "https://demo.stays-host.example/webservice/activities.php", list_key, list_value,
                TestimonialPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    TestimonialPOJO pojo = (TestimonialPOJO) data;

                    if (pojo.getData() != null && !pojo.getData().isEmpty()) {
                        // Both page fields must be numeric strings, or Integer.parseInt throws
                        // NumberFormatException.
                        inCurrPage = Integer.parseInt(pojo.getCurrent_page());
                        inCurrPage++ ;
                        inTotalPage= Integer.parseInt(pojo.getTotal_page());
                        dataUpdated=true;
                        arrayList.addAll(pojo.getData());
                        // isFtym marks that no adapter exists yet, so the first page sets up the
                        // RecyclerView and later pages only notify the adapter.
                        if (isFtym) {
                            isFtym = false;
                            linearLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            adapter = new TestimonialAdapter(arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page clears everything shown and leaves dataUpdated false, so
                        // the listener requests no more pages.
                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.getInstance().showToast(getContext(), pojo.getMessage(), 0);
                    }
                } else {
                    String message = (String) data;
                    // A failure re-arms the listener while inCurrPage stays the same, so a later
                    // downward scroll requests the same page again.
                    dataUpdated = true;
                    ToastUtils.getInstance().showToast(getContext(), message, 0);
                }
            }
        });
    }

    private void initViews() {
        recyclerView = mainView.findViewById(R.id.fst_recyclerview);
        btnAdd = mainView.findViewById(R.id.fst_add_testimonial);

        // Paging state resets here because the fragment instance can outlive its view when it
        // comes back from the back stack; the list empties too, or page 1 would be added twice.
        arrayList.clear();
        isFtym = true;
        dataUpdated=false;
        inCurrPage=1;

        // A null or empty stored user id hides the add button.
        if (user_id != null && user_id.length() > 0) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTestimonialsFragment addTestimonialsFragment = new AddTestimonialsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.testimonials_fragment_container, addTestimonialsFragment);
                // Added to the back stack so that Back returns to the testimonial list.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
}
