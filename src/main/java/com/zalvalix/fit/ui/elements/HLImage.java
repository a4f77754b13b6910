package com.zalvalix.fit.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import app.config.ViewUtils;
import app.shared.core.config.action.ShadowView;
import ui.drawable.PressedBackground;
import app.thumbnail.ImageDefaults;
import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.database.ScriptedElement;
import app.database.StreamOpener;
import app.media.cache.FileMediaCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

public class HLImage extends ScriptedElement {

    /**
     * Set by lua_setPressedImage before it loads the pressed image, so that loadImage does not
     * take its early return.
     */
    public boolean pressedState = false;
    /**
     * True when the parsed node has an HLBadge child; createView reads it to choose the badge
     * layout.
     */
    public boolean hasBadge = false;
    /**
     * Becomes true in applyDrawable once a shown image has moved into the background; after that,
     * loadImage routes new images through applyState.
     */
    public boolean drawableApplied = false;

    static {
        // Runs once, when the class is initialised, so that Lua calls to lua_setImage,
        // lua_setPressedImage and lua_setUrlId on any instance go through HLImageInvocationProxy.
        InvocationProxyRegistry.registerInvocationProxy(new HLImageInvocationProxy(HLImage.class));
    }

    public HLImage() {
    }

    // Wraps the view in a LinearLayout and lets it fill that layout
    public final void wrapInLayout(LuaForm form) {
        // The current view becomes the only child of a new LinearLayout with a fresh id, and the
        // layout is stored as the form's view. addView throws if the view already has a parent, so
        // the view must still be detached.
        View me = findView(form);
        LinearLayout parent = new LinearLayout(getContextFor(form));
        parent.setId(ViewUtils.nextViewId());
        me.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.addView(me);
        storeView(parent, form);
    }

    @Override
    public void onNodeParsed(LuaForm form, Node node, View view) {
        // Only direct children are scanned, stopping at the first one named HLBadge. Because
        // createView reads hasBadge, this parse has an effect only if it runs before the view is
        // created.
        for (Node current = node.getFirstChild(); current != null; current = current.getNextSibling()) {
            if (current.getNodeName().equals(HLBadge.class.getSimpleName())) {
                hasBadge = true;
                break;
            }
        }
    }

    @Override
    public void setupView(View view, LuaForm form) throws Exception {

        // For scalable images, a ShadowView is registered and stored and then wrapped in a new
        // LinearLayout before the shared setup runs.
        if (isScalable()) {
            View shadowView = new ShadowView(form.activity);
            shadowView.setId(ViewUtils.nextViewId());
            registerView(shadowView, form);
            storeView(shadowView, form);
            wrapInLayout(form);
        }

        super.setupView(view, form);

        // Let the view adjust its bounds to the image if requested.
        IHLAttributes.IHLAttribute adjustViewAttribute = getAttribute("adjustViewBounds");
        // The value is compared case-insensitively with "true", so any other text turns bound
        // adjustment off rather than leaving it unchanged.
        if (adjustViewAttribute != null) {
            boolean adjustViewBounds = "true".equalsIgnoreCase(adjustViewAttribute.getValue("#text"));
            ((ImageView) getView(form)).setAdjustViewBounds(adjustViewBounds);
        }

        // The normal image is loaded before the pressed one, because applyDrawable only moves an
        // image into the background if the view already shows a drawable.
        IHLAttributes.IHLAttribute imagePath = getAttribute("imagePath");
        if (imagePath != null) {
            lua_setImage(imagePath.getValue("#text"), form);
        }

        IHLAttributes.IHLAttribute pressedImagePath = getAttribute("pressedImagePath");
        if (pressedImagePath != null) {
            lua_setPressedImage(pressedImagePath.getValue("#text"), form);
        }
    }

    @Override
    public void createView(LuaForm form) {
        // loadImage and applyDrawable cast backgroundHandler to PressedBackground, so it must be
        // set here before any image is loaded.
        backgroundHandler = new PressedBackground();
        // Without a badge, the ImageView itself is registered and then wrapped. With a badge, the
        // inner image view of the inflated layout is registered while the whole layout is stored.
        if (!hasBadge) {
            View imageView = new ImageView(form.activity);
            imageView.setId(ViewUtils.nextViewId());
            registerView(imageView, form);
            storeView(imageView, form);
            ((ImageView) getView(form)).setScaleType(ImageView.ScaleType.FIT_XY);
            wrapInLayout(form);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContextFor(form));
            View parent = inflater.inflate(R.layout.image_with_badge, null);
            registerView(parent.findViewById(R.id.image), form);
            storeView(parent, form);
        }
    }

    public void lua_setImage(String imagePath, LuaForm form) throws FileNotFoundException {
        if (imagePath.startsWith("file://")) {
            final ImageView imageView = (ImageView) getView(form);
            RequestManager with = Glide.with(getContextFor(form));
            if (isScalable()) {
                Context context = imageView.getContext();
                // The pixel limit is computed once from the screen size, capped at 4096
                int size = ImageDefaults.unset;
                // Example: on a 1080 x 2340 screen the larger side times 1.5 gives 3510, which is
                // below the cap, so 3510 is stored and reused. On a 2160 x 3840 screen the result
                // is 5760, which is capped to 4096.
                if (size == -1) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int screenBased = (int) Math.round(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.5);
                    size = Math.min(screenBased, 4096);
                    ImageDefaults.unset = size;
                }
                // The bitmap is downsampled with FIT_CENTER to fit a size x size target, and the
                // callback sets it on the ImageView.
                RequestOptions options = new RequestOptions().downsample(DownsampleStrategy.FIT_CENTER);
                RequestBuilder<Bitmap> req = with.asBitmap();
                req.load(imagePath.replaceFirst("file://", ""));
                req.apply(options).into(new SimpleTarget<Bitmap>(size, size) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        setBitmap(resource);
                    }

                    public void setBitmap(@NonNull Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });

            } else {
                // Glide view targets keep their request in the view's tag, so the tag is cleared
                // before a new target is attached.
                imageView.setTag(null);
                String path = imagePath.replaceFirst("file://", "");
                RequestBuilder<Drawable> builder = with.as(Drawable.class);
                builder.load(path);
                // This throws unless the code is running on the main thread, where the into call
                // below must happen.
                Util.assertMainThread();
                // Fit the request to the scale type of the view
                RequestBuilder<Drawable> requestOptions;
                // The builder is only adapted when no transformation is set yet, transformations
                // are allowed and the view has a scale type. The clone leaves the original builder
                // unchanged. For example, FIT_XY leads to optionalCenterInside.
                if (!builder.isTransformationSet() && builder.isTransformationAllowed() && imageView.getScaleType() != null) {
                    switch (imageView.getScaleType()) {
                        case CENTER_CROP:
                            requestOptions = builder.clone().optionalCenterCrop();
                            break;
                        case CENTER_INSIDE:
                            requestOptions = builder.clone().optionalCenterInside();
                            break;
                        case FIT_CENTER:
                        case FIT_START:
                        case FIT_END:
                            requestOptions = builder.clone().optionalFitCenter();
                            break;
                        case FIT_XY:
                            requestOptions = builder.clone().optionalCenterInside();
                            break;
                        default:
                            requestOptions = builder;
                            break;
                    }
                } else {
                    requestOptions = builder;
                }
                Class transcodeClass = Drawable.class; // the builder was made with as(Drawable.class)
                ViewTarget target;
                if (Bitmap.class.equals(transcodeClass)) {
                    target = new BitmapImageViewTarget(imageView);
                } else {
                    if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                        throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                                + ", try .as*(Class).transcode(ResourceTranscoder)");
                    }
                    // A Drawable transcode class gets a DrawableImageViewTarget, which places the
                    // loaded drawable into the ImageView.
                    target = new DrawableImageViewTarget(imageView);
                }
                requestOptions.into(target); // requestOptions is builder or its clone: same model, main-thread callbacks
            }
        } else {
            FitDatabaseHelper helper = FitDatabaseHelper.getInstance();
            loadImage(imagePath, (ImageView) getView(form), helper, false, form);
        }
    }

    /**
     * The pressed image is always loaded through the database helper, whatever the path prefix,
     * and with isPressed set.
     */
    public void lua_setPressedImage(@NonNull String imagePath, LuaForm form) throws FileNotFoundException {
        pressedState = true;
        FitDatabaseHelper helper = FitDatabaseHelper.getInstance();
        loadImage(imagePath, (ImageView) getView(form), helper, true, form);
    }

    /**
     * The id is opened through a FileMediaCache, and the result of loadImage is returned. A
     * missing file is reported as false instead of an exception.
     */
    public boolean lua_setUrlId(String urlId, LuaForm form) {
        try {
            FileMediaCache cache = new FileMediaCache();
            return loadImage(urlId, (ImageView) getView(form), cache, false, form);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    @Override
    public void prepareScript(String script, LuaForm form) throws FileNotFoundException {
        // The script text is resolved first. A null result leaves the current image as it is.
        script = resolveValue(script, form);
        if (script != null) {
            lua_setImage(script, form);
        }
    }

    /**
     * The attribute is read again on each call. A missing attribute or any text other than "true"
     * (in any case) means not scalable.
     */
    public final boolean isScalable() {
        IHLAttributes.IHLAttribute scalable = getAttribute("isScalable");
        if (scalable != null) {
            return "true".equalsIgnoreCase(scalable.getValue("#text"));
        }
        return false;
    }

    public final void applyDrawable(ImageView imageView, Drawable pressedImage) {
        // On the first call with an image shown, a shown bitmap is copied into a new
        // BitmapDrawable for the state background; other drawables are used as they are. The
        // ImageView's own image is then cleared so that only the background shows it.
        if (!drawableApplied) {
            // The first call only takes effect when the view already shows a drawable. Until then
            // drawableApplied stays false, so a later call tries again.
            Drawable shown = imageView.getDrawable();
            if (shown != null) {
                drawableApplied = true;
                //Prepare Bitmap for having an State Drawable as Background.
                imageView.setImageBitmap(null);
                Drawable drawable = shown instanceof BitmapDrawable ? new BitmapDrawable(imageView.getContext().getResources(), ((BitmapDrawable) shown).getBitmap()) : shown;
                ((PressedBackground) backgroundHandler).applyState(drawable, imageView, pressedState);
            }
        } else {
            //The ImageView has the Statelistdrawable background, the normal/highlighted image needs to be extracted.
            Drawable backgroundDrawable = imageView.getBackground();
            // Only a StateListDrawable background is re-applied. With any other background, only
            // the fallback below is applied.
            if (backgroundDrawable instanceof StateListDrawable) {
                StateListDrawable statelistDrawable = (StateListDrawable) backgroundDrawable;
                // Index 2 of the state list is made current so that its drawable can be handed to
                // applyState again.
                statelistDrawable.selectDrawable(2);
                Drawable foreground = statelistDrawable.getCurrent();
                imageView.setImageBitmap(null);
                ((PressedBackground) backgroundHandler).applyState(foreground, imageView, pressedState);
            }
        }
        ((PressedBackground) backgroundHandler).applyWithFallback(pressedImage, imageView);
    }

    public final boolean loadImage(@NonNull String imagePath, ImageView imageView, StreamOpener opener, boolean isPressed, LuaForm form) throws FileNotFoundException {
        // When a pressed image is requested while no pressed state is recorded and the image is
        // not scalable, only the fallback without an image is applied, and the call still reports
        // success.
        if (!pressedState && isPressed && !isScalable()) {
            ((PressedBackground) backgroundHandler).applyWithFallback(null, imageView);
            return true;
        }
        // Paths ending in `/binary_data` skip the resource lookup. Any id of 0 or below then means
        // the image is read from the opener's stream.
        int resourceId = imagePath.endsWith("/binary_data") ? -1
                : ViewUtils.getDrawableResourceId(form.activity, imagePath);
        if (resourceId <= 0) {
            InputStream bitmapStream = opener.openStream(imagePath);
            if (bitmapStream == null) {
                // A null stream from the opener is the only case that reports false.
                return false;
            }
            Bitmap decode;
            try {
                // The finally block closes the stream even if decoding throws. A failure to close
                // is ignored.
                decode = BitmapFactory.decodeStream(bitmapStream);
            } finally {
                try {
                    bitmapStream.close();
                } catch (IOException ignored) {
                }
            }
            // The per-form cache is keyed by path and guarded by the form. A different bitmap
            // already stored under the same path is replaced without recycling, as a view may
            // still show it.
            synchronized (form) {
                // The form's lock serialises cache access across threads, and the map is created
                // lazily on first use.
                if (form.bitmapCache == null) {
                    form.bitmapCache = new HashMap<String, Bitmap>();
                }
                Bitmap mapped = null;
                if (form.bitmapCache != null) {
                    mapped = form.bitmapCache.get(imagePath);
                }
                // Whether the path is new or maps to a bitmap that is not equal to the decoded
                // one, the newly decoded bitmap ends up stored under that path.
                if (mapped == null) {
                    form.bitmapCache.put(imagePath, decode);
                } else if (!mapped.equals(decode)) {
                    form.bitmapCache.put(imagePath, decode);
                }
            }
            // Normal images, and all scalable ones, replace the shown bitmap until a state
            // background exists; after that they go into the background's normal state. Pressed
            // images on non-scalable views go through applyDrawable.
            if (!isPressed || isScalable()) {
                if (!drawableApplied) {
                    imageView.setImageBitmap(decode);
                } else {
                    ((PressedBackground) backgroundHandler).applyState(new BitmapDrawable(form.activity.getResources(), decode), imageView, pressedState);
                }
            } else {
                applyDrawable(imageView, new BitmapDrawable(imageView.getContext().getResources(), decode));
            }
        } else {
            // This mirrors the stream branch above but uses the drawable resource, loading it
            // through ResourcesCompat when a Drawable object is needed.
            if (!isPressed || isScalable()) {
                if (!drawableApplied) {
                    imageView.setImageResource(resourceId);
                } else {
                    ((PressedBackground) backgroundHandler).applyState(ResourcesCompat.getDrawable(form.activity.getResources(), resourceId, null), imageView, pressedState);
                }
            } else {
                applyDrawable(imageView, ResourcesCompat.getDrawable(form.activity.getResources(), resourceId, null));
            }
        }
        return true;
    }
}
