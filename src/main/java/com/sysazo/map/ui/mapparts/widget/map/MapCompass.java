/*
 * Compass widget that rotates its needle to the negated map direction and flips the whole widget
 * by the map tilt, each through a zero-length animation that keeps its end state. Both setters
 * remember the last value they applied, so the next change starts from it, and they skip all work
 * while the widget is hidden.
 */
package com.sysazo.map.ui.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sysazo.R;
import com.sysazo.map.MapOptions;
import com.sysazo.map.animation.FlipAnimation;

/**
 * マップの方位を表示するウィジェット。
 */
public final class MapCompass extends FrameLayout {

	/** ボタンビュー。 */
	protected ImageButton baseButton;
	/** 針ビュー。 */
	protected ImageView needleView;

	/** 現在の角度。 */
	protected float direction = 0F;
	/** 現在のチルト */
	protected float tilt = 0F;

	public MapCompass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		baseButton = (ImageButton) findViewById(R.id.map_compass_base);
		needleView = (ImageView) findViewById(R.id.map_compass_needle);
	}

	/** 中心ボタンのON/OFFを設定する。 */
	public void setBaseEnable(boolean enable) {
		baseButton.setEnabled(enable);
	}

	/** 中心ボタンをクリックした時の処理を設定する。 */
	public void setCompassClickListener(OnClickListener onClickListener) {
		baseButton.setOnClickListener(onClickListener);
	}

	/** コンパスの状態を変更する。 */
	public void setCompassState(MapOptions.CameraMode state) {
		needleView.setBackgroundResource(R.drawable.map_compass_needle);
	}

	/** 方向を変更する。 */
	public void setDirection(float direction) {
		if(getVisibility() != View.VISIBLE) {
			return;
		}

		// The parameter is negated while the field still holds the previous angle: a direction of
		// 90 rotates the needle from that stored angle to -90.
		direction = -direction;
		RotateAnimation anim = new RotateAnimation(MapCompass.this.direction, direction, needleView.getWidth() / 2, needleView.getHeight() / 2);
		anim.setDuration(0);
		anim.setFillAfter(true);
		needleView.startAnimation(anim);
		MapCompass.this.direction = direction;
	}

	/** チルトを変更する。 */
	public void setTilt(float tilt) {
		if(getVisibility() != View.VISIBLE) {
			return;
		}

		FlipAnimation fa = new FlipAnimation(this.tilt, tilt, getWidth() / 2, getHeight() / 2, 0);
		fa.setDuration(0);
		fa.setFillAfter(true);
		startAnimation(fa);
		this.tilt = tilt;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Drops this view's kept tilt flip, but the tilt field keeps its value, so the next
		// setTilt animates from it.
		clearAnimation();
	}

}
