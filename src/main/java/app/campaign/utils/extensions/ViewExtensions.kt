package app.campaign.utils.extensions

import android.app.Activity
import android.net.Uri
import android.view.View
import java.io.File

/** VISIBLE when true, GONE when false. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Uri of the file fileName in the app's cache folder, where a taken photo is stored. */
fun Activity.getPhotoUri(fileName: String): Uri = Uri.fromFile(File(cacheDir, fileName))
