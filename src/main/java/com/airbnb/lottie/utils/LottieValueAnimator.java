/*
 * Advances a playback position, measured in composition frames, once per display frame through
 * Choreographer, and reports it to the base class's listeners. playAnimation or resumeAnimation
 * sets running and posts the callback. Each doFrame reposts itself, moves the frame by the elapsed
 * time scaled by frame rate and speed, and clamps it to the min/max window. On reaching an edge it
 * either repeats, by restarting or by flipping the sign of speed, or it ends. Playback direction
 * is held only in the sign of speed.
 */
package com.airbnb.lottie.utils;

import android.view.Choreographer;

import com.airbnb.lottie.LottieComposition;

/**
 * A ValueAnimator driven by Choreographer frame callbacks that plays a segment
 * of a composition.
 */
public class LottieValueAnimator extends BaseLottieAnimator
    implements Choreographer.FrameCallback {

  private LottieComposition composition;
  private float speed = 1f;
  private boolean speedReversedForRepeatMode = false;
  /**
   * System.nanoTime of the last step. Seeking, resuming, playing and repeating all reset it, so
   * the next dt counts only the time since then.
   */
  private long lastFrameTimeNs = 0;
  /**
   * Current position in composition frame units, not a fraction.
   */
  private float frame = 0f;
  protected boolean running = false;
  /**
   * Repeats done since playAnimation, compared against getRepeatCount() from the base class.
   */
  private int repeatCount = 0;
  /**
   * Integer.MIN_VALUE and MAX_VALUE mean the bound is unset; getMinFrame and getMaxFrame then use
   * the composition's own start and end.
   */
  private float minFrame = Integer.MIN_VALUE;
  private float maxFrame = Integer.MAX_VALUE;

  @Override
  public Object getAnimatedValue() {
    return getAnimatedValueAbsolute();
  }

  /**
   * Returns a value that can be used to translate a Composition to a single frame.
   */
  public float getAnimatedValueAbsolute() {
    if (composition == null) {
      return 0f;
    }

    // Fraction across the whole composition, ignoring the min/max window. For example, start 0,
    // end 60 and frame 15 give 0.25.
    return (frame - composition.getStartFrame()) /
            (composition.getEndFrame() - composition.getStartFrame());
  }

  @Override
  public float getAnimatedFraction() {
    if (composition == null) {
      return 0f;
    }
    if (isReversed()) {
      // Reversed playback counts from the max frame. With a window of 10..50 and frame 20, the
      // fraction is 0.75 reversed and 0.25 forward.
      return (getMaxFrame() - frame) / (getMaxFrame() - getMinFrame());
    } else {
      return (frame - getMinFrame()) / (getMaxFrame() - getMinFrame());
    }
  }

  @Override
  public long getDuration() {
    return composition == null ? 0 : (long) composition.getDuration();
  }

  public float getFrame() {
    return frame;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    // Posted before the early return. When playback ends below, removeFrameCallback cancels it
    // again.
    postFrameCallback();

    if (composition == null || !isRunning()) {
      return;
    }

    long currentTime = System.nanoTime();
    // dt is the elapsed time in frames. At 30 fps and speed 2, one frame lasts about 16.7 ms, so
    // 33 ms elapsed advances about two frames.
    float dt = (float) (currentTime - lastFrameTimeNs) / getFrameDurationNs();
    frame += isReversed() ? -dt : dt;
    // ended is computed before clamping, because clamping puts the frame back inside the window.
    boolean ended = !MiscUtils.contains(frame, getMinFrame(), getMaxFrame());
    frame = MiscUtils.clamp(frame, getMinFrame(), getMaxFrame());
    lastFrameTimeNs = currentTime;
    notifyUpdate();
    if (ended) {
      if (getRepeatCount() == INFINITE || repeatCount < getRepeatCount()) {
        notifyRepeat();
        repeatCount++;

        // Direction lives only in the sign of speed. speedReversedForRepeatMode records that a flip
        // is in effect, so setRepeatMode can undo it.
        if (getRepeatMode() == REVERSE) {
          speedReversedForRepeatMode = !speedReversedForRepeatMode;
          reverseAnimationSpeed();
        } else {
          // In restart mode the position jumps back to the start edge for the current direction.
          frame = isReversed() ? getMaxFrame() : getMinFrame();
        }
        lastFrameTimeNs = currentTime;
      } else {
        // With no repeats left, the frame is pinned to the edge in the playing direction before
        // playback stops.
        frame = speed < 0 ? getMinFrame() : getMaxFrame();
        removeFrameCallback();
        notifyEnd(isReversed());
      }
    }

    verifyFrame();
  }

  private float getFrameDurationNs() {
    if (composition == null) {
      return Float.MAX_VALUE;
    }
    // Nanoseconds per composition frame at the current speed. A speed of 0 gives an infinite
    // duration, so dt is 0 and playback stands still.
    return 1e9f / composition.getFrameRate() / Math.abs(speed);
  }

  /**
   * Clears the composition and resets the frame bounds.
   */
  public void clearComposition() {
    composition = null;
    minFrame = Integer.MIN_VALUE;
    maxFrame = Integer.MAX_VALUE;
  }

  /**
   * Applies a composition to the ValueAnimator.
   * @param composition the composition to apply.
   */
  public void setComposition(LottieComposition composition) {
    // hadComposition is true when no composition was set before. In that case the existing window
    // is intersected with the new composition's range; otherwise the window is reset to the full
    // range.
    boolean hadComposition = this.composition == null;
    this.composition = composition;
    if (hadComposition) {
      setMinAndMaxFrames(
          (int) Math.max(minFrame, composition.getStartFrame()),
          (int) Math.min(maxFrame, composition.getEndFrame()));
    } else {
      setMinAndMaxFrames(
          (int) composition.getStartFrame(),
          (int) composition.getEndFrame()
      );
    }

    setFrame((int) frame);
    lastFrameTimeNs = System.nanoTime();
  }

  public void setFrame(int frame) {
    // An unchanged frame returns early, without notifying listeners or resetting the timer.
    if (this.frame == frame) {
      return;
    }
    this.frame = MiscUtils.clamp(frame, getMinFrame(), getMaxFrame());
    lastFrameTimeNs = System.nanoTime();
    notifyUpdate();
  }

  /**
   * Sets the maximum frame that the animation will end at when playing or looping.
   */
  public void setMaxFrame(int maxFrame) {
    setMinAndMaxFrames((int) minFrame, maxFrame);
  }

  /**
   * Sets the minimum frame that the animation will start from when playing or looping.
   */
  public void setMinFrame(int minFrame) {
    setMinAndMaxFrames(minFrame, (int) maxFrame);
  }

  /**
   * Sets the minimum and maximum frames that the animation will play between when playing or looping.
   */
  public void setMinAndMaxFrames(int min, int max) {
    float startFrame = composition == null ? -Float.MAX_VALUE : composition.getStartFrame();
    float endFrame = composition == null ? Float.MAX_VALUE : composition.getEndFrame();
    // Bounds are clamped into the composition's frame range. Without a composition that range is
    // unbounded.
    minFrame = MiscUtils.clamp(min, startFrame, endFrame);
    maxFrame = MiscUtils.clamp(max, startFrame, endFrame);
    setFrame((int) MiscUtils.clamp(this.frame, min, max));
  }

  public void reverseAnimationSpeed() {
    setSpeed(-getSpeed());
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public float getSpeed() {
    return speed;
  }

  @Override
  public void setRepeatMode(int mode) {
    super.setRepeatMode(mode);
    // Leaving REVERSE mode while a repeat flip is in effect restores the speed sign the caller
    // set.
    if (mode != REVERSE && speedReversedForRepeatMode) {
      speedReversedForRepeatMode = false;
      reverseAnimationSpeed();
    }
  }

  public void playAnimation() {
    running = true;
    notifyStart(isReversed());
    // Playback starts from the window edge for its direction, which is the max frame when speed is
    // negative.
    setFrame((int) (isReversed() ? getMaxFrame() : getMinFrame()));
    lastFrameTimeNs = System.nanoTime();
    repeatCount = 0;
    postFrameCallback();
  }

  public void endAnimation() {
    removeFrameCallback();
    notifyEnd(isReversed());
  }

  public void pauseAnimation() {
    removeFrameCallback();
  }

  public void resumeAnimation() {
    running = true;
    postFrameCallback();
    lastFrameTimeNs = System.nanoTime();
    // Resuming at the far edge restarts from the opposite edge, instead of ending again on the
    // first frame.
    if (isReversed() && getFrame() == getMinFrame()) {
        frame = getMaxFrame();
    } else if (!isReversed() && getFrame() == getMaxFrame()) {
        frame = getMinFrame();
    }

  }

  @Override
  public void cancel() {
    notifyCancel();
    removeFrameCallback();
  }

  private boolean isReversed() {
    return getSpeed() < 0;
  }

  public float getMinFrame() {
    if (composition == null) {
      return 0f;
    } else if (minFrame == Integer.MIN_VALUE) {
      return composition.getStartFrame();
    } else {
      return minFrame;
    }
  }

  public float getMaxFrame() {
    if (composition == null) {
      return 0f;
    } else if (maxFrame == Integer.MAX_VALUE) {
      return composition.getEndFrame();
    } else {
      return maxFrame;
    }
  }

  protected void postFrameCallback() {
    // Removes any pending callback before posting, so at most one is queued. It passes false so
    // that running stays set.
    if (isRunning()) {
      removeFrameCallback(false);
      Choreographer.getInstance().postFrameCallback(this);
    }
  }

  protected void removeFrameCallback() {
    removeFrameCallback(true);
  }

  /**
   * stopRunning is false only when reposting, which swaps the callback without ending playback.
   */
  protected void removeFrameCallback(boolean stopRunning) {
    Choreographer.getInstance().removeFrameCallback(this);
    if (stopRunning) {
      running = false;
    }
  }

  private void verifyFrame() {
    if (composition == null) {
      return;
    }

    // Throws IllegalStateException if the frame has left the stored window.
    if (frame < minFrame || frame > maxFrame) {
      throw new IllegalStateException(String.format("Frame must be [%f,%f]. It is %f", minFrame,
          maxFrame, frame));
    }
  }
}
