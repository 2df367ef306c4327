package vn.jp.nihongo.soumatome.spanlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws the base text with its ruby (reading) small and centred above it.
 */
public class RubySpan extends ReplacementSpan {

	/** Ruby size as a share of the base text size. */
	private static final float RUBY_SCALE = 0.5f;

	private final String mRubyText;

	public RubySpan(String rubyText) {
		// RubyTagHandler passes null for a ruby that never had an rt: nothing is drawn above.
		mRubyText = rubyText == null ? "" : rubyText;
	}

	private TextPaint getRubyPaint(Paint paint) {
		TextPaint rubyPaint = new TextPaint(paint);
		rubyPaint.setTextSize(paint.getTextSize() * RUBY_SCALE);
		return rubyPaint;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		TextPaint rubyPaint = getRubyPaint(paint);
		if (fm != null) {
			// the line keeps the base metrics and gains the ruby's height above them
			paint.getFontMetricsInt(fm);
			int rubyHeight = (int) Math.ceil(rubyPaint.descent() - rubyPaint.ascent());
			fm.ascent -= rubyHeight;
			fm.top -= rubyHeight;
		}
		float width = Math.max(paint.measureText(text, start, end), rubyPaint.measureText(mRubyText));
		return (int) Math.ceil(width);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		TextPaint rubyPaint = getRubyPaint(paint);
		float baseWidth = paint.measureText(text, start, end);
		float rubyWidth = rubyPaint.measureText(mRubyText);
		float width = Math.max(baseWidth, rubyWidth);
		canvas.drawText(text, start, end, x + (width - baseWidth) / 2, y, paint);
		// the ruby's baseline sits just over the base text's ascent
		canvas.drawText(mRubyText, x + (width - rubyWidth) / 2, y + paint.ascent() - rubyPaint.descent(), rubyPaint);
	}
}
