/*
 * Tracks running animations, starts each one as it is added, and advances all of them once per
 * frame, removing those that report finished. Adding an animation first cancels any running
 * animation of the same type unless that type is DEFAULT, so a new animation replaces older ones
 * of its type.
 */
package com.sysazo.components.map3.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * アニメーションを管理するクラス。
 * アニメーションの仕掛掛けを受け付けて、アニメーション実行時間中Listenerから値を返すだけ
 */
public class AnimationManager {
    private List<Animation2> active = new CopyOnWriteArrayList<Animation2>();
    private List<Animation2> cancelled = new CopyOnWriteArrayList<Animation2>();

    public void update(long frameTime) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing from active inside the
        // loop neither throws nor skips elements.
        for (Animation2 anim : active) {
            anim.update(frameTime);
            if (anim.isFinished()) {
                active.remove(anim);
            }
        }
    }

    public void add(Animation2 anim) {
        if (null == anim) {
            return;
        }

        cancelByType(anim.getType());
        anim.start(System.currentTimeMillis());
        active.add(anim);
    }

    public void cancelByType(AnimationType animationType) {
        if (animationType == null) {
            return;
        }
        if (animationType == AnimationType.DEFAULT) {
            return;
        }
        cancelled.clear();
        for (Animation2 anim : active) {
            if (anim.getType() == animationType) {
                anim.finish();
                cancelled.add(anim);
            }
        }
        if (cancelled.size() != 0) {
            active.removeAll(cancelled);
        }
    }
}
