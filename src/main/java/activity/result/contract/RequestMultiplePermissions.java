/*
 * Asks for several runtime permissions at once and returns a map from each name to whether it was
 * granted. getSynchronousResult answers without a launch when all of them are already held.
 * Otherwise the intent from createIntent carries the names under the PERMISSIONS extra, and
 * parseResult reads the names and grant codes back from the result.
 */
package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    /**
     * Shared holder of createIntent, which RequestPermission also uses to build its one-name
     * request.
     */
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, String[] input) {
        return Companion.createIntent(input);
    }

    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        ActivityResultContract.SynchronousResult<Map<String, Boolean>> synchronousResult = null;
        // An empty request is answered at once with an empty map, so no intent is launched.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(MapsKt.emptyMap());
        }
        boolean allGranted = true;
        int length = input.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String permission = input[i];
            // The first missing permission stops the scan,
            // and the method returns null so a request is launched.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
            i++;
        }
        if (allGranted) {
            // Reached only when every name is granted. A LinkedHashMap keeps the input order, a
            // repeated name keeps one entry, and the capacity is never set below 16.
            Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
            for (String granted : input) {
                linkedHashMap.put(granted, true);
            }
            synchronousResult = new ActivityResultContract.SynchronousResult<>(linkedHashMap);
        }
        return synchronousResult;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed result, or one with no intent, yields an empty map rather than a
        // map of false values.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        // zip pairs names with grant codes by position and stops at the shorter array. For
        // example, names [A, B, C] with codes [granted, denied] give {A=true, B=false}; a repeated
        // name keeps its last pairing.
        if (grantResults != null && permissions != null) {
            Collection<Boolean> grantedList = new ArrayList<>(grantResults.length);
            for (int grantResult : grantResults) {
                grantedList.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(permissions), grantedList));
        }
        return MapsKt.emptyMap();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(String[] input) {
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
