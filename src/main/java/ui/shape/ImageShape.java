/*
 * Fits a bitmap drawable into a bordered area and draws it through a BitmapShader, leaving the
 * outline of the shape to subclasses. Callers set the drawable, call updateSize with the size,
 * then call draw. draw builds the shader lazily through prepareBitmap, which writes a centre-crop
 * scale and offsets into matrix and hands them to the subclass through onImageMeasured.
 * setImageDrawable drops the shader so the next draw rebuilds it, and a size change rebuilds the
 * matrix at once only when a shader already exists.
 */
package ui.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class ImageShape
{
    /**
     * width and height are the drawing size from updateSize; borderWidth is in pixels and is taken
     * off both sides of each dimension before the image is fitted.
     */
    protected int width, height, borderColor = Color.BLACK, borderWidth = 0;
    protected boolean square = false;
    /**
     * Border opacity from 0 to 1, turned into a paint alpha from 0 to 255.
     */
    protected float alpha = 1f;
    protected Drawable drawable;
    protected BitmapShader shader;
    protected final Matrix matrix = new Matrix();
    protected final Paint borderPaint;
    protected final Paint shaderPaint;

    public ImageShape()
    {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
    }

    public final float getAlpha()
    {
        return alpha;
    }

    public final int getBorderWidth()
    {
        return borderWidth;
    }

    public void initFromAttributes(Context context, AttributeSet attributeSet, int defStyle)
    {
        if (attributeSet != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, com.github.siyamed.shapeimageview.R.styleable.ShaderImageView, defStyle, 0);

            // Each getter's default is the field's current value, so attributes missing from the
            // XML keep it.
            borderColor = ta.getColor(com.github.siyamed.shapeimageview.R.styleable.ShaderImageView_siBorderColor, borderColor);
            borderWidth = ta.getDimensionPixelSize(com.github.siyamed.shapeimageview.R.styleable.ShaderImageView_siBorderWidth, borderWidth);

            alpha = ta.getFloat(com.github.siyamed.shapeimageview.R.styleable.ShaderImageView_siBorderAlpha, alpha);
            square = ta.getBoolean(com.github.siyamed.shapeimageview.R.styleable.ShaderImageView_siSquare, square);

            ta.recycle();
        }

        // These run even with no attributes, so the defaults still reach borderPaint.
        borderPaint.setColor(borderColor);
        // Scales, then truncates: an alpha of 0.5 gives 127.5 and then 127.
        borderPaint.setAlpha(Float.valueOf(alpha * 255).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public final boolean isSquare()
    {
        return square;
    }

    /**
     * Draws the shape, building the shader first if needed.
     * @return whether the shape was drawn
     */
    public boolean draw(Canvas canvas)
    {
        if(shader == null)
        {
            updateShader();
        }

        // A shader that is still missing means there was no usable bitmap; a size that is not
        // positive also skips drawing and returns false.
        if(shader == null || width <= 0 || height <= 0)
        {
            return false;
        }

        drawShape(canvas, shaderPaint, borderPaint);

        return true;
    }

    /**
     * Override this method to draw your custom shape.
     * All the matrices are already set.
     */
    public abstract void drawShape(Canvas canvas, Paint shaderPaint, Paint borderPaint);

    public abstract void onImageMeasured(int imageWidth, int imageHeight, float borderedWidth, float borderedHeight, float centerScale, float offsetX, float offsetY);

    protected void updateShader()
    {
        Bitmap originalBitmap = prepareBitmap();

        if(originalBitmap == null || originalBitmap.getWidth() <= 0 || originalBitmap.getHeight() <= 0)
        {
            return;
        }

        shader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderPaint.setShader(shader);
    }

    protected Bitmap getBitmapFromDrawable()
    {
        if (drawable == null || !(drawable instanceof BitmapDrawable))
        {
            return null;
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }

    public Bitmap prepareBitmap()
    {
        Bitmap bitmap = getBitmapFromDrawable();

        // Missing images and drawables that are not BitmapDrawable let the subclass clear its
        // state, and no bitmap is returned.
        if(bitmap == null)
        {
            reset();
            return null;
        }

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        if(bWidth <= 0 || bHeight <= 0)
        {
            reset();
            return null;
        }

        // Area inside the border: a 120 by 120 shape with a 10 px border leaves 100 by 100.
        float imageWidth = Math.round(width - borderWidth * 2f);
        float imageHeight = Math.round(height - borderWidth * 2f);

        float scale, offsetY = 0, offsetX = 0;

        // Cross-multiplied aspect test. A bitmap that is relatively wider than the area is scaled
        // to fill the height and centred across; otherwise it fills the width and is centred down,
        // so the area is covered and the excess is cropped. A 200 by 100 bitmap in 100 by 100
        // gives scale 1 and offsetX (100 - 200) / 2 = -50.
        if (bWidth * imageHeight > imageWidth * bHeight)
        {
            scale = imageHeight / bHeight;
            offsetX = Math.round((imageWidth / scale - bWidth) / 2);
        }
        else
        {
            scale = imageWidth / bWidth;
            offsetY = Math.round((imageHeight / scale - bHeight) / 2);
        }

        // preTranslate applies the offset in bitmap units before scaling, then postTranslate
        // shifts by the border in view pixels. In the example, bitmap x 50 maps to view x 0 plus
        // the border.
        matrix.setScale(scale, scale);
        matrix.preTranslate(offsetX, offsetY);
        matrix.postTranslate(borderWidth, borderWidth);

        onImageMeasured(bWidth, bHeight, imageWidth, imageHeight, scale, offsetX, offsetY);

        return bitmap;
    }

    /**
     * Clean the shape
     */
    public abstract void reset();

    public final void setAlpha(float alpha)
    {
        this.alpha = alpha;
        if(this.borderPaint!=null) this.borderPaint.setAlpha(Float.valueOf(this.alpha * 255).intValue());
    }

    public final void setBorderColor(int borderColor)
    {
        this.borderColor = borderColor;
        if(this.borderPaint!=null) this.borderPaint.setColor(this.borderColor);
    }

    public final void setBorderWidth(int borderWidth)
    {
        this.borderWidth = borderWidth;
        if(this.borderPaint!=null) this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    public final void setImageDrawable(Drawable drawable)
    {
        this.drawable = drawable;
        // Dropping the shader makes the next draw rebuild it from the new drawable.
        shader = null;

        shaderPaint.setShader(null);
    }

    public final void setSquare(boolean square)
    {
        this.square = square;
    }

    public void updateSize(int width, int height)
    {
        // An unchanged size returns early and keeps the current matrix.
        if (this.width == width && this.height == height)
        {
            return;
        }

        this.width = width;
        this.height = height;

        if (isSquare())
        {
            // A square shape takes the shorter side for both.
            this.width = this.height = Math.min(width, height);
        }

        // With no shader yet, the fit is left to the lazy build in draw.
        if (shader != null)
        {
            prepareBitmap();
        }
    }
}
