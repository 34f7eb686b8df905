/*
 * Stores wind station models in a shared TinyDB instance under keys chosen by the caller, reads
 * them back, and lists the stored keys in a spinner. createStation writes a model and then reads
 * it back by the same key to log its fields. loadStationData reads one model and logs it.
 * loadStations scans every stored entry, keeps the keys not in a short exclusion list, and binds
 * them to the given Spinner. All three methods share the static tinyDB and the uniTag log tag.
 */
package com.alrenix.settings;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TinyDataHelper {
    /**
     * Built once, when the class is first initialized, from whatever MainActivity.context holds at
     * that moment; later changes to that field do not reach this instance.
     */
    static TinyDB tinyDB = new TinyDB(MainActivity.context);
    static String uniTag = "uniTag" ;
    String myClass = "TinyDataHelper";



    //Create a new Station
    public static  void createStation (WindStationModel windStationModel, String key) {

        //save to Manager

        tinyDB.putObject(key, windStationModel);




        //check map

        WindStationModel storedStation = tinyDB.getObject(key, WindStationModel.class);

        // Reading the object back by the same key and logging every field shows what the store
        // actually returns, not what was passed in; if that read gives null, the first getter
        // throws a NullPointerException.
        Log.i(uniTag, "createStationgetLocationName" + storedStation.getLocationName());
        Log.i(uniTag, "createStationgetCode" + storedStation.getCode());
        Log.i(uniTag, "createStationgetAngle" + storedStation.getAngle());
        Log.i(uniTag, "createStationgetNewStationNumber" + storedStation.getNewStationNumber());
        Log.i(uniTag, "createStationgetNewStationCode" + storedStation.getNewStationCode());
        Log.i(uniTag, "createStationgetStationNumber" + storedStation.getStationNumber());
        Log.i(uniTag, "createStationgetStationCode" + storedStation.getStationCode());
        Log.i(uniTag, "createStationgetIntervals" + storedStation.getIntervals());
        Log.i(uniTag, "createStationgetOnOff" + storedStation.getOnOff());
        Log.i(uniTag, "createStationgetUser" + storedStation.getUser());
        // The password is never written to the log: a non-null value prints as ****, and a null
        // one prints as the text null.
        Log.i(uniTag, "createStationgetPassword" + (storedStation.getPassword() != null ? "****" : null));
        Log.i(uniTag, "createStationgetOldCodeChange" + storedStation.getOldCodeChange());
        Log.i(uniTag, "createStationgetNewCodeChange" + storedStation.getNewCodeChange());
        Log.i(uniTag, "createStationwebViewNumber" + storedStation.getWebNumber());
        Log.i(uniTag, "createStationgetApn" + storedStation.getApn());
    }

    //Load station from Manager
    public static  WindStationModel loadStationData (String key) {
        // The result is dereferenced for logging before it is returned, so a null from getObject
        // ends in a NullPointerException rather than a null return.
        WindStationModel station = tinyDB.getObject(key, WindStationModel.class);
        Log.i(uniTag, "----------------------Start---------------------");
        Log.i(uniTag, "getLocationName:" + station.getLocationName());
        Log.i(uniTag, "getNewStationNumber:" + station.getNewStationNumber());
        Log.i(uniTag, "getCode:" + station.getCode());
        Log.i(uniTag, "Intervals:" + station.getIntervals());
        Log.i(uniTag, "getOnOff:" + station.getOnOff());
        Log.i(uniTag, "getAngle:" + station.getAngle());
        Log.i(uniTag, "getNewStationCode:" + station.getNewStationCode());
        Log.i(uniTag, "getUser:" + station.getUser());
        Log.i(uniTag, "getPassword:" + (station.getPassword() != null ? "****" : null));
        Log.i(uniTag, "getOldCodeChange:" + station.getOldCodeChange());
        Log.i(uniTag, "getNewCodeChange:" + station.getNewCodeChange());
        Log.i(uniTag, "getStationCode:" + station.getStationCode());
        Log.i(uniTag, "getStationNumber:" + station.getStationNumber());
        Log.i(uniTag, "getViewNimber:" + station.getWebNumber());
        Log.i(uniTag, "getApn:" + station.getApn());
        Log.i(uniTag, "----------------------end----------------------");
        return station;
    }


    // load all station from Manager to List
    public static  int loadStations(Context context, Spinner spStation) {

        // Station keys to show in the spinner
        List<String> stationList = new ArrayList<String>();


        // For Print Station From Manager
        Map<String, ?> allEntries = tinyDB.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.i(uniTag,"KEYS:" + entry.getKey());
            Log.i(uniTag,"KEYSThisISmYkEYES:" + entry.getKey());
            // Every stored entry is visited, including ones this class never wrote; a null stored
            // value would make this toString call throw before the key is checked.
            Log.i("map values", entry.getValue().toString());

            // Get only Stations, skipping keys that are not stations
            if (!entry.getKey().matches("sNameLocation") && !entry.getKey().equals("variations_seed_native_stored") && !(entry.getKey().equals("")))
            {
                // The filter drops sNameLocation, variations_seed_native_stored and the empty key,
                // and every other key counts as a station. For the keys A, sNameLocation and an
                // empty string, the list becomes just A and the method returns 1.
                stationList.add(entry.getKey());
            }
        }
        // Get Number of Stations
        int sizeOfStation= stationList.size();
        Log.i("SizeOfStations:","Value:"+sizeOfStation);

        //fill data in spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_stations, stationList);
        // Items appear in the map's iteration order, not sorted; the closed spinner uses
        // spinner_stations, while the open list uses the platform dropdown layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spStation.setAdapter(dataAdapter);
        // The returned count equals the number of spinner items, so zero means the store is empty
        // or holds only excluded keys.
        return sizeOfStation;
    }
}
