package app.theme;

/** テーマのスタイル属性 ID をまとめたクラス */
public final class ThemeAttributes {
    /**
     * TypedArray で取得する属性 ID の配列。
     */
    public static final int[] attributes = new int[]{
            16842994,
            16843062,
            2130903077,
            2130903287,
            2130903292,
            2130903342,
            2130903351,
            2130903365,
            2130903423
    };
}
