/*
 * Asks for one runtime permission and reports it as a Boolean, reusing the multi-permission intent
 * with a one-element array. A permission that is already granted is answered at once, without
 * launching.
 */
package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class RequestPermission extends ActivityResultContract<String, Boolean> {
    @Override
    public Intent createIntent(Context context, String input) {
        return RequestMultiplePermissions.Companion.createIntent(new String[]{input});
    }

    @Override
    public ActivityResultContract.SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
        // Null, not FALSE, for a missing grant tells the caller to launch the request.
        return ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED
                ? new ActivityResultContract.SynchronousResult<>(Boolean.TRUE) : null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        if (intent != null && resultCode == Activity.RESULT_OK) {
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            boolean granted = false;
            // True once any grant code is PERMISSION_GRANTED. For a one-name request that is its
            // only code, and a missing or empty array gives false.
            if (grantResults != null) {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
            }
            return granted;
        }
        return Boolean.FALSE;
    }
}
