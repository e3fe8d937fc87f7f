/*
 * Shows a referral link taken from the hosting activity and offers three actions on it: copying it
 * to the clipboard, or sharing it through either of two apps, each found by package-name prefix.
 * Both share buttons build a plain-text ACTION_SEND intent, ask the PackageManager which
 * activities can take it, and pin the intent to the first match. They differ only when there is no
 * match. The first button then opens a web sharer page instead, and the second shows a toast.
 */
package com.solrerix.bistrostays.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ReferralsActivity;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.List;

public class ShareLinkFragment extends Fragment {

    TextView tvLink, tvCopy;
    ImageView fbShare, LinkedinShare;
    String link;
    ClipboardManager clipboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_link, container, false);
        tvLink = view.findViewById(R.id.fsl_tvlink);
        tvCopy = view.findViewById(R.id.fsl_tvcopylink);
        fbShare = view.findViewById(R.id.fsl_fbshare);
        LinkedinShare = view.findViewById(R.id.fsl_linkedinshare);


        // The cast requires the host to be ReferralsActivity; any other host throws
        // ClassCastException here.
        link = ((ReferralsActivity) getActivity()).LINK;
        tvLink.setText(link);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text comes from the TextView, trimmed, not from the link field, so it
                // matches what the user sees.
                ClipData clip = ClipData.newPlainText("LINK", "" + tvLink.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtils.getInstance().showToast(getActivity(), R.string.link_copied, 0);
            }
        });
        fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, tvLink.getText().toString());
                PackageManager pm = getActivity().getPackageManager();
                boolean app_installed = false;

                // Lists every activity that can take this plain-text send. The loop pins the
                // intent to the first one whose lowercased package name starts with the prefix,
                // and break keeps that first match.
                List<ResolveInfo> list = pm.queryIntentActivities(share, 0);
                for (ResolveInfo res : list) {
                    if (res.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        share.setPackage(res.activityInfo.packageName);
                        app_installed = true;
                        break;
                    }
                }
                // The whole intent is replaced, so the text extra is dropped and only the link,
                // appended to the sharer URL as it stands, is passed on.
                if (!app_installed) {
                    // Fall back to the web sharer when the Facebook app is missing
                    String uri = "https://www.facebook.com/sharer/sharer.php?u=" + link;

                    Log.e("SHARE URL", uri);
                    share = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                }
                startActivity(share);
            }
        });

        LinkedinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                // Unlike the first share button, this one sends the trimmed text.
                String text = tvLink.getText().toString().trim();
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.setType("text/plain");

                PackageManager pm = getActivity().getPackageManager();
                boolean app_installed = false;

                List<ResolveInfo> list = pm.queryIntentActivities(share, 0);
                for (ResolveInfo res : list) {
                    if (res.activityInfo.packageName.toLowerCase().startsWith("com.linkedin")) {
                        share.setPackage(res.activityInfo.packageName);
                        app_installed = true;
                        break;
                    }
                }
                // This button has no web fallback: without a matching app the user only gets a
                // toast, and no activity is started.
                if (app_installed) {
                    startActivity(share);
                } else {
                    ToastUtils.getInstance().showToast(getActivity(), R.string.installLinkedIn, 1);
                }
            }
        });
        return view;
    }
}
