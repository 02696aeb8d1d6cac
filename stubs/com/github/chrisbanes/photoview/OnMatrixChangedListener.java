// Stand-in for PhotoView com.github.chrisbanes.photoview.OnMatrixChangedListener: told of every display change.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * 显示矩阵变化回调，参数为图片当前的显示区域（视图内容坐标）。
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
