package com.usabilla.sdk.ixrarex.screenshot

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.theme.InternalTheme
import ixrarex.core.source.camera.CameraFragment

/**
 * Hosts the screenshot steps (camera, preview) one fragment at a time. The intent may carry the
 * form theme under "args_theme"; it is handed to the camera screen.
 */
class UbScreenshotActivity : AppCompatActivity() {
    private val containerId = android.R.id.content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        if (savedInstanceState == null) {
            val theme = intent.getParcelableExtra<InternalTheme>("args_theme") ?: InternalTheme()
            replaceFragment(CameraFragment().apply {
                arguments = Bundle().apply { putParcelable("args_theme", theme) }
            }, false)
        }
    }

    /** Shows fragment; with addToBackStack the back button returns to the previous step. */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().replace(containerId, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun closeScreenshot() {
        finish()
    }
}
