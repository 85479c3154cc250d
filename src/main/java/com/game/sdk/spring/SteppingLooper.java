package com.game.sdk.spring;

import com.facebook.rebound.SpringLooper;

/**
 * A looper that must be advanced with {@link #step} in order to process spring updates.
 */
public class SteppingLooper extends SpringLooper {

    private boolean mStarted;
    private long mLastTime;

    /**
     * Start the looper.
     */
    @Override
    public void start() {
        mStarted = true;
        mLastTime = 0;
    }

    /**
     * Process spring updates for the attached spring system.
     *
     * @param timeDelta elapsed time
     * @return whether the spring system is idle
     */
    public boolean step(long timeDelta) {
        // Returns false, meaning not idle, while no spring system is attached or the looper is
        // stopped.
        if (mSpringSystem == null || !mStarted) {
            return false;
        }
        // Time accumulates from zero at start, so two steps of 16 loop the system at 16 and then
        // 32.
        long time = mLastTime + timeDelta;
        mSpringSystem.loop(time);
        mLastTime = time;
        return mSpringSystem.getIsIdle();
    }

    /**
     * Stop the looper.
     */
    @Override
    public void stop() {
        mStarted = false;
    }
}
