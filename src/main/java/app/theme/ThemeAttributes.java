package app.theme;

import com.rallenix.pomodoro.R;

/** テーマのスタイル属性 ID をまとめたクラス */
public final class ThemeAttributes {
    /**
     * TypedArray で取得する属性 ID の配列。
     */
    public static final int[] attributes = new int[]{
            android.R.attr.layout,
            android.R.attr.max,
            2130903077,
            R.attr.max,
            R.attr.min,
            2130903342,
            2130903351,
            R.attr.step,
            R.attr.unit
    };
}
