/*
 * Base for a typed request-and-result exchange: createIntent turns an input into a launch intent,
 * parseResult maps the returned code and intent to an output, and getSynchronousResult can answer
 * without a launch.
 */
package activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    // Null means the result has to be obtained by launching the intent.
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }
}
