/*
 * Defines the three timer phases and resolves each one to its label from string resources.
 */
package app.timer;

import android.content.Context;

import com.rallenix.pomodoro.R;

/**
 * タイマーのステート。
 */
public enum TimerState {
    /**
     * 作業時間をカウントするステート
     */
    FOCUS,
    /**
     * 休憩時間をカウントするステート
     */
    BREAK,
    /**
     * 長い休憩時間をカウントするステート
     */
    LONG_BREAK;

    /**
     * ステートをラベルに変換するためのメソッド。
     *
     * @param context {@link Context Context}
     * @param state   ステート
     * @return ステートに対応するラベル
     */
    public static String getStateLabel(Context context, TimerState state) {
        int resId;
        switch (state) {
            case FOCUS:
                resId = R.string.state_focus_time;
                break;
            case BREAK:
                resId = R.string.state_break_time;
                break;
            case LONG_BREAK:
                resId = R.string.state_long_break_time;
                break;
            default:
                // Not reached for the current constants; a null state throws NullPointerException
                // at the switch, and resId 0 would make getString throw
                // Resources.NotFoundException.
                resId = 0;
                break;
        }

        return context.getString(resId);
    }

}
