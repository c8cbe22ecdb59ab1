/*
 * Hosts the app's bottom-tab navigation: it builds a renter or owner tab set from the stored view
 * mode and swaps a root fragment into mainContainer for each selected tab. Setup runs from
 * initView, which reads the view mode from preferences and reports it to the server if the server
 * has not yet acknowledged it; only then is the bottom bar built. Push token registration and a
 * configuration fetch follow. A location client connects in onStart and disconnects in onStop, and
 * on connection it asks for coarse location and stores the last known fix. Broadcasts for intent
 * handling, tab selection and user info refresh arrive through receiver methods, and notification
 * intents are handled on a fresh launch and on each new intent.
 */
package com.zenrilio.app.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.domain.RegisterPushTokenUseCase;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.user.me.SwitchViewModeRequest;
import com.zenrilio.app.model.user.me.SwitchViewModeUser;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.ui.fragment.account.AccountMainFragment;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.dialog.MessageDialogFragment;
import com.zenrilio.app.ui.fragment.owner.bookings.OwnerBookingsMainFragment;
import com.zenrilio.app.ui.fragment.owner.calendar.OwnerCalendarMainFragment;
import com.zenrilio.app.ui.fragment.owner.message.OwnerMessageMainFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsMainFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.addlisting.OwnerRentalDetailsFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingMainFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeMainFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageMainFragment;
import com.zenrilio.app.util.fleet.FLENotificationUtils;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.permission.SHOPermissionCheck;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

@EActivity
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Static, so every instance shares it: true from onResume until onPause, and false before the
     * first resume.
     */
    public static boolean isActivityRunning;

    /**
     * Set by showVerificationScreen; nothing in this class clears it.
     */
    public boolean isNeedToShowVerificationScreen;
    /**
     * True after the persistable-state save and false again after the matching restore; while it
     * is true, onBackPressed does nothing.
     */
    private boolean isInstanceStateCalled;
    /**
     * Built once in setupPlayServices during onCreate; onStart connects it and onStop disconnects
     * it.
     */
    GoogleApiClient mGoogleApiClient;

    @ViewById
    BottomNavigationView bottomBar;
    @ViewById
    View progressContainer;

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Runs for each intent delivered to an existing instance; onNewIntent does not call
        // setIntent here, so getIntent elsewhere still returns the launching intent.
        FLENotificationUtils.handleNotificationIntent(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Setting the layout is what binds bottomBar and progressContainer and runs initView, so
        // initView happens before the status bar, keyboard listener and location client below are
        // set up.
        setContentView(R.layout.activity_main);
        FLEUtils.setupTransparentStatusBar(this);
        addKeyboardListener();
        setupPlayServices();

        final Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Only a fresh launch that carries extras handles the intent here; after a recreation
        // savedInstanceState is non-null, so the same notification is not handled twice.
        if(savedInstanceState == null && bundle != null)
        {
            FLENotificationUtils.handleNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart()
    {
        try
        {
            // Any exception from connecting or from super.onStart is caught below, and the
            // activity then finishes and restarts the app through its launch intent with
            // CLEAR_TOP.
            mGoogleApiClient.connect();
            super.onStart();
        }
        catch(Exception e)
        {
            finish();
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onStop()
    {
        // Pairs with the connect in onStart, so the client is connected only while the activity is
        // started.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isActivityRunning = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
        isInstanceStateCalled = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        isInstanceStateCalled = false;
    }

    @Override
    public void onBackPressed()
    {
        // Back presses are swallowed while the saved-state flag is set.
        if(isInstanceStateCalled)
        {
            return;
        }

        // Only a fragment visible in myListingsContainer gets special back handling: for the
        // rental details screen, back opens the discard confirmation instead of leaving it, and
        // every other tag falls through to the default back behaviour.
        Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.myListingsContainer);
        if(childFragment != null && childFragment.isVisible())
        {
            String fragmentTag = childFragment.getTag();
            switch(fragmentTag)
            {
                case "OwnerRentalDetailsFragment":
                {
                    // The same lookup again, now cast, because the tag has identified the fragment
                    // type.
                    OwnerRentalDetailsFragment ownerRentalDetailsFragment = (OwnerRentalDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.myListingsContainer);
                    ownerRentalDetailsFragment.openDiscardConfirmationDialog();
                    break;
                }
                default:
                {
                    super.onBackPressed();
                }
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @AfterViews
    void initView()
    {
        // The stored view mode is copied into DataManager first because both branches below read
        // it from there.
        DataManager.getInstance().setViewMode(FLESharedPreferences.getInstance().getViewMode(this));
        // When the server has not acknowledged the mode, the bar is built only after that request
        // answers; otherwise it is built at once.
        if(!FLESharedPreferences.getInstance().getViewModeServerNotifier(this))
        {
            notifyServerAboutViewMode();
        }
        else
        {
            setupBottomBar();
        }

        // Push registration and the configuration check run whichever branch was taken above.
        setupPushNotifications();

        // The start's configuration request may have failed (no network at launch), and the
        // screens here read the configuration unchecked.
        if(DataManager.getInstance().getConfiguration() == null)
        {
            getConfiguration();
        }
    }

    private void setupPlayServices()
    {
        // The null check makes repeated calls reuse the one client.
        if(mGoogleApiClient == null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        // Each connection asks for coarse location through the inherited permission helper, with
        // the location message passed as its rationale; a denial changes nothing.
        permissionCheck.forPermissions(Manifest.permission.ACCESS_COARSE_LOCATION).withRationales(getString(R.string.dialog_msg_allow_location)).withResult(new SHOPermissionCheck.PermissionResults()
        {
            @Override
            public void granted()
            {
                // The last location may be null when the provider has no fix; it is stored as it
                // is, and other screens are told through the update_last_location broadcast.
                LocationServices.getFusedLocationProviderClient(MainActivity.this).getLastLocation().addOnSuccessListener(location ->
                {
                    DataManager.getInstance().setLastKnownLocation(location);
                    MainActivity.this.sendBroadcast(new Intent("update_last_location"));
                });
            }

            @Override
            public void denied(ArrayList<String> deniedPermissions)
            {
                // Denied permission means that the user has declined the permission
            }
        }).go();
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
    }

    private void addKeyboardListener()
    {
        // The bar hides whenever the soft keyboard opens and comes back when it closes, so it
        // never sits above the keyboard.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener()
        {
            @Override
            public void onVisibilityChanged(boolean isOpen)
            {
                if(isOpen)
                {
                    MainActivity.this.hideBar();
                }
                else
                {
                    MainActivity.this.showBar();
                }
            }
        });
    }

    @UiThread
    public void hideBar()
    {
        bottomBar.setVisibility(View.GONE);
    }

    @UiThread
    public void showBar()
    {
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void setupBottomBar()
    {
        // Hiding the progress view here ends the wait shown by notifyServerAboutViewMode.
        progressContainer.setVisibility(View.GONE);

        // Only the exact value renter selects the renter tabs; any other value, including null,
        // gives the owner tabs.
        if("renter".equals(DataManager.getInstance().getViewMode()))
        {
            bottomBar.inflateMenu(R.menu.bottom_bar_renter);
            bottomBar.setItemBackgroundResource(R.color.renterBottomBarBackgroundColor);
            ColorStateList csl = ContextCompat.getColorStateList(this, R.color.selector_bottom_bar_renter);
            bottomBar.setItemIconTintList(csl);
            bottomBar.setItemTextColor(csl);
            // A selection swaps fragments only when the double-tap check passes; returning false
            // keeps the previous tab shown as selected.
            bottomBar.setOnNavigationItemSelectedListener(item ->
            {
                if(SHODoubleTapPreventer.check())
                {
                    swapRenterFragmentByTab(item.getItemId());
                    return true;
                }
                return false;
            });
            // Reselecting the current tab also swaps in a new instance, which resets that tab to
            // its root screen.
            bottomBar.setOnNavigationItemReselectedListener(item ->
            {
                if(SHODoubleTapPreventer.check())
                {
                    swapRenterFragmentByTab(item.getItemId());
                }
            });
            // The listeners must be set before this line: selecting the home tab fires the
            // selection listener, and that is what loads the first fragment.
            bottomBar.setSelectedItemId(R.id.tab_home);
        }
        else
        {
            bottomBar.inflateMenu(R.menu.bottom_bar_owner);
            bottomBar.setItemBackgroundResource(R.color.ownerBottomBarBackgroundColor);
            ColorStateList csl = ContextCompat.getColorStateList(this, R.color.selector_bottom_bar_owner);
            bottomBar.setItemIconTintList(csl);
            bottomBar.setItemTextColor(csl);
            bottomBar.setOnNavigationItemSelectedListener(item ->
            {
                if(SHODoubleTapPreventer.check())
                {
                    swapOwnerFragmentByTab(item.getItemId());
                    return true;
                }
                return false;
            });
            bottomBar.setOnNavigationItemReselectedListener(item ->
            {
                if(SHODoubleTapPreventer.check())
                {
                    swapOwnerFragmentByTab(item.getItemId());
                }
            });
            bottomBar.setSelectedItemId(R.id.tab_my_listings);
        }
    }

    public void showVerificationScreen()
    {
        // The flag is set before the tab changes, so it is already true when the account fragment
        // is swapped in.
        isNeedToShowVerificationScreen = true;
        bottomBar.setSelectedItemId(R.id.tab_account);
    }

    private void swapRenterFragmentByTab(@IdRes int tabId)
    {
        // Renter tabs; ids with no renter screen, such as the calendar or listings tabs, fall to
        // the default and are ignored.
        switch(tabId)
        {
            case R.id.tab_account:
            {
                swapFragment(AccountMainFragment.newInstance());
                break;
            }
            case R.id.tab_bookings:
            {
                swapFragment(BookingMainFragment.newInstance());
                break;
            }
            case R.id.tab_home:
            {
                swapFragment(HomeMainFragment.newInstance());
                break;
            }
            case R.id.tab_message:
            {
                swapFragment(MessageMainFragment.newInstance());
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void swapOwnerFragmentByTab(@IdRes int tabId)
    {
        // Owner tabs; the account tab reuses the same account screen as renters, bookings and
        // messages use owner screens, and unknown ids are ignored.
        switch(tabId)
        {
            case R.id.tab_account:
            {
                swapFragment(AccountMainFragment.newInstance());
                break;
            }
            case R.id.tab_bookings:
            {
                swapFragment(OwnerBookingsMainFragment.newInstance());
                break;
            }
            case R.id.tab_calendar:
            {
                swapFragment(OwnerCalendarMainFragment.newInstance());
                break;
            }
            case R.id.tab_message:
            {
                swapFragment(OwnerMessageMainFragment.newInstance());
                break;
            }
            case R.id.tab_my_listings:
            {
                swapFragment(OwnerMyListingsMainFragment.newInstance());
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Reprocesses the activity's current intent when a handle_intent broadcast arrives while the
     * activity is started; getUserInfo also calls it after a refresh.
     */
    @Receiver(actions = "handle_intent", registerAt = Receiver.RegisterAt.OnStartOnStop)
    public void handleIntent()
    {
        FLENotificationUtils.handleNotificationIntent(this, getIntent());
    }

    @Receiver(actions = "select_tab", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void selectTab(Intent intent)
    {
        // A missing tab_id falls back to 0.
        int tabId = intent.getIntExtra("tab_id", 0);
        bottomBar.setSelectedItemId(tabId);
    }

    @Receiver(actions = "update_user_info", registerAt = Receiver.RegisterAt.OnStartOnStop)
    protected void updateUserInfo()
    {
        getUserInfo();
    }

    public void setupPushNotifications()
    {
        MainActivity self = this;

        // Binding the listener to this activity ties it to the activity's lifecycle; a failed
        // token fetch has no listener, so no token is registered on that launch.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>()
        {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult)
            {
                // self is captured because this inside the anonymous listener would refer to the
                // listener.
                new RegisterPushTokenUseCase(self, instanceIdResult.getToken()).execute();
            }
        });
    }

    private void swapFragment(final BaseFragment nextFragment)
    {
        // Clearing the back stack first makes each tab open at its root, so back never returns
        // into the previous tab's screens.
        SHOFragmentUtils.clearBackStack(this);
        SHOFragmentUtils.openFragment(this, R.id.mainContainer, nextFragment, false, SHOFragmentUtils.REPLACE_FRAGMENT);
    }

    public void handleUserAlerts()
    {
        // A dialog is shown only when the cached user has at least one alert; a null or empty list
        // shows nothing.
        if(DataManager.getInstance().getUserInfoData().getUser().getAlerts() != null && DataManager.getInstance().getUserInfoData().getUser().getAlerts().size() > 0)
        {
            MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance();

            try
            {
                // Showing the dialog after the state is saved throws IllegalStateException, which
                // is caught, so the alert is skipped rather than crashing the screen.
                dialogFragment.show(getSupportFragmentManager(), "messageDialogFragment");
            }
            catch(IllegalStateException e)
            {
                // do nothing
            }
        }
    }

    private void getUserInfo()
    {
        SHOApiBuilder.getApiBuilder(this,
                false).getUserInfo().enqueue(new SHOCallback<UserInfoData>(this, false, false)
        {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response)
            {
                // The fresh user data is stored before the alert check, which reads it back from
                // DataManager, and before the intent is handled again.
                DataManager.getInstance().setUserInfoData(response.body().data);
                handleUserAlerts();
                handleIntent();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse)
            {
                // do nothing
            }
        });
    }

    private void getConfiguration()
    {
        SHOApiBuilder.getApiBuilder(this,
                true).getConfiguration().enqueue(new SHOCallback<ConfigurationData>(this, false, false)
        {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response)
            {
                // Only the inner configuration object is stored; an error is ignored, which leaves
                // the configuration null until initView runs again.
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse errorResponse)
            {
            }
        });
    }

    private void notifyServerAboutViewMode()
    {
        // The progress view covers the screen until either callback builds the bar.
        progressContainer.setVisibility(View.VISIBLE);
        SwitchViewModeUser switchViewModeUser = new SwitchViewModeUser(DataManager.getInstance().getViewMode());
        SwitchViewModeRequest switchViewModeRequest = new SwitchViewModeRequest(switchViewModeUser);

        SHOApiBuilder.getApiBuilder(this,
                true).switchViewMode(switchViewModeRequest).enqueue(new SHOCallback<UserInfoData>(this,
                false,
                false)
        {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response)
            {
                // Success records the acknowledgement, so later launches build the bar without
                // sending this request.
                FLESharedPreferences.getInstance().viewModeServerNotifier(getApplicationContext(), true);
                setupBottomBar();
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorResponse)
            {
                // Failure keeps the flag false, so the next initView sends the request again; the
                // bar is still built, so the screen does not stay blocked.
                FLESharedPreferences.getInstance().viewModeServerNotifier(getApplicationContext(), false);
                setupBottomBar();
            }
        });
    }
}
