/*
 * Lists static page names in simple_list_item_1 rows. Tapping one requests its details from
 * activities.php with action get_static_page_detail, the page id and the currency and language
 * ids. On success it opens WebViewActivity with the returned page URL and title; on failure it
 * shows a toast with the message string ParseJSON returns.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.activity.WebViewActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.StaticPageDataItem;
import com.solrerix.bistrostays.pojo.StaticPageDetailsPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class StaticPagesAdapter extends RecyclerView.Adapter<StaticPagesAdapter.StaticPageHolder> {
    private ArrayList<StaticPageDataItem> list;
    private Context context;
    /**
     * Read once in the constructor, so a preference change only takes effect in a new adapter.
     */
    private String language_id, currency_id;

    public StaticPagesAdapter(Context context, ArrayList<StaticPageDataItem> list) {
        this.context = context;
        this.list = list;
        currency_id = PreferencesUtil.with(context).readString("currency_id");
        language_id = PreferencesUtil.with(context).readString("language_id");
    }

    @NonNull
    @Override
    public StaticPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new StaticPageHolder(view);
    }

    @Override
    public void onBindViewHolder(StaticPageHolder holder, final int position) {
        // The listener is replaced on every bind and captures that bind's position to pick the
        // page id.
        holder.text1.setText(list.get(position).getPagename());
        holder.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CLICKED", list.get(position).getId());
                getStaticPageDetails(list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and shows no rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class StaticPageHolder extends RecyclerView.ViewHolder {
        private TextView text1;

        public StaticPageHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(android.R.id.text1);
        }
    }

    private void getStaticPageDetails(String id) {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Names and values are paired by index, so the order of the two lists must match.
        name.addAll(Arrays.asList("action", "id", "currencyId", "langApiId"));
        value.addAll(Arrays.asList("get_static_page_detail", id, currency_id, language_id));
        new ParseJSON(context, "https://app.example/bistrostays_v4/webservice-nct/activities.php", name,
                value, StaticPageDetailsPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        if (success) {
                            // On success getData() must be non-null, since both the URL and the
                            // title are read from it.
                            StaticPageDetailsPOJO param = (StaticPageDetailsPOJO) object;
                            Intent i = new Intent(context, WebViewActivity.class);
                            i.putExtra("webview_url", param.getData().getPageUrl());
                            i.putExtra("webview_title", param.getData().getPageTitle());
                            context.startActivity(i);
                        } else {
                            String param = (String) object;
                            ToastUtils.getInstance().showToast(context, param, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
