package app.misc;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

/**
 * A colour read from an attribute: a plain colour, a colour state list, or a shader.
 */
public final class ComplexColor {
    @Nullable
    private final Shader shader;
    @Nullable
    private final ColorStateList colorStateList;
    @ColorInt
    private int color;

    public ComplexColor(@Nullable Shader shader, @Nullable ColorStateList colorStateList, @ColorInt int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /**
     * Inflates a colour state list resource; null when the resource is not one.
     */
    @Nullable
    public static ComplexColor inflate(@NonNull Resources resources, int resId, @Nullable Resources.Theme theme) {
        ColorStateList list = ResourcesCompat.getColorStateList(resources, resId, theme);
        return list == null ? null : new ComplexColor(null, list, list.getDefaultColor());
    }

    @Nullable
    public Shader getShader() {
        return shader;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public boolean isGradient() {
        return shader != null;
    }

    public boolean isStateful() {
        return shader == null && colorStateList != null && colorStateList.isStateful();
    }

    /**
     * Picks the colour for the new state; true when it changed.
     */
    public boolean onStateChanged(int[] stateSet) {
        if (isStateful()) {
            int newColor = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
            if (newColor != color) {
                color = newColor;
                return true;
            }
        }
        return false;
    }
}
