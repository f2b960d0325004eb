/*
 * Draws a speech-recognition indicator: bars mirrored around the centre line plus a circle or arc,
 * driven by one animation that setStatus chooses. onLayout builds the animations, sizes and paint,
 * then sets ready; before that, setStatus and setVolumeLevel do nothing. Each draw samples the
 * current animation at wall-clock time into the shared levels array, draws it, and invalidates
 * again, so frames keep coming while an animation is set. Animation callbacks chain the start
 * animation into waiting, and waiting into recording once the status is RECORDING. A progress
 * value from onPhaseChanged that is not above 1 instead selects a mic icon with a progress arc.
 */
package com.alibaba.work.android.widget.asr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ConnectivityUtils;

public class AsrAnimView extends RelativeLayout implements Animation.AnimationListener, PhaseListener {


	private int lineGap;

	private int baseLength;

	public enum AnimStatus {
		STATUS_START,
		STATUS_WAITRECORD,
		STATUS_RECORDING,
		STATUS_RECOGNIZE_LOADING,
		STATUS_SUCCESS,
		STATUS_FAIL,
		STATUS_NONE
	}

	/**
	 * Set only at the end of initAnimations. Guards against using animations that are still null
	 * before the first layout.
	 */
	private boolean ready = false;
	private AnimStatus status;
	ColorSweepAnimation startAnim;
	PulseAnimation waitAnim;
	ProgressAnimation recordAnim;
	RingAnimation loadAnim;
	// the animation currently running
	BaseSweepAnimation currentAnim;

	private int centerX;
	private int top;

	private float progress;
	private Bitmap micIcon;

	// start animation frame state
	private ColorSweepAnimation.FrameState lineFrame = new ColorSweepAnimation.FrameState();

	// loading ring state
	private RingAnimation.FrameState arcFrame = new RingAnimation.FrameState();

	/**
	 * Five bar lengths in pixels, where -1 means the bar is skipped. Position i is drawn at the
	 * centre (i = 0) or mirrored at ±i*lineGap. Animations fill it as an output buffer.
	 */
	int[] levels = new int[5];

	Paint paint = new Paint();

	public AsrAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsrAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsrAnimView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Runs on every layout pass, so all animations, the paint and the icon are rebuilt each
		// time and need the measured size for the centre.
		initAnimations();

	}

	private void initAnimations() {
		centerX = getMeasuredWidth() / 2;
		lineGap = getContext().getResources().getDimensionPixelSize(R.dimen.asr_line_gap);
		baseLength = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen);
		// Centres a box of baseLength vertically: a height of 300 and a baseLength of 100 give top
		// = 100, so bars span 100 to 200.
		top = (getHeight() - baseLength) / 2;

		// start
		int startFromLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_fromlen);
		int startToLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen);
		int startEndLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_endlen);
		int startEndLen2 = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen);
		startAnim = new ColorSweepAnimation(startFromLen, startToLen, startEndLen, startEndLen2, 500);
		// The start animation's end is caught in onAnimationEnd, which hands over to the wait
		// animation.
		startAnim.setAnimationListener(this);

		// waiting
		int waitFromLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_waitrecord_fromlen);
		int waitToLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_waitrecord_tolen);
		int waitEndLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_waitrecord_endlen);
		waitAnim = new PulseAnimation(waitFromLen, waitToLen, waitEndLen);
		// Infinite restart makes onAnimationRepeat fire each cycle; that callback switches to
		// recording.
		waitAnim.setRepeatCount(Animation.INFINITE);
		waitAnim.setRepeatMode(Animation.RESTART);
		waitAnim.setAnimationListener(this);

		// recording
		int recordFromLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_record_fromlen);
		int recordToLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_record_tolen);
		int recordEndLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_record_endlen);
		recordAnim = new ProgressAnimation(recordFromLen, recordToLen, recordEndLen);
		recordAnim.setFollower(waitAnim);

		// asr loading
		int loadArcDiameter = getContext().getResources().getDimensionPixelSize(R.dimen.asr_start_tolen) / 6;
		int loadFromLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_load_fromlen);
		int loadToLen = getContext().getResources().getDimensionPixelSize(R.dimen.asr_load_tolen);
		loadAnim = new RingAnimation(loadFromLen, loadToLen, 0, 500, loadArcDiameter, 270, 360);
		loadAnim.setAnimationListener(this);

		// common paint
		int strokewidth = getContext().getResources().getDimensionPixelSize(R.dimen.asr_strokewidth);
		paint.setColor(0xFFFF5200);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokewidth);

		micIcon = BitmapFactory.decodeResource(getResources(), R.drawable.asr_mic);

		ready = true;
	}

	/**
	 * Ignored until layout has run; otherwise it passes the value to the recording animation and
	 * redraws.
	 */
	public void setVolumeLevel(int percentage) {
		if (ready) {
			recordAnim.setProgress(percentage);
			this.invalidate();
		}
	}

	public void setStatus(AnimStatus status) {
		if (ready) {
			// set current status
			AnimStatus previous = this.status;
			this.status = status;

			// The first matching branch wins, so each status is handled by its earliest test.
			if (status == AnimStatus.STATUS_START) {

				startAnimation(startAnim);

			} else if (status == AnimStatus.STATUS_RECOGNIZE_LOADING) {

				startAnimation(loadAnim);
			} else if (status == AnimStatus.STATUS_RECORDING) {
				// nothing right now, the recording animation is started when the wait record animation repeats.
			} else if (status == AnimStatus.STATUS_WAITRECORD) {

				startAnimation(waitAnim);
			} else if (status == AnimStatus.STATUS_NONE) {

				// A null animation makes drawLevels draw nothing and stop invalidating, which ends
				// the frame loop.
				startAnimation((BaseSweepAnimation) null);
			} else if (status == AnimStatus.STATUS_WAITRECORD || status == AnimStatus.STATUS_RECORDING) {
				// not handled here
			} else if (status == AnimStatus.STATUS_RECOGNIZE_LOADING) {

				startAnimation(loadAnim);
			} else if (status == AnimStatus.STATUS_SUCCESS) {

				// Coming from loading, the ring is asked to fade out rather than vanish at once;
				// from any other status the drawing is cleared.
				if (previous == AnimStatus.STATUS_RECOGNIZE_LOADING) {
					loadAnim.requestFade();
				} else {
					startAnimation((BaseSweepAnimation) null);
				}
			} else {

				// STATUS_FAIL reaches this branch and gets the same fade-or-clear choice as
				// success.
				if (previous == AnimStatus.STATUS_RECOGNIZE_LOADING) {
					loadAnim.requestFade();
				} else {
					startAnimation((BaseSweepAnimation) null);
				}
			}
		}
	}

	/**
	 * Only a non-null animation is started and redrawn; null just clears the current one.
	 */
	private void startAnimation(BaseSweepAnimation anim) {
		this.currentAnim = anim;
		if (this.currentAnim != null) {
			this.currentAnim.start();
			this.invalidate();
		}
	}

	public void resetLevels() {
		for (int i = 0; i < levels.length; i++) {
			levels[i] = -1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// progress starts at 0, so the mic-and-arc view shows until onPhaseChanged reports more
		// than 1. A progress of 0.25 draws a 90° arc.
		if (progress > 1) {
			drawLevels(canvas);
		} else {
			drawLoading(canvas, progress);
		}
	}

	private void drawLevels(Canvas canvas) {

		// Clearing first leaves -1 in any entry the animation does not fill, so stale bars are not
		// drawn.
		resetLevels();
		BaseSweepAnimation anim = this.currentAnim;

		if (anim != null) {

			long now = System.currentTimeMillis();
			// -1 marks that no circle or arc is drawn this frame.
			int outerRadius = -1;
			int angleStartAt = -1;
			int angleSweepAt = -1;

			if (anim instanceof ColorSweepAnimation) {
				ColorSweepAnimation colorSweeplineAnim = (ColorSweepAnimation) anim;

				// update the color level bars
				lineFrame.colors = levels;
				// setup frame state in frame
				lineFrame.changed = false;
				// update from animation
				colorSweeplineAnim.updateColors(now, lineFrame);
				// circle radius
				outerRadius = lineFrame.currentColor;

			} else if (anim instanceof RingAnimation) {

				RingAnimation arcAnim = (RingAnimation) anim;
				// prepare frame state
				arcFrame.segmentAlphas = levels;
				arcFrame.segmentsHidden = false;
				// update frame from animation
				arcAnim.computeFrame(now, arcFrame);
				// arc radius and angles
				outerRadius = arcFrame.primaryAlpha;
				angleSweepAt = arcFrame.secondaryAlpha;
				angleStartAt = arcFrame.rotation;

			} else if (anim instanceof ProgressAnimation) {
				ProgressAnimation progressAnim = (ProgressAnimation) anim;
				// update color arrays
				progressAnim.updateSegments(levels, false);

			} else {
				// Any other animation type fills the bars through computeColorsAt.
				anim.computeColorsAt(now, levels, false);
			}

			// draw the bars
			if (anim instanceof RingAnimation) {
				int count = 0;
				// start from the end
				for (int i = levels.length - 1; i >= 0; i--) {

					if (levels[i] != -1) {
						if (count == 0) {
							// Each bar is centred in the baseLength box: with baseLength 100 and
							// length 40, it runs from top+30 to top+70.
							canvas.drawLine(centerX, top + (baseLength - levels[i]) / 2, centerX, top + (baseLength - levels[i]) / 2 + levels[i], paint);
						} else {
							canvas.drawLine(centerX + lineGap * count, top + (baseLength - levels[i]) / 2, centerX + lineGap * count, top + (baseLength - levels[i]) / 2 + levels[i], paint);
							canvas.drawLine(centerX - lineGap * count, top + (baseLength - levels[i]) / 2, centerX - lineGap * count, top + (baseLength - levels[i]) / 2 + levels[i], paint);
						}

					}

					count++;
				}
			} else {

				for (int i = 0; i < levels.length; i++) {

					if (levels[i] != -1) {
						if (i == 0) {
							canvas.drawLine(centerX, top + (baseLength - levels[i]) / 2, centerX, top + (baseLength - levels[i]) / 2 + levels[i], paint);
						} else {
							canvas.drawLine(centerX + lineGap * i, top + (baseLength - levels[i]) / 2, centerX + lineGap * i, top + (baseLength - levels[i]) / 2 + levels[i], paint);
							canvas.drawLine(centerX - lineGap * i, top + (baseLength - levels[i]) / 2, centerX - lineGap * i, top + (baseLength - levels[i]) / 2 + levels[i], paint);
						}
					}
				}
			}

			if (outerRadius != -1) {
				if (anim instanceof ColorSweepAnimation) {
					int x = centerX;
					// The vertical centre of the bar box, top + baseLength/2, shared by the circle
					// and the arc.
					int y = (top + top + baseLength) / 2;

					canvas.drawArc(new RectF(x - outerRadius, y - outerRadius, x + outerRadius, y + outerRadius), 0, 360, false, paint);
				}
				if (anim instanceof RingAnimation) {
					int x = centerX;
					int y = (top + top + baseLength) / 2;
					canvas.drawArc(new RectF(x - outerRadius, y - outerRadius, x + outerRadius, y + outerRadius), angleStartAt, angleSweepAt, false, paint);
				}
			}

			// Requests the next frame, so the drawing repeats while currentAnim is non-null.
			this.invalidate();
		}

	}

	/**
	 * The ring radius is half of baseLength. The icon fills a square with half-side r*2/3: r = 60
	 * gives a 40 px half-side, an 80 px square. The arc starts at 270°, the top, and sweeps
	 * 360*progress degrees.
	 */
	public void drawLoading(Canvas canvas, float progress) {

		int x = centerX;
		int y = (top + top + baseLength) / 2;
		int r = baseLength / 2;

		RectF outterOval = new RectF(x - r, y - r, x + r, y + r);


		if (micIcon != null) {
			Rect src = new Rect(0, 0, micIcon.getWidth(), micIcon.getHeight());
			int smallRadius = r * 2 / 3;
			Rect dst = new Rect(x - smallRadius, y - smallRadius, x + smallRadius, y + smallRadius);
			canvas.drawBitmap(micIcon, src, dst, paint);
		}

		canvas.drawArc(outterOval, 270, 360 * progress, false, paint);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the start animation chains on its end; it is followed by the infinite wait pulse.
		if (animation instanceof ColorSweepAnimation) {
			startAnimation(waitAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		// RECORDING takes effect at the next wait-cycle boundary, because setStatus does not start
		// it directly.
		if (animation instanceof PulseAnimation && status == AnimStatus.STATUS_RECORDING) {
			//start animation
			startAnimation(recordAnim);

		}
	}

	/**
	 * Checks that the recognition service can be reached. Without a connected network a pending
	 * animation is cleared, because no recognition result will come to end it.
	 */
	public void checkService() {
		if (!ConnectivityUtils.isActiveNetworkConnected(getContext())) {
			setStatus(AnimStatus.STATUS_FAIL);
		}
	}

	@Override
	public void onPhaseChanged(float progress) {
		// Stores the value that chooses between the bars and the loading arc, then redraws.
		this.progress = progress;
		this.invalidate();
	}
}
