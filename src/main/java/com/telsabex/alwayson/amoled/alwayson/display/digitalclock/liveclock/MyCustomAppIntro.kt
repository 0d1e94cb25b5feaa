/*
 * Shows a three-slide intro and then hands off to PermissionAct. When settings.isIntroShown()
 * returns false, onCreate forwards straight to PermissionAct before any slide is added. Done and
 * Skip both end the same way: they start PermissionAct and finish this activity, so the intro is
 * not left on the back stack.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import prefs.AppSettings

class MyCustomAppIntro : AppIntro() {
    private lateinit var settings: AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = AppSettings(this)
        // The return is needed after finish(), because otherwise the slides and indicator would
        // still be set up on an activity that is already closing.
        if (!settings.isIntroShown()) {
            startActivity(Intent(this, PermissionAct::class.java))
            finish()
            return
        }
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.app_name),
                getString(R.string.desc_intro1),
                R.drawable.introduction1,
                R.color.colorPrimary,
            ),
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.text_intro2),
                getString(R.string.desc_intro2),
                R.drawable.introduction2,
                R.color.intro_fragment,
            ),
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.text_intro3),
                getString(R.string.desc_intro3),
                R.drawable.introduction3,
                R.color.intro_fragment2,
            ),
        )
        // The indicator colours below are resolved to ARGB ints with ContextCompat.getColor. The
        // slides above, by contrast, take their background colours as raw resource ids.
        setIndicatorEnabled(true)
        setIndicatorColor(
            ContextCompat.getColor(this, R.color.black),
            ContextCompat.getColor(this, R.color.secondText),
        )
    }

    /**
     * Calling super first lets AppIntro run its own done handling before this activity navigates
     * away and finishes.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        startActivity(Intent(this, PermissionAct::class.java))
        finish()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        startActivity(Intent(this, PermissionAct::class.java))
        finish()
    }
}
