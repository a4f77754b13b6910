package app.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.ServiceError;
import app.database.LuaForm;
import app.util.LaunchUtils;

import java.util.ArrayList;

import org.ixnefen.luajava.LuaState;

/**
 * This activity provides capabilities for location services.
 */
@SuppressLint("MissingPermission")
public class LocationScriptActivity extends AppCompatActivity implements LocationListener {

    /** An instance of the location manager */
    public LocationManager locationManager = null;

    /** Stores the LuaForm */
    public LuaForm scriptHost = null;

    /** The module to be loaded */
    public String scriptModule = null;

    /** The function inside the module to be called */
    public String scriptFunction = null;

    /**
     * Executes lua script callbacks for location updates
     * 
     * @param anInScriptHost        the lua form reference
     * @param anInErr               service error describing the location operation
     * @param anInModule            the module to be loaded
     * @param anInFunction          the function inside the module to be called
     */
    public void runHandlerScript(LuaForm anInScriptHost, ServiceError anInErr, String anInModule, String anInFunction) {
        // Use the module name and function name to execute lua script callbacks
        if (!isFinishing() && !TextUtils.isEmpty(anInModule) && !TextUtils.isEmpty(anInFunction)) {
            // Does nothing while finishing or when the module or function name is empty. Each call
            // builds a fresh Lua state for one chunk.
            try {
                MainParsingActivity lActivity = anInScriptHost == null ? null : anInScriptHost.activity;
                // create the lua environment in order to call the module function
                LuaEnvironment lEnvironment = new LuaEnvironment();
                LuaState lLuaState = lEnvironment.createSharedState();
                try {
                LuaEnvironment.bindGlobals(lLuaState, anInScriptHost, null, false);
                ScriptEventHandler.defineStateConstants(lLuaState);

                // setup the error object
                ArrayList<Pair<String, Object>> lServiceErr = new ArrayList<Pair<String, Object>>(1);
                // _hlerror is the global the chunk below wraps with Error:new, so both names must
                // match.
                lServiceErr.add(new Pair<String, Object>("_hlerror", anInErr));
                
                // load the specified module and call it's function
                String lScript = "require '" + anInModule + "'\n" + anInFunction + "(Error:new(_hlerror))";
                // Built by concatenation: module geo and function onFix give "require 'geo'"
                // followed by "onFix(Error:new(_hlerror))".
                lEnvironment.executeChunk(lLuaState, lScript, lActivity, lServiceErr, anInScriptHost);

                } finally {
                    // Clean up
                    lLuaState.close();
                }

                // If any of the operations above throw an error, it would stop here and return to the caller
            } catch (Exception lExc) {
                // Display error
                if (anInScriptHost != null) {
                    anInScriptHost.activity.showError(lExc);
                } else {
                    LaunchUtils.recordException(lExc);
                    if (lExc.getMessage() != null) {
                        lExc.getMessage();
                    }
                }
            }
        }
    }

    /**
     * Stop any on-going listening for location updates
     * 
     * @param anCallScript <code>true</code> if the handler script should be called
     */
    public void stopLocationUpdates(boolean anCallScript) {
        // After the first stop locationManager is null, so further calls do nothing and the script
        // runs at most once per request.
        if (locationManager != null) {
            locationManager.removeUpdates(this);

            if (anCallScript) {
                // Code -200 is sent for every stop with anCallScript true, including the timeout
                // task and provider loss.
                ServiceError myServiceError = new ServiceError(-200);
                runHandlerScript(scriptHost, myServiceError, scriptModule, scriptFunction);
            }
            locationManager = null;
        }
    }
    
    /**
     * Close any pending tasks here
     */
    @Override
    public void onDestroy() {
        // Passing false stops updates without running the handler script while the activity goes
        // away.
        super.onDestroy();
        
        // Stopping updates before the screen might display
        stopLocationUpdates(false);
    }

    @Override
    public void onLocationChanged(Location location) {
        
        //Write the current location to the shared preference.
        SharedPreferences lSharedPreferences =
                FitApplication.appContext.getSharedPreferences("Location", MODE_PRIVATE);
        // Coordinates are stored as strings in the Location preferences file, so 8.55 becomes
        // "8.55".
        SharedPreferences.Editor lEditor = lSharedPreferences.edit();
        lEditor.putString("Longitude",
                String.valueOf(location.getLongitude()));
        lEditor.putString("Latitude",
                String.valueOf(location.getLatitude()));
        // commit writes before returning, so the values are stored before the handler script runs.
        lEditor.commit();
        
        // Stopping updates as soon as there is one location available
        locationManager.removeUpdates(this);

        // setup the error object on success
        ServiceError myServiceError = new ServiceError(1);

        // report the location back to the app
        runHandlerScript(scriptHost, myServiceError, scriptModule, scriptFunction);

        // Cleared so a later timeout or onDestroy call to stopLocationUpdates does nothing and the
        // script is not called a second time.
        locationManager = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // on GPS disable stop listening
        if (locationManager != null) {
            // Stops only when the disabled provider leaves neither GPS nor network enabled; losing
            // one while the other is on keeps listening.
            if ((LocationManager.GPS_PROVIDER.equals(provider) && !locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    || (LocationManager.NETWORK_PROVIDER.equals(provider) && !locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                stopLocationUpdates(true);
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
