/*
 * Subclass that wires up what MainActivity's annotations declare. It binds bottomBar and
 * progressContainer and calls initView once a layout is set, registers the three broadcast
 * receivers while the activity is started, and runs hideBar and showBar on the UI thread. Binding
 * works through a shared view-change notifier that is swapped in only for the length of onCreate,
 * so the setContentView call inside MainActivity.onCreate reaches this instance. IntentBuilder_
 * starts this activity from a context, a platform fragment or a support fragment.
 */
package com.zenrilio.app.ui.activity.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrilio.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; the setContentView overrides notify it, so views bind
     * after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Each filter gets its single action in init_, before onStart registers the receivers.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards handle_intent broadcasts to handleIntent; the two receivers below do the same for
     * select_tab and update_user_info.
     */
    private final BroadcastReceiver handleIntentReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.handleIntent();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver selectTabReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.selectTab(intent);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver updateUserInfoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.updateUserInfo();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is put back after super.onCreate, so only listeners
        // registered during this onCreate (this activity) are attached to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate so that the listener and the filter actions are in
        // place when the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected view type fails only where the result is
        // used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("handle_intent");
        intentFilter2_.addAction("select_tab");
        intentFilter3_.addAction("update_user_info");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each layout change rebinds the fields and calls initView again, so
        // setting content more than once repeats the whole setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before initView, which reads them.
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        progressContainer = hasViews.internalFindViewById(R.id.progressContainer);
        initView();
    }

    @Override
    public void onStart() {
        // super.onStart runs first and connects the location client; the receivers are then
        // registered as not exported, so broadcasts from other apps do not reach them.
        super.onStart();
        ContextCompat.registerReceiver(this, handleIntentReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, selectTabReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, updateUserInfoReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        // Each receiver registered in onStart is unregistered before super.onStop, so none stays
        // registered while the activity is stopped.
        unregisterReceiver(handleIntentReceiver_);
        unregisterReceiver(selectTabReceiver_);
        unregisterReceiver(updateUserInfoReceiver_);
        super.onStop();
    }

    @Override
    public void hideBar() {
        // Runs the superclass method through the UI thread executor with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.hideBar();
            }

        }, 0L);
    }

    @Override
    public void showBar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showBar();
            }

        }, 0L);
    }

    /**
     * Builds the launch intent for this activity; the fragment constructors record which fragment,
     * if any, should start it for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence over a platform fragment, which takes precedence
            // over the context; lastOptions is not passed on the support-fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
