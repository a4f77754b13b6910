package io.images;

import android.graphics.Bitmap;

import com.zalvalix.fit.util.images.ImageUtils;

import app.config.ServiceError;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileSaver extends SimpleTarget<Object> {
    public String filePath;
    public Bitmap.CompressFormat format;
    public int quality;
    /** ImageUtils that started the save and receives the Lua result. */
    public ImageUtils owner;

    public BitmapFileSaver(String filePath, ImageUtils owner) {
        this(filePath);
        this.owner = owner;
    }

    public BitmapFileSaver(String filePath) {
        super();
        this.filePath = filePath;
        // Defaults to PNG at quality 70. PNG is lossless, so Android ignores quality unless format
        // is changed to a lossy format such as JPEG.
        this.format = Bitmap.CompressFormat.PNG;
        this.quality = 70;
    }

    public final void writeBitmap(Object bm) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            Bitmap bitmap = (Bitmap)bm;
            // compress returns false instead of throwing when it cannot encode, so that case
            // becomes an IOException and takes the same error path.
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Bitmap compression failed");
            }
            this.owner.sendLuaResult(null, "file://" + filePath);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public void onResourceReady(Object resource, Transition<? super Object> transition) {
        try {
            this.writeBitmap(resource);
        } catch (IOException e) {
            e.printStackTrace();
            this.owner.sendLuaResult(new ServiceError(-602), null);
        }
    }
}
