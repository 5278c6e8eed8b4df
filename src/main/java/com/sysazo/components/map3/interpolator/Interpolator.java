package com.sysazo.components.map3.interpolator;

/**
  * アニメーションで使用する補間.
  *
  */
public interface Interpolator {

    /** 
      * 指定した経過時間・所要時間の値を取得.
      * 
      * @param time 経過時間
      * @param duration 所要時間
      * @return 指定した経過時間・所要時間の値
      */
    public double interpolate(float time, float duration);
}
