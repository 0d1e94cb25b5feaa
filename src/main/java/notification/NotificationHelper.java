package notification;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the package of a posted notification to the always-on display, which shows its app icon.
 */
public final class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void clearPackage(String packageName) {
        EventBus.getDefault().post(packageName);
    }
}
