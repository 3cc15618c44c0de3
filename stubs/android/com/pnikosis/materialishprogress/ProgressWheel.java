package com.pnikosis.materialishprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.telvario.track_no_map.R;

/**
 * Stand-in for materialish-progress's ProgressWheel, written from its callers: SweetAlertDialog
 * 1.3's layout alert_dialog (attribute progressIndeterminate) and its ProgressHelper. A plain View
 * that keeps the wheel's settings and whether it spins; it draws nothing.
 */
public class ProgressWheel extends View {

	private boolean spinning;
	private float spinSpeed;
	private float progress;
	private int barColor;
	private int barWidth;
	private int rimColor;
	private int rimWidth;
	private int circleRadius;

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only progressIndeterminate is read; the library also reads bar, rim, radius and speed
		// attributes.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		spinning = a.getBoolean(R.styleable.ProgressWheel_progressIndeterminate, false);
		a.recycle();
	}

	public boolean isSpinning() {
		return spinning;
	}

	public void spin() {
		spinning = true;
	}

	public void stopSpinning() {
		spinning = false;
	}

	public void resetCount() {
		progress = 0;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Sets the value at once; the library's version stops spinning and animates toward it.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setInstantProgress(float progress) {
		this.progress = progress;
	}

	public float getSpinSpeed() {
		return spinSpeed;
	}

	public void setSpinSpeed(float spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}
}
