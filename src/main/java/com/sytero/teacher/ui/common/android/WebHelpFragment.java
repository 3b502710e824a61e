/*
 * Shows a web page in a frameless dialog with a close button. The dialog is sized either as
 * percentages of the display or as the display minus fixed margins. The url and the two
 * percentages travel in the argument bundle: onCreate reads them back, onCreateView uses them for
 * sizing and onViewCreated loads the url. The page can close the dialog through the bridge by
 * sending a dialog message whose show flag is false.
 */
package com.sytero.teacher.ui.common.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.yg.utils.android.AndroidUtils;
import com.yg.utils.android.BitmapUtils;
import com.yg.utils.android.ScreenUtils;

public class WebHelpFragment extends DialogFragment implements MyWebView.OnHandleBridgeListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String URL = "url";
    private static final String WIDTH_RATIOS = "width_ratios";
    private static final String HEIGHT_RATIOS = "height_ratios";

    @BindView(R.id.web_help)
    RelativeLayout web_help;
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;

    private String url;
    private int widthRatios, heightRatios;

    public static WebHelpFragment newInstance(@NonNull String url) {
        // Zero ratios select the margin-based sizing in onCreateView.
        return newInstance(url, 0, 0);
    }

    public static WebHelpFragment newInstance(@NonNull String url, int widthRatios, int heightRatios) {
        WebHelpFragment webHelpFragment = new WebHelpFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(WIDTH_RATIOS, widthRatios);
        args.putInt(HEIGHT_RATIOS, heightRatios);
        webHelpFragment.setArguments(args);
        return webHelpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.classcircledialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(URL);
            widthRatios = arguments.getInt(WIDTH_RATIOS, 0);
            // Missing keys default to 0, which falls back to margin sizing; without any arguments,
            // url stays null.
            heightRatios = arguments.getInt(HEIGHT_RATIOS, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_help, container, false);
        ButterKnife.bind(this, rootView);
        ViewGroup.LayoutParams layoutParams = web_help.getLayoutParams();
        int[] displaySize = AndroidUtils.getDisplaySize(IShuidiApplication.context);
        int displayWidth = displaySize[0];
        int displayHeight = displaySize[1];
        // Percentage sizing is used only when both ratios are non-zero, and a single zero falls
        // back to margins. For example, a width ratio of 80 on a 1080-pixel display gives 80 *
        // 1080 / 100 = 864 pixels; multiplying before dividing keeps integer precision.
        if (widthRatios != 0 && heightRatios != 0) {
            layoutParams.width = widthRatios * displayWidth / 100;
            // The height adds 24dp and the height of the close image on top of the percentage, so
            // the requested share does not include that extra space.
            layoutParams.height = heightRatios * displayHeight / 100 +
                    ScreenUtils.dp2px(IShuidiApplication.context, 24) +
                    BitmapUtils.getDrawableResourceSize(IShuidiApplication.context, R.drawable.img_cloasearrangecoursehelpdialog)[1];
        } else {
            // Subtracts the margin from both sides; if 42dp converts to 126 pixels, a 1080-pixel
            // width gives 1080 - 252 = 828.
            layoutParams.width = displayWidth - ScreenUtils.dp2px(IShuidiApplication.context, 42) * 2;
            layoutParams.height = displayHeight - ScreenUtils.dp2px(IShuidiApplication.context, 62) * 2;
        }
        web_help.setLayoutParams(layoutParams);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss avoids the exception a plain dismiss throws
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before loadUrl, so bridge messages from the first page load
        // already reach onHandleBridge.
        myWebView.setOnHandleBridgeListener(this);
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(url);
    }

    @Override
    public boolean onHandleBridge(String type, String data, CallBackFunction function) {
        // Both type names are accepted. It returns true only when it has closed the dialog, and
        // otherwise reports the message as not handled here.
        if ("OPEN_DIALOG".equals(type) || "dialog".equals(type)) {
            Gson gson = new Gson();
            MyWebView.WebDialog webDialog = gson.fromJson(data, MyWebView.WebDialog.class);
            // A missing payload makes webDialog null; MyWebView then ignores it.
            if (webDialog != null && !webDialog.show) {
                dismissAllowingStateLoss();
                return true;
            }
        }
        return false;
    }
}
