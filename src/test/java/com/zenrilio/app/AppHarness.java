/*
 * Gives each end-to-end test a fresh ApiServer and a reset app. Before a test it starts the
 * server, puts its address in the api.base.url property, makes Retrofit's callbacks run on the
 * main looper and clears the app's static singletons. After the test it clears per-test properties
 * and login state, stops the server and drains replies still posted. Tests drive the app with the
 * helpers below, and every wait goes through waitFor, which idles the main looper in a loop so
 * replies from the server's threads are handled on the test thread.
 */
package com.zenrilio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.facebook.login.LoginManager;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.FeaturesManager;
import com.zenrilio.app.manager.ListingFilterManager;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.util.fleet.calendar.CalendarCellView;
import com.zenrilio.app.util.fleet.calendar.MonthCellDescriptor;
import com.zenrilio.app.util.showoff.aws.SHOS3Utils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.ui.fragment.authentication.LoginEmailFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.standin.ApiServer;
import com.zenrilio.standin.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app as a user would: a fresh API stand-in per test, the app
 * pointed at it, and helpers to start the app, wait for replies, type and tap.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** OkHttp's body log, kept quiet; held here so the level stays set. */
    private static final java.util.logging.Logger OKHTTP_LOG = java.util.logging.Logger.getLogger("okhttp3");

    /**
     * Started in startStandIn and stopped in stopStandIn, so it is only valid during a test;
     * subclasses use its store to set up users and data.
     */
    protected ApiServer server;

    @Before
    public void startStandIn() throws Exception {
        OKHTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        server = ApiServer.start();
        // Set before the app starts in the test, so it sees this test's server address.
        System.setProperty("api.base.url", server.baseUrl());
        // Has to come before anything else initialises retrofit2.Platform, because the platform is
        // chosen only when that class is first initialised.
        useAndroidCallbacks();
        // Each test is a fresh app process: the app's process-wide state starts empty.
        DataManager.setInstance(null);
        ListingFilterManager.setInstance(null);
        clearStatic(SHODoubleTapPreventer.class, "lastTapped");
        clearStatic(SHOS3Utils.class, "instance");
        clearStatic(FeaturesManager.class, "instance");
        clearStatic(SHOApiBuilder.class, "cache");
        com.zenrilio.app.ui.fragment.renter.message.MessageThreadFragment.isMessageThreadOpen = false;
        // Android starts the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenrilio.app.com.squareup.picasso");
        // Spinners tell their listener after layout, with the selected view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void stopStandIn() {
        // useVendorBuild sets this for one test only; clearing it keeps later tests on the default
        // build.
        System.clearProperty("vendor.build");
        // Resets the static login account and access token so nothing of this test's login reaches
        // the next test.
        LoginManager.setStandInAccount(null);
        AccessToken.setCurrentAccessToken(null);
        server.stop();
        // Replies still on their way fail now; they are handed to this test's main looper, not
        // the next test's, where no application is set up yet.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 10 ms sleep and an idle give late replies about 200 ms to arrive
            // and be run.
            try {
                Thread.sleep(10);
                idle();
            } catch (Throwable ignored) {
                // The app's handling of a reply after its test is over is no part of that test.
            }
        }
    }

    /**
     * Retrofit hands replies to the main thread only on Android, which it tells by the VM's name;
     * here the VM is the JVM's, so its platform is made while the name says Dalvik (OkHttp's
     * platform is made first, with the real name).
     */
    private static void useAndroidCallbacks() throws Exception {
        okhttp3.internal.platform.Platform.Companion.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initialising the class here, with the property changed, runs its static setup now
            // rather than at the app's first API call.
            Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
        } finally {
            // Restored in finally, so the JVM's name is back even when loading fails, and later
            // readers of the property see the real value.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The field must be declared in that class itself, and be static, non-final and of a reference
     * type; otherwise getDeclaredField or set throws and startStandIn fails.
     */
    private static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the time pass after which the app takes a tap again (SHODoubleTapPreventer). */
    protected static void later() {
        // Advances the main looper's fake clock by 400 ms and runs every task falling due in that
        // span; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The app runs as the vendor's build (FLEUtils.isVendorVersion) until the test ends. */
    protected static void useVendorBuild() {
        System.setProperty("vendor.build", "true");
    }

    /** Starts the app and signs in through the landing and sign-in screens, up to the main screen. */
    protected MainActivity_ signIn(String email, String password) {
        AuthenticationActivity app = startApp();
        // Each fragment is awaited before its views are read, because findViewById needs its view
        // to exist.
        tap(waitForFragment(app, LandingFragment.class).getView().findViewById(R.id.btnLoginWithEmail));
        LoginEmailFragment login = waitForFragment(app, LoginEmailFragment.class);
        type(login.getView().findViewById(R.id.etUsername), email);
        type(login.getView().findViewById(R.id.etPassword), password);
        tap(login.getView().findViewById(R.id.btnLogin));
        // Robolectric records started activities without launching them, so once the sign-in
        // screen finishes, the main activity is built from its recorded intent.
        waitFor("the main screen", app::isFinishing);
        return followToMain();
    }

    /** Stores a token and the user's data for the user as a sign-in would, in the given view mode. */
    protected void signedInAs(String email, String viewMode) {
        JsonObject user = server.store().userByEmail(email);
        long id = user.get("id").getAsLong();
        // The mode is the one the server holds too, as after the app has told it.
        user.addProperty("view_mode", viewMode);
        JsonObject data = new JsonObject();
        // The user's view is nested under "user", the shape Gson reads UserInfoData from.
        data.add("user", UserApi.view(server.store(), user));
        DataManager.getInstance().setUserInfoData(new Gson().fromJson(data, UserInfoData.class));
        // The token is issued by this test's server store for the user's id.
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), server.store().issueToken(id));
        FLESharedPreferences.getInstance().saveViewMode(RuntimeEnvironment.getApplication(), viewMode);
        FLESharedPreferences.getInstance().viewModeServerNotifier(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * The device's GPS has a fix at the place, and the user has let the app use the location (as
     * when asked before); the app reads it when its main screen starts.
     */
    protected static void deviceAt(double latitude, double longitude) {
        // Only coarse location is granted; code that needs fine location still lacks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Sets the GPS provider's last known location, which the app finds when it asks.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * Starts the launcher, as a tap on the app's icon does, and waits, as a user does, until its
     * fetches are in: the configuration stored and no progress shown.
     */
    protected AuthenticationActivity startApp() {
        // setup() takes the activity through create, start, post-create, resume and visible in one
        // call.
        AuthenticationActivity app = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // getLatestDialog is null when no dialog has been shown yet; a dialog still showing, such
        // as a progress dialog, keeps the wait going.
        waitFor("the app's start", () -> DataManager.getInstance().getConfiguration() != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return app;
    }

    /** Starts the main screen from the intent the app last started it with. */
    protected MainActivity_ followToMain() {
        // Fails the test unless the last started activity was the main one.
        Intent intent = nextStarted(MainActivity_.class);
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        // Runs what the activity posted while starting, so its first screen is in place when it is
        // returned.
        idle();
        return controller.get();
    }

    /** The next activity the app started, which must be of the given class. */
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent has no component and fails too; fail throws, so the return is reached
        // only on a match.
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    protected static void idle() {
        // Runs only the tasks already due on the paused main looper; delayed ones wait for later
        // or idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, because the server answers on real
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes before each check, so a reply posted by a network thread is handled
            // before the condition is read.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep gives the server and network threads time to run between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
        idle();
    }

    /** A tap, after the time the app needs between taps (SHODoubleTapPreventer). */
    protected static void tap(View view) {
        later();
        view.performClick();
        idle();
    }

    /** The fragment on top of the container, once it is there. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        // A one-element array carries the match out of the lambda; the last matching fragment in
        // collection order is the one returned.
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : allFragments(activity)) {
                // A fragment counts only once it is added and has created its view, so the caller
                // can use getView at once.
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    protected static List<Fragment> allFragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void collect(List<Fragment> fragments, List<Fragment> all) {
        for (Fragment f : fragments) {
            all.add(f);
            // Depth-first, each parent before its children; children are read only from added
            // fragments.
            if (f.isAdded()) collect(f.getChildFragmentManager().getFragments(), all);
        }
    }

    /** The visible texts under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden view is skipped with its whole subtree, so texts under invisible or gone
        // parents never appear.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their labels and typed text are included;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The texts of the alert (FLEAlertUtils) shown last, once one is showing. */
    protected static List<String> dialogTexts() {
        // Any other kind of dialog shown last, such as a progress dialog, does not satisfy the
        // wait, which then fails after ten seconds.
        waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the alert shown last. */
    protected static void tapDialogButton(int which) {
        // Called for its wait, so the buttons exist before one is looked up.
        dialogTexts();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    protected static void tapDialogOk() {
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** A pull on the list, as the user's swipe down: the layout's refresh listener runs. */
    protected static void pullToRefresh(View swipeRefreshLayout) {
        try {
            // SwipeRefreshLayout offers no getter for its listener, so the private mListener field
            // is read.
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipeRefreshLayout).setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The calendar's (CalendarPickerView's) cell for the day, its month scrolled into view. */
    protected static CalendarCellView calendarCell(ListView months, LocalDate day) {
        // The index counts months from the current month, so it matches the list's row only when
        // the first row is this month; e.g. today in March and a day in May selects row 2.
        months.setSelection((int) ChronoUnit.MONTHS.between(LocalDate.now().withDayOfMonth(1), day.withDayOfMonth(1)));
        idle();
        List<View> cells = new ArrayList<>();
        collectCells(months, cells);
        for (View view : cells) {
            MonthCellDescriptor cell = (MonthCellDescriptor) view.getTag();
            // isCurrentMonth leaves out the neighbouring-month days shown in a month's grid, so a
            // date is not matched twice; the cell's Date is read in the system zone to compare
            // with day.
            if (cell != null && cell.isCurrentMonth() && LocalDate.ofInstant(cell.getDate().toInstant(), ZoneId.systemDefault()).equals(day)) {
                return (CalendarCellView) view;
            }
        }
        throw new AssertionError("no cell shown for " + day);
    }

    private static void collectCells(View view, List<View> found) {
        if (view instanceof CalendarCellView) found.add(view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectCells(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
