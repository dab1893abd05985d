/*
 * Fills a two-column grid with wallpaper pins fetched from up to ten Pinterest boards, and hosts
 * the app's menu, search, exit dialog and update and review prompts. onCreate wires the views,
 * then either calls fetchRemoteConfig, which fills the AppConfig board names from JSON before
 * loading, or calls loadPinsBoard1 directly. Each board's response appends to the shared pins
 * list, rebuilds the adapter and requests the next board, so boards 1 to 10 load strictly one
 * after another. Any code that puts a new list in pins ends the chain still in flight, because
 * each listener compares the list it captured with the current one. An empty query restarts the
 * chain from board 1, and any other query filters the current adapter.
 */
package com.selvetec.wallpaperzarnizar.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.selvetec.wallpaperzarnizar.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import config.Ads;
import config.AppConfig;
import config.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wallpapers.FavoritesAdapter;
import wallpapers.FavoritesStore;
import wallpapers.NativeAdAdapter;
import wallpapers.Pin;
import wallpapers.PinAdapter;

/**
 * Most state lives in fields that asynchronous callbacks read and replace. Board responses,
 * searches and menu actions all swap pins and pinAdapter. dialogLayout must be set before any
 * dialog or menu handler runs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * A raw List holding Pin objects, either from the boards or from FavoritesStore. Its identity,
     * not its content, marks which load chain is current: putting a new list here stops every
     * in-flight chain at its next response.
     */
    List pins;
    RecyclerView recyclerView;
    FavoritesStore favoritesStore;
    Boolean loadingFlag = false;

    RelativeLayout adContainer;

    ReviewManager reviewManager;
    ReviewInfo reviewInfo;
    AppUpdateManager appUpdateManager;
    Task<AppUpdateInfo> updateTask;
    /**
     * Set for 2000 ms after a first back press; onBackPressed shows the exit dialog only while it
     * is true.
     */
    boolean backPressedOnce = false;
    public static String status = "0";
    public RelativeLayout dialogLayout;
    public static String lastUrl;
    /**
     * Replaced on each board response and null until the first board arrives, which is why the
     * search handlers check it before filtering.
     */
    PinAdapter pinAdapter;
    /**
     * Registered in setUpAppUpdates and called by the update manager as a flexible download
     * progresses; only the downloaded status gets a response, the restart snackbar.
     */
    InstallStateUpdatedListener installStateListener = state -> {
        // 11 = update downloaded
        if (state.installStatus() == 11) {
            Log.d("InstallDownloded","InstallStatus sucsses");
            showRestartSnackbar();
        }
    };

    /**
     * Asks Play for a review token and, when the request succeeds, launches the review flow over
     * this activity. An unsuccessful token request launches nothing and is not reported.
     */
    private void requestReview() {
        reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                reviewInfo = task.getResult();
                // Both callbacks on the review flow's result are empty, so success and failure are
                // handled alike in this class.
                reviewManager.launchReviewFlow(MainActivity.this,reviewInfo).addOnFailureListener(err -> {
                }).addOnCompleteListener(success ->{

                });
            }

        });
    }

    /**
     * Registers installStateListener before anything else, so a download started later by
     * startUpdateFlow is reported, then queries availability once. Any availability other than the
     * two handled values shows the No Update Available toast, including values this code does not
     * name.
     */
    private void setUpAppUpdates() {
        // appUpdateManager is set here and only here; the RESTART action in showRestartSnackbar
        // calls completeUpdate on it, so this must run before any snackbar can appear.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateListener);
        // Check whether an update is available.
        updateTask = appUpdateManager.getAppUpdateInfo();

        updateTask.addOnSuccessListener(appUpdateInfo -> {
            Log.d("appUpdateInfo :","packageName :" + appUpdateInfo.packageName()+ ", availableVersionCode :"+ appUpdateInfo.availableVersionCode()+", updateAvailability :"+ appUpdateInfo.updateAvailability() +", installStatus :"+ appUpdateInfo.installStatus());
            // 2 = update available, 0 = flexible update type
            if (appUpdateInfo.updateAvailability() == 2
                    && appUpdateInfo.isUpdateTypeAllowed(0)) {
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == 3) {
                // 3 = an update is already in progress
                Log.d("Update", "3");
                showRestartSnackbar();
            } else  {
                Toast.makeText(MainActivity.this, "No Update Available", Toast.LENGTH_SHORT).show();
                Log.d("NoUpdateAvailable","update is not there ");
            }
        });
    }

    // Remote config
    private void fetchRemoteConfig() {
        // GETs AppSettings.configUrl and expects an object with a Wallpaper array whose elements
        // carry username and the ten board keys. Each element overwrites the AppConfig fields and
        // starts a chain at board 1. If a key is missing, getString throws a JSONException, which
        // is logged and ends the loop at that element.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppSettings.configUrl,
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONArray array = obj.getJSONArray("Wallpaper");
                        // A new list: a chain that a refresh started before the config arrived then ends.
                        pins = new ArrayList<>();
                        // A one-element array starts one chain. An empty array starts none: pins
                        // is left as a new empty list, and the grid keeps whatever adapter it
                        // already had.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject finalObject = array.getJSONObject(i);
                            AppConfig.username = finalObject.getString("username");
                            AppConfig.board1 = finalObject.getString("dasboard_name");
                            AppConfig.board2 = finalObject.getString("dasboard_name2");
                            AppConfig.board3 = finalObject.getString("dasboard_name3");
                            AppConfig.board4 = finalObject.getString("dasboard_name4");
                            AppConfig.board5 = finalObject.getString("dasboard_name5");
                            AppConfig.board6 = finalObject.getString("dasboard_name6");
                            AppConfig.board7 = finalObject.getString("dasboard_name7");
                            AppConfig.board8 = finalObject.getString("dasboard_name8");
                            AppConfig.board9 = finalObject.getString("dasboard_name9");
                            AppConfig.board10 = finalObject.getString("dasboard_name10");
                            // Board 1's URL is built now from this element's values. The later
                            // boards read AppConfig only when the previous board's response is
                            // handled on the main thread, which is after this loop has finished.
                            loadPinsBoard1();
                        }
                    } catch (JSONException e) {
                        Log.e("error", "error", e);
                    }

                }, error -> {
            // A network or HTTP failure only shows a toast and starts no chain. The grid stays
            // empty until a refresh or an emptied search calls loadPinsBoard1, which then uses
            // whatever AppConfig already holds.
            Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
        });
        // Volley.newRequestQueue creates and starts a new queue, so the request is sent without
        // any further call.
        Volley.newRequestQueue(MainActivity.this).add(stringRequest);
    }

    /**
     * Reached from three places: the install listener, the update-in-progress branch and
     * checkDownloadedUpdate, so the snackbar can be shown more than once. LENGTH_INDEFINITE keeps
     * it until it is dismissed or RESTART is tapped.
     */
    private void showRestartSnackbar() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.app_bar),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        // completeUpdate asks Play to install the downloaded flexible update, which restarts the
        // app.
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.btn));
        snackbar.show();
    }

    /**
     * Starts the flexible update UI with this activity and request code 17326, the same code
     * onActivityResult checks. checkDownloadedUpdate runs as soon as the flow is launched, not
     * when it ends, so it only catches a download that had already finished. A SendIntentException
     * is logged and that check is skipped.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // 0 = flexible update type
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0,
                    this, 17326);
            checkDownloadedUpdate();
        } catch (IntentSender.SendIntentException e) {
            Log.e("error", "error", e);
        }
    }

    /**
     * Queries the update info again, so the install status comes from a fresh result rather than
     * from the info passed to startUpdateFlow.
     */
    private void checkDownloadedUpdate() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(result -> {
                            if (result.installStatus() == 11) {
                                showRestartSnackbar();
                            }
                        });
    }

    //pinterest api
    public void loadPinsBoard1() {
        // First link of the ten-board chain, entered on every refresh, emptied search and config
        // fetch. The URL reads AppConfig.username and board1 at call time, so both must already
        // hold the wanted values.
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board1 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // The list this chain fills. A refresh, a cleared search or the favourites put
                    // another list in pins, and this chain then ends.
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        // An identity check, not equals: two empty lists are equal, but only the
                        // exact list this chain started with counts. Example: a refresh while
                        // board 4 is loading swaps pins, so board 4's response sees a different
                        // list and returns without adding pins or calling loadPinsBoard5. The new
                        // chain from board 1 then fills the new list alone.
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            // Each pin needs an int id, a description and images.564x.url. If any
                            // pin lacks one, the exception skips the adapter rebuild and the next
                            // board; pins already added from this board stay in the list, and the
                            // error is logged.
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                // Appends to the shared list, so after board 3 it holds the pins
                                // of boards 1, 2 and 3 in that order.
                                MainActivity.this.pins.add(pinItem);
                            }
                            // A new adapter over the whole list is set on every board. setAdapter
                            // makes the RecyclerView rebind from scratch, which is how the newly
                            // added pins appear.
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            // Native ads need nativeAds to be exactly the string 1 and a non-empty
                            // nativeId. The wrapper takes pinAdapter and AppConfig.nativeInterval
                            // as its interval and replaces it on the grid; otherwise the plain
                            // pinAdapter stays.
                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);
                                    pinAdapter.refresh();

                                }
                            }

                            // Called only after this board's pins are added and shown, so boards
                            // load one at a time and in order.
                            loadPinsBoard2();

                        } catch (JSONException e) {
                            Log.e("error", "error", e);
                        }
                    }
                },
                error -> {

                }
        );
        // A failed request reaches the empty error listener, so the chain stops at this board and
        // the pins of earlier boards stay on screen.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
    /**
     * Last link: it works like the other boards but calls no next board, so the chain ends once
     * board 10's pins are added. A JSONException here is swallowed without logging.
     */
    public void loadPinsBoard10() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board10 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // Captured when the listener object is built, inside board 9's callback, so it
                    // is the same list board 9 checked and appended to.
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {

                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }

                            }
                            // Called on the adapter just built, after the ad wrapper, if any, has
                            // been set on the grid.
                            pinAdapter.refresh();

                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        // An error leaves the list holding boards 1 to 9, which stay on screen.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Second link, called only from board 1's success path. Unlike board 1, a malformed response
     * is swallowed without logging, and the chain stops here.
     */
    public void loadPinsBoard2() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board2 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // A field initialiser, so it is read when loadPinsBoard2 runs, not when the
                    // response arrives; that gap is what lets a later swap of pins end this chain.
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        // If a refresh happened while this request was pending, the old chain ends
                        // here and board 3 is never requested for it.
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();

                            // Called inside the try, so a JSONException anywhere above also
                            // prevents board 3 from loading.
                            loadPinsBoard3();

                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        // A failed request ends the chain here, leaving board 1 and 2 pins in place.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }


    /**
     * Third link, started from board 2's success path.
     */
    public void loadPinsBoard3() {
        // Reads AppConfig.board3 at the moment board 2's response is handled, so a config fetch
        // that finished in between is picked up here.
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board3 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // Chain continues to board 4 only when this board's JSON was read in
                            // full.
                            loadPinsBoard4();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fourth link, started from board 3's success path.
     */
    public void loadPinsBoard4() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board4 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // Captured inside board 3's callback, so it equals the list board 3 checked,
                    // unless something swapped pins in the same main-thread turn.
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                // The list keeps growing across boards. Example: with 25 pins per
                                // board, it holds 100 pins after this board and is displayed
                                // through a new adapter built over all 100.
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // Board 5 is requested only after the list and grid are updated.
                            loadPinsBoard5();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fifth link, started from board 4's success path.
     */
    public void loadPinsBoard5() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board5 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        // Opening favourites while this request is pending puts the favourites
                        // list in pins, so this check returns and the favourites adapter on the
                        // grid is left untouched.
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // A JSONException above skips this call, so the chain stops at board
                            // 5.
                            loadPinsBoard6();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        // An error ends the chain here with boards 1 to 4 shown.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Sixth link, started from board 5's success path.
     */
    public void loadPinsBoard6() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board6 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            // The same identity rule as the other boards: only the chain that owns
                            // the current pins list may add to it.
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // Board 7 is requested only after this board's pins are shown.
                            loadPinsBoard7();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        // A failed request leaves boards 1 to 5 on screen and ends the chain.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Seventh link, started from board 6's success path.
     */
    public void loadPinsBoard7() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board7 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // Continues the chain to board 8.
                            loadPinsBoard8();

                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Eighth link, started from board 7's success path.
     */
    public void loadPinsBoard8() {
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username + "/" + AppConfig.board8 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                // Added to the list shared with all earlier boards of this chain,
                                // never to a list owned by another chain, because the check above
                                // returned first in that case.
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {
                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }
                            }
                            pinAdapter.refresh();
                            // Board 9 is requested only when this board parsed in full.
                            loadPinsBoard9();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }


    /**
     * Ninth link, started from board 8's success path.
     */
    public void loadPinsBoard9() {
        // The URL reads AppConfig.username and board9 when board 8's response is handled.
        String url = "https://api.pinterest.com/v3/pidgets/boards/" + AppConfig.username+"/"+AppConfig.board9 + "/pins/";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    final List chainPins = MainActivity.this.pins;

                    @Override
                    public void onResponse(String response) {
                        if (chainPins != MainActivity.this.pins) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray pins = data.getJSONArray("pins");
                            int numPins = pins.length();
                            for (int i = 0; i < numPins; i++) {
                                JSONObject pin = pins.getJSONObject(i);
                                int pinId = pin.getInt("id");
                                String pinTitle = pin.getString("description");
                                JSONObject pinImages = pin.getJSONObject("images");
                                JSONObject pin564x = pinImages.getJSONObject("564x");
                                String pinImageUrl = pin564x.getString("url");
                                Pin pinItem = new Pin(pinId, pinImageUrl, pinTitle.toLowerCase());
                                MainActivity.this.pins.add(pinItem);
                            }
                            pinAdapter = new PinAdapter(MainActivity.this, MainActivity.this.pins);
                            recyclerView.setAdapter(pinAdapter);


                            if(AppConfig.nativeAds.equals("1")) {

                                if (!AppConfig.nativeId.isEmpty()){
                                    NativeAdAdapter appAdapter = NativeAdAdapter.Builder.create(AppConfig.nativeId,pinAdapter,"small").interval(AppConfig.nativeInterval).build();
                                    recyclerView.setAdapter(appAdapter);

                                }

                            }

                            pinAdapter.refresh();
                            // Requests the tenth and last board.
                            loadPinsBoard10();
                        } catch (JSONException e) {
                        }
                    }
                },
                error -> {
                }
        );
        // An error here ends the chain with boards 1 to 8 shown.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Takes a View so it has the shape of a click handler; it only hides dialogLayout.
     */
    public void closedialog(View view) {
        dialogLayout.setVisibility(View.GONE);
    }

    /**
     * finishAffinity finishes this task's activities, then System.exit ends the process at once,
     * so any pending board requests never complete.
     */
    public void exitdialog(View view) {
        finishAffinity();
        System.exit(0);
    }
    /**
     * Opens a store listing for another app through ACTION_VIEW, then hides the exit dialog. If no
     * app can handle the link, startActivity throws ActivityNotFoundException before the dialog is
     * hidden.
     */
    public void iqInstall(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ "com.aliendroid.squidiqgame"));
        startActivity(intent);
        dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Only results for request code 17326, the code startUpdateFlow passes, are handled. When such
     * a result is OK and carries a data URI, the URI's grant is made persistent through the
     * content resolver.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17326) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                // Keeps only the read and write grant bits, as takePersistableUriPermission
                // accepts. Example: flags 0x43 (read 0x1, write 0x2, persistable 0x40) masked with
                // 0x3 give 0x3.
                int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Log.i("TAG", "takePersistableUriPermission: " + uri);
                getContentResolver().takePersistableUriPermission(uri, flags);

            }
        }

    }

    /**
     * Back never leaves the screen here, since super is not called; two presses within 2000 ms
     * show the exit dialog instead. Example: a press at 0 ms shows the toast and a press at 1500
     * ms shows the dialog. A second press at 2500 ms only shows the toast again, because the flag
     * was reset at 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            dialogLayout.setVisibility(View.VISIBLE);
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The delayed reset runs on the main looper, the same thread as onBackPressed, so the
            // flag is only ever touched from one thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Opens this app's store page and hides the exit dialog.
     */
    public void ratedialog(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar"));
        startActivity(intent);
        dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the app_name_share string followed by the store link as plain text. Unlike the share
     * menu item, it leaves the exit dialog as it is.
     */
    public void shareialog(View view) {
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        shareintent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name_share) + " https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar");
        shareintent.setType("text/plain");
        startActivity(shareintent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate, so the window draws behind the system bars from the
        // start; the toolbar padding set below makes room for them.
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Forces the status and navigation bars visible in case the theme or an earlier state hid
        // them.
        WindowCompat.getInsetsController(window,window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // On each inset pass the toolbar's top padding becomes the system bars' top inset, for
        // example 24 px under a 24 px status bar. Turning light status bars off gives light icons
        // over the toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v,insets) -> {
            v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
            WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);
            return insets;
        });
        setSupportActionBar(toolbar);

        adContainer = findViewById(R.id.adContainer);
        // Notification permission only exists as a runtime permission from API 33. Request code 1
        // is the one onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }


        // Set before the listeners are attached, so no search callback ever sees a null list.
        pins = new ArrayList<>();
        SearchView searchView = findViewById(R.id.search_view);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query starts a fresh list and a chain from board 1, which ends any
                // chain in flight. Any other query filters the current adapter, and does nothing
                // if no board has arrived yet. Returning false keeps the SearchView's own submit
                // handling.
                if(query.isEmpty()){
                    pins = new ArrayList<>();
                    loadPinsBoard1();
                }else if (pinAdapter != null) {
                    pinAdapter.getSearchFilter().filter(query);

                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Called on every change of the text, so clearing the box restarts loading from
                // board 1 straight away.
                if(newText.isEmpty()){
                    pins = new ArrayList<>();
                    loadPinsBoard1();
                }else if (pinAdapter != null) {
                    pinAdapter.getSearchFilter().filter(newText);

                }
                return false;
            }
        });

        // Get a reference to the EditText view for searching by label
        EditText searchByLabelEditText = findViewById(R.id.search_by_label_edit_text);

        searchByLabelEditText.setOnClickListener(v -> {
            // Handle the click event here
        });



        searchByLabelEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the SearchView handlers for the label box: clearing it reloads from
                // board 1, and any other text filters pinAdapter.
                String query = String.valueOf(s);
                if(query.isEmpty()){
                    pins = new ArrayList<>();
                    loadPinsBoard1();
                }else if (pinAdapter != null) {
                    pinAdapter.getSearchFilter().filter(query);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        recyclerView = findViewById(R.id.recycler_view);
        // A second fresh list just before loading starts; the chain started below captures this
        // one.
        pins = new ArrayList<>();

        // Two columns, so pins fill rows of two from left to right.
        int numColumns = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns);
        recyclerView.setLayoutManager(layoutManager);

        // remoteConfig must be exactly the string 1 for the board names to be fetched first; any
        // other value loads board 1 with the AppConfig values already present.
        if(AppConfig.remoteConfig.equals("1")) {
            fetchRemoteConfig();
        }else{
            loadPinsBoard1();
        }


        // The update check and the review request run alongside the board loading; their results
        // arrive asynchronously.
        setUpAppUpdates();

        requestReview();
        // When redirect is the string 1, the redirect URL is opened and finish is called, but
        // onCreate still runs to its end, so settings, ads and dialogLayout are set up anyway.
        if(AppConfig.redirect.equals("1")) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConfig.redirectUrl));
        startActivity(intent);
         finish();
        }
        AppSettings.init(this);
        AppSettings.prepare(this);

        // adContainer was looked up near the top of onCreate, so it is ready by the time Ads.load
        // gets it.
        Ads.load(MainActivity.this,adContainer);


        // dialogLayout is assigned last here. closedialog, iqInstall, ratedialog, onBackPressed
        // and the menu items all rely on it.
        dialogLayout = findViewById(R.id.dialog);
        dialogLayout.setVisibility(View.GONE);
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu built from menu_main.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // A new list plus board 1: the identity check ends the old chain, and the grid keeps
            // showing the old adapter until board 1 answers.
            case R.id.refresh:
                pins = new ArrayList<>();
                loadPinsBoard1();
                return true;
            // pins now holds the favourites list, so any board chain still running stops at its
            // next response and cannot replace this adapter.
            case R.id.favorite:
                favoritesStore = new FavoritesStore();
                pins = favoritesStore.getFavorites(this);
                FavoritesAdapter favoritesAdapter = new FavoritesAdapter(pins,this);
                recyclerView.setAdapter(favoritesAdapter);
                return true;
            // Same text as shareialog, but this one also hides the exit dialog.
            case R.id.share:
                Intent shareintent = new Intent();
                shareintent.setAction(Intent.ACTION_SEND);
                shareintent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name_share) + " https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar");
                shareintent.setType("text/plain");
                startActivity(shareintent);
                dialogLayout.setVisibility(View.GONE);
                return true;
            // Opens this app's store page through ACTION_VIEW and hides the exit dialog.
            case R.id.rate_us:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selvetec.wallpaperzarnizar"));
                startActivity(intent);
                dialogLayout.setVisibility(View.GONE);
                return true;
        }
        // Any item without a case, such as the home button, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles only request code 1 on API 33 and above, matching the request made in onCreate. An
     * empty grantResults, which Android passes when the request is interrupted, counts as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 33) {
            if (requestCode == 1) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Woho, you have enabled notifications!", Toast.LENGTH_SHORT).show();

                    // A grant stores showOpenAds as true in the openads preferences. A denial
                    // writes nothing, so a true stored by an earlier grant stays.
                    SharedPreferences pref = getSharedPreferences("openads", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("showOpenAds", true);
                    editor.apply();

                } else {
                    Toast.makeText(this, "Ouch, this is gonna hurt without notifications", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
