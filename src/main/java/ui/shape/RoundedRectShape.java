/*
 * Draws the image as a rounded rectangle inside a rounded stroke border, turning the corner radius
 * into bitmap units for the shader pass.
 */
package ui.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedRectShape extends ImageShape {
	/**
	 * outerBounds is in view pixels for the border; innerBounds is in bitmap pixels and is drawn
	 * through matrix.
	 */
	private final RectF outerBounds = new RectF();
	private final RectF innerBounds = new RectF();

	private int innerRadius;

	private int borderRadius = 0;

	public RoundedRectShape() {
		super();
	}

	@Override
	public void onImageMeasured(int imageWidth, int imageHeight, float borderedWidth, float borderedHeight, float centerScale, float offsetX, float offsetY) {
		// Negating the crop offsets gives the visible part of the bitmap, so offsetX -50 on a 200
		// px wide bitmap spans 50 to 150.
		innerBounds.set(-offsetX, -offsetY, imageWidth + offsetX, imageHeight + offsetY);
		// The radius is divided by the scale because the canvas is scaled by matrix while drawing:
		// radius 20 at scale 0.5 becomes 40 bitmap pixels, which shows as 20 on screen.
		innerRadius = Math.round(borderRadius / centerScale);
	}

	@Override
	public void drawShape(Canvas canvas, Paint shaderPaint, Paint borderPaint) {
		canvas.drawRoundRect(outerBounds, borderRadius, borderRadius, borderPaint);

		canvas.save();
		canvas.concat(matrix);
		canvas.drawRoundRect(innerBounds, innerRadius, innerRadius, shaderPaint);
		canvas.restore();
	}

	@Override
	public void initFromAttributes(Context context, AttributeSet attributeSet, int defStyle) {
		super.initFromAttributes(context, attributeSet, defStyle);

		// A doubled stroke centred on outerBounds, which sits borderWidth in from each edge,
		// reaches the view edge, and drawShape paints the image afterwards over the stroke's inner
		// half.
		borderPaint.setStrokeWidth(borderWidth * 2);

		if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, com.github.siyamed.shapeimageview.R.styleable.ShaderImageView, defStyle, 0);

            this.borderRadius = ta.getDimensionPixelSize(com.github.siyamed.shapeimageview.R.styleable.ShaderImageView_siRadius, this.borderRadius);

            ta.recycle();
        }
	}

	@Override
	public void updateSize(int w, int h) {

		// outerBounds is set after super, so it uses the squared size, and it is set even when
		// super returned early.
		super.updateSize(w, h);

		//the outer bounds for a stroke
		outerBounds.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
	}


	@Override
	public void reset() {
		innerBounds.set(0, 0, 0, 0);
		innerRadius = 0;
	}

	public final int getBorderRadius() {
		return borderRadius;
	}

	public final void setBorderRadius(int borderRadius) {
		this.borderRadius = borderRadius;
	}
}
