package com.usabilla.sdk.ixrarex.screenshot.camera.view

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Gallery button showing the newest image of the device gallery. */
class UbGalleryThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /** Loads the newest gallery image; needs the storage permission. */
    fun showThumbnail() {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            images,
            arrayOf(MediaStore.Images.Media._ID),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                setImageURI(ContentUris.withAppendedId(images, cursor.getLong(0)))
            }
        }
    }
}
