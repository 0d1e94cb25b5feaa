/*
 * Launches a caller-built intent unchanged and returns the raw result code and data intent wrapped
 * in an ActivityResult. getSynchronousResult is not overridden, so a launch is always needed.
 */
package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
