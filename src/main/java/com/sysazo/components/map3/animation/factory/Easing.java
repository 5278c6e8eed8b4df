/*
 * Easing curves in terms of elapsed time t, start value b, total change c and duration d; each one
 * returns b at t 0 and b + c at t equal to d.
 */
package com.sysazo.components.map3.animation.factory;

public class Easing {

    public static double linear(double t, double b, double c, double d) {
        return c * t / d + b;
    }

    public static double easeIn(double t, double b, double c, double d) {
        // Java evaluates left to right, so t /= d runs before the second t is read; example: t 5,
        // d 10, c 100, b 0 gives 25.
        return c * (t /= d) * t + b;
    }

    public static double easeOut(double t, double b, double c, double d) {
        return -c * (t /= d) * (t - 2) + b;
    }

    public static double easeInOut(double t, double b, double c, double d) {
        double ret;
        t /= d / 2;

        if (t < 1) {
            ret = c / 2 * t * t;
        } else {
            t--;
            ret = -c / 2 * ((t) * (t - 2) - 1);
        }
        return ret + b;

    }
}
