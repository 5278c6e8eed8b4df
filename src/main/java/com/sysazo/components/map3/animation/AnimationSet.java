/*
 * Runs several child animations as one, feeding each the shared elapsed time minus its own delay.
 */
package com.sysazo.components.map3.animation;

import java.util.ArrayList;

public class AnimationSet extends Animation2 {

    private ArrayList<Animation2> animations = new ArrayList<Animation2>();

    public AnimationSet() {
    }

    public void addAnimation(Animation2 anim) {
        animations.add(anim);
    }

    /**
     * Step with provided delta value.
     *
     * @param diff
     * @return true if the animation is finished.
     */
    @Override
    public synchronized boolean step(long diff) {
        boolean done = true;
        for (Animation2 anim : animations) {
            // Diff 100 with delay 30 steps the child by 70; delay 150 gives -50, so the child is
            // not stepped and the set is unfinished.
            long anim_diff = diff - anim.delay;
            if (anim_diff < 0 || !anim.step(anim_diff)) {
                done = false;
            }
        }
        return done;
    }
}
