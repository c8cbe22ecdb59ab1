/*
 * Subclass that wires WebViewFragment's arguments and views, and builds instances whose arguments
 * sit in a Bundle. onCreate copies the Bundle into url, title and shouldAddHeader before the
 * parent's onCreate runs. After the view is created, its notifier calls onViewChanged, which looks
 * up the three views, hooks the back button click and then calls initView, so initView sees bound
 * views. onDestroyView drops the view references after the parent's own teardown has run.
 */
package com.zenrilio.app.ui.fragment.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_
    extends WebViewFragment
    implements HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "title";
    public final static String SHOULD_ADD_HEADER_ARG = "shouldAddHeader";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier, which is swapped in only for
        // that call; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the parent already sees them set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_web_view when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_web_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView keeps them valid during the parent's teardown,
        // and stops the fragment holding on to a dead view hierarchy.
        contentView_ = null;
        webView = null;
        ivBack = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers the bound view to onViewChanged through the notifier this instance registered
        // with in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebViewFragment_.FragmentBuilder_ builder() {
        return new WebViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        // The click listener is attached only if the layout has an ivBack view; initView runs
        // either way.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebViewFragment_.this.ivBack();
                }

            });
        }
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Each field is set only when its key is present, so a missing key leaves a string field
        // null and shouldAddHeader false.
        if (args!= null) {
            if (args.containsKey(URL_ARG)) {
                url = args.getString(URL_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(SHOULD_ADD_HEADER_ARG)) {
                shouldAddHeader = args.getBoolean(SHOULD_ADD_HEADER_ARG);
            }
        }
    }

    /**
     * Collects arguments in the inherited args Bundle. Each setter returns the builder for
     * chaining, and build attaches the Bundle to a new WebViewFragment_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<WebViewFragment_.FragmentBuilder_, WebViewFragment>
    {


        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
        
        public WebViewFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }
        
        public WebViewFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }
        
        public WebViewFragment_.FragmentBuilder_ shouldAddHeader(boolean shouldAddHeader) {
            args.putBoolean(SHOULD_ADD_HEADER_ARG, shouldAddHeader);
            return this;
        }

    }

}
