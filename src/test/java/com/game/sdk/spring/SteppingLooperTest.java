/*
 * Checks that SteppingLooper, stepped by hand, moves a spring to its end value of 100 and lets it
 * come to rest.
 */
package com.game.sdk.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;

import org.junit.Test;

public class SteppingLooperTest {

    @Test
    public void steppingAdvancesASpringToRest() {
        SteppingLooper looper = new SteppingLooper();
        Spring spring = new BaseSpringSystem(looper).createSpring().setEndValue(100);

        int steps = 0;
        // Steps in 16 ms frames until step returns true, capped at 1000 steps so a spring that
        // never rests can't hang the test.
        while (!looper.step(16) && steps < 1000) {
            steps++;
        }

        assertTrue(steps > 1);
        assertTrue(spring.isAtRest());
        assertEquals(100, spring.getCurrentValue(), 0.01);
    }
}
