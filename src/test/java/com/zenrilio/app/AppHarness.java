package com.zenrilio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.manager.ListingFilterManager;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.standin.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    protected ApiServer server;

    @Before
    public void startStandIn() throws Exception {
        OKHTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        server = ApiServer.start();
        System.setProperty("api.base.url", server.baseUrl());
        useAndroidCallbacks();
        // Robolectric creates no provider of the manifest; Picasso gets its context from its own.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // Spinners tell their listener after layout, with the selected view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The clock starts again with each test; the last tap of the one before is forgotten.
        java.lang.reflect.Field lastTapped = com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer.class.getDeclaredField("lastTapped");
        lastTapped.setAccessible(true);
        lastTapped.set(null, null);
        DataManager.setInstance(null);
        ListingFilterManager.setInstance(null);
    }

    @After
    public void stopStandIn() {
        LoginManager.setStandInAccount(null);
        AccessToken.setCurrentAccessToken(null);
        server.stop();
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
            Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Stores a token for the user as a sign-in would, in the given view mode. */
    protected void signedInAs(String email, String viewMode) {
        long id = server.store().userByEmail(email).get("id").getAsLong();
        // The mode is the one the server holds too, as after the app has told it.
        server.store().user(id).addProperty("view_mode", viewMode);
        FLESharedPreferences.getInstance().saveToken(RuntimeEnvironment.getApplication(), server.store().issueToken(id));
        FLESharedPreferences.getInstance().saveViewMode(RuntimeEnvironment.getApplication(), viewMode);
        FLESharedPreferences.getInstance().viewModeServerNotifier(RuntimeEnvironment.getApplication(), true);
        // The sign-in screen fetched and kept the configuration and the user.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        DataManager.getInstance().setConfiguration(gson.fromJson(server.store().configuration(), com.zenrilio.app.model.configuration.Configuration.class));
        com.google.gson.JsonObject me = new com.google.gson.JsonObject();
        me.add("user", com.zenrilio.standin.UserApi.view(server.store(), server.store().user(id)));
        DataManager.getInstance().setUserInfoData(gson.fromJson(me, com.zenrilio.app.model.user.me.UserInfoData.class));
    }

    /** Starts the launcher, as a tap on the app's icon does. */
    protected AuthenticationActivity startApp() {
        return Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
    }

    /** Starts the main screen from the intent the app last started it with. */
    protected MainActivity_ followToMain() {
        Intent intent = nextStarted(MainActivity_.class);
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The next activity the app started, which must be of the given class. */
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the stand-in answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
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

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The fragment on top of the container, once it is there. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : allFragments(activity)) {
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
