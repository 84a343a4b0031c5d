/*
 * An ImageView that either loads a cover URL through Glide or shows the bundled default cover with
 * the book's name and author drawn over it. load picks the mode and keeps name and author only for
 * the default cover; onDraw draws those strings on top of the image, so clearing them in the URL
 * branch keeps text off loaded covers. Text size and position scale with the view's width and
 * height.
 */
package com.obvelix.mbook.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.nine.yaunbog.R;

/**
 * Book cover. Loads the cover image with Glide; without a cover it shows the default cover with
 * the book name and author drawn over it.
 */
public class CoverImageView extends ImageView {
    /**
     * Reused by every onDraw; the text size is set again on each draw from the current width.
     */
    private final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint authorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String name;
    private String author;

    public CoverImageView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; centred alignment makes the x position width / 2 the middle of
     * the text.
     */
    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        namePaint.setColor(Color.WHITE);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setFakeBoldText(true);
        authorPaint.setColor(Color.WHITE);
        authorPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void load(String cover, String name, String author) {
        if (!TextUtils.isEmpty(cover)) {
            // Cleared so that onDraw draws no text over a loaded cover.
            this.name = null;
            this.author = null;
            Glide.with(getContext()).load(cover).into(this);
        } else {
            // Cancels a pending load, so it cannot replace the plain cover later.
            Glide.clear(this);
            this.name = name;
            this.author = author;
            setImageResource(R.drawable.img_cover_default);
        }
        // Forces onDraw to run again, so the new name and author are drawn even when the drawable
        // itself is unchanged.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, and nothing can be placed yet.
        if (width == 0 || height == 0) {
            return;
        }
        // For a 280 x 400 view: maxWidth 252, name size 40 with its baseline at y 160, author size
        // 28 with its baseline at y 240.
        float maxWidth = width * 0.9f;
        if (!TextUtils.isEmpty(name)) {
            namePaint.setTextSize(width / 7f);
            // TruncateAt.END cuts the text to fit maxWidth and ends it with an ellipsis.
            CharSequence text = TextUtils.ellipsize(name, namePaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), width / 2f, height * 0.4f, namePaint);
        }
        if (!TextUtils.isEmpty(author)) {
            authorPaint.setTextSize(width / 10f);
            CharSequence text = TextUtils.ellipsize(author, authorPaint, maxWidth, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), width / 2f, height * 0.6f, authorPaint);
        }
    }
}
