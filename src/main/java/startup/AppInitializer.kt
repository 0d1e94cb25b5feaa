package startup

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockService
import prefs.AppSettings

object AppInitializer {
    /** Starts ClockService whenever the process starts with the always-on display turned on. */
    fun initialize(app: Application) {
        if (AppSettings(app).isAmoledEnabled) {
            ContextCompat.startForegroundService(app, Intent(app, ClockService::class.java))
        }
    }
}
