/*
 * Dialog fragment that shows a title and lets the user either send a link through the system share
 * chooser or copy it to the clipboard. newInstance packs six strings into the fragment arguments,
 * and onCreateView reads back the title, description and URL from them. Each of the three buttons
 * dismisses the dialog before doing its work.
 */
package com.sytero.teacher.ui.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sytero.teacher.R;

/**
 * H5 “share” 桥调起的分享框：系统分享链接或复制链接
 */
public class DownloadCenterUrlShareDialog extends DialogFragment {
    /**
     * These Bundle keys are shared by newInstance, which writes them, and onCreateView, which
     * reads them, so renaming one affects both sides.
     */
    private static final String TITLE = "title";
    private static final String DESC = "desc";
    private static final String IMG = "img";
    private static final String URL = "url";
    private static final String SHARE = "share";
    private static final String TYPE = "type";

    /**
     * Values go into fragment arguments rather than fields so that the system can recreate the
     * fragment with the same values after a configuration change or process death.
     */
    public static DownloadCenterUrlShareDialog newInstance(String title, String desc, String img, String url, String share, String type) {
        DownloadCenterUrlShareDialog dialog = new DownloadCenterUrlShareDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESC, desc);
        args.putString(IMG, img);
        args.putString(URL, url);
        args.putString(SHARE, share);
        args.putString(TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download_center_share, container, false);
        // Falls back to an empty Bundle so that the getString calls below return null instead of
        // throwing when the fragment was created without arguments.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(args.getString(TITLE));
        view.findViewById(R.id.tv_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, args.getString(TITLE));
                String desc = args.getString(DESC);
                // When the description is present it goes on its own line before the URL: desc
                // "Notes" and url U give "Notes\nU". An empty or null desc yields U alone, and a
                // null URL is appended as the text "null".
                intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(desc) ? "" : desc + "\n") + args.getString(URL));
                // createChooser makes the share target picker appear every time instead of reusing
                // a default app, and it gives the picker a fixed title.
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        view.findViewById(R.id.tv_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClipboardManager cm = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null. In that case nothing is copied and no toast
                // appears, although the dialog has already been dismissed.
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("url", args.getString(URL)));
                    Toast.makeText(requireContext(), "链接已复制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
