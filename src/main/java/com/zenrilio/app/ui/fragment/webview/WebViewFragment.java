/*
 * Shows a web page inside a fragment, with a title bar and a back button, loading the url passed
 * as a fragment argument. The arguments are read into the fields before onCreate. initView runs
 * once the views are bound: it sets the title, enables JavaScript, routes the back key through the
 * page history and starts the load, optionally with a bearer token header. Both the back key and
 * the back button step back through the WebView history before leaving the fragment.
 */
package com.zenrilio.app.ui.fragment.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_web_view)
public class WebViewFragment extends BaseFragment {

    @FragmentArg("url")
    protected String url;
    @FragmentArg("title")
    protected String title;
    @FragmentArg("shouldAddHeader")
    protected boolean shouldAddHeader;

    @ViewById
    protected WebView webView;
    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvTitle;

    public static WebViewFragment newInstance(String url, String title, boolean shouldAddHeader) {
        return WebViewFragment_.builder().url(url).title(title).shouldAddHeader(shouldAddHeader).build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets resize mode on the host activity's window, so the soft keyboard shrinks the layout
        // instead of covering it; the setting applies to the whole activity window, not only to
        // this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        // Broadcasts the show_signature_pad action through the application context as the view is
        // torn down, before the base class cleanup runs.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("show_signature_pad"));
        super.onDestroyView();
    }

    @AfterViews
    @SuppressLint("SetJavaScriptEnabled")
    void initView(){

        // A missing title shows as an empty bar rather than the text null.
        tvTitle.setText(title == null ? "" : title);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        // Only key-down back presses are consumed, and only while the page has history; returning
        // false lets the fragment's host handle the key.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) v;

                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if(webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        break;
                }

            }
            return false;
        });

        // With no url nothing is loaded; when shouldAddHeader is set, the stored token is sent on
        // this load as an Authorization header with the Bearer prefix.
        if(url != null && shouldAddHeader){

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + FLESharedPreferences.getInstance().getToken(getActivity()));

            webView.loadUrl(url, headers);
        }
        else if(url != null){
            webView.loadUrl(url);
        }
    }

    @Click
    public void ivBack() {
        // Steps back one page when possible; otherwise leaves through onBackPressed.
        if(webView.canGoBack()){
            webView.goBack();
        }
        else{
            onBackPressed();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
