/*
 * Robolectric tests for three activity-result contracts. Each test checks the intent built for the
 * request, the synchronous shortcut taken when permissions are already granted, and how
 * parseResult turns a result code and grant array into a value. Permissions are granted through
 * the shadow application between calls to change the shortcut's answer. results builds a reply
 * intent with the same extras the request uses.
 */
package activity.result.contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    /**
     * Extra keys the contracts write and read; they must match the library's strings, or the extra
     * lookups return null.
     */
    private static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent results(String[] permissions, int[] grants) {
        return new Intent().putExtra(PERMISSIONS, permissions).putExtra(RESULTS, grants);
    }

    @Test
    public void requestPermissionAsksOnlyWhenMissingAndParsesTheAnswer() {
        RequestPermission contract = new RequestPermission();
        Intent request = contract.createIntent(app, Manifest.permission.CAMERA);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.getStringArrayExtra(PERMISSIONS));

        // Null means there is no shortcut: the permission is missing, so the request has to be
        // launched.
        assertNull(contract.getSynchronousResult(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the shortcut returns a result holding TRUE.
        assertSame(Boolean.TRUE, contract.getSynchronousResult(app, Manifest.permission.CAMERA).getValue());

        String[] camera = {Manifest.permission.CAMERA};
        // Grant code 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. A cancelled result or
        // null data reads as false regardless of the codes.
        assertTrue(contract.parseResult(Activity.RESULT_OK, results(camera, new int[]{0})));
        assertEquals(Boolean.FALSE, contract.parseResult(Activity.RESULT_OK, results(camera, new int[]{-1})));
        assertEquals(Boolean.FALSE, contract.parseResult(Activity.RESULT_CANCELED, results(camera, new int[]{0})));
        assertEquals(Boolean.FALSE, contract.parseResult(Activity.RESULT_OK, null));
    }

    @Test
    public void requestMultiplePermissionsAnswersAtOnceOnlyWhenAllAreGranted() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        assertArrayEquals(both, contract.createIntent(app, both).getStringArrayExtra(PERMISSIONS));
        // An empty permission array yields an immediate empty map.
        assertTrue(contract.getSynchronousResult(app, new String[0]).getValue().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting only one of the two permissions is not enough for the shortcut.
        assertNull(contract.getSynchronousResult(app, both));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Map<String, Boolean> granted = contract.getSynchronousResult(app, both).getValue();
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.READ_CONTACTS, true), granted);

        // Each permission is paired with the grant code at the same index.
        Map<String, Boolean> parsed = contract.parseResult(Activity.RESULT_OK, results(both, new int[]{0, -1}));
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.READ_CONTACTS, false), parsed);
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, results(both, new int[]{0, 0})).isEmpty());
        // Without a grant array the parsed map is empty.
        assertTrue(contract.parseResult(Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, both)).isEmpty());
    }

    @Test
    public void startActivityForResultPassesTheIntentAndWrapsTheResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent input = new Intent(Intent.ACTION_VIEW);
        // The input intent is passed through as the same instance.
        assertSame(input, contract.createIntent(app, input));
        Intent data = new Intent().putExtra("k", 1);
        // The result code and data are kept exactly as given, even for a cancelled result.
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, data);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(data, result.getData());
    }
}
