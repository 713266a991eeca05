/*
 * Shows an integer setting as a slider with minus and plus buttons and labels for the bounds,
 * value and unit, keeping the value inside a range read from styled attributes. Slider drags are
 * rounded to the step by clampValue and only redraw the views until the touch ends, when setValue
 * stores the result. The buttons move the value through setValue as well, and updateViews keeps
 * the label and slider in line with the value. The range, step and value also survive
 * instance-state saving through the SavedState parcel.
 */
package com.rallenix.pomodoro.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import b.b.f.e.l;

import com.rallenix.pomodoro.R;

import app.theme.ThemeAttributes;

public class SeekBarPreference extends Preference {
    public static final String TAG = SeekBarPreference.class.getSimpleName();

    public int minValue;
    public int maxValue;
    public int currentValue;
    public int step;
    public String unit;

    public TextView valueLabel;
    public TextView minLabel;
    public TextView maxLabel;

    public SeekBar seekBar;

    /**
     * The tracking flag separates a touch drag from other user changes such as keys; it is true
     * between onStartTrackingTouch and onStopTrackingTouch.
     */
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public boolean tracking = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress counts from zero at minValue, so adding minValue gives the value,
                // rounded to step here: with min 0 and step 5, progress 23 gives (23 + 2) / 5 * 5
                // = 25.
                int value = clampValue(minValue + progress, true);
                // While dragging only the views follow; the value is stored on release
                if (tracking) {
                    updateViews(value);
                } else {
                    setValue(value);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // During the drag updateViews has already moved the slider to the rounded position, so
            // this progress is the stepped value rather than the raw touch point.
            int progress = seekBar.getProgress();
            // If setValue rejects the value, the views are put back on the stored currentValue.
            if (!setValue(progress + minValue)) {
                updateViews(currentValue);
            }
        }
    };

    public SeekBarPreference(Context context) {
        this(context, null);
    }

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        E = R.layout.preference_seekbar;

        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttributes.attributes,
                defStyleAttr, defStyleRes);
        // Attributes are read by position in ThemeAttributes.attributes, falling back to 0, 60, 5
        // and null; the max calls keep minValue non-negative, maxValue at least minValue and step
        // at least 1.
        minValue = Math.max(0, a.getInt(4, 0));
        maxValue = Math.max(minValue, a.getInt(3, 60));
        step = Math.max(1, a.getInt(7, 5));
        unit = a.getString(8);
        a.recycle();
    }

    @Override
    public void onBindViewHolder(l holder) {
        super.onBindViewHolder(holder);
        valueLabel = (TextView) holder.v(R.id.label_value);
        seekBar = (SeekBar) holder.v(R.id.seekbar);
        minLabel = (TextView) holder.v(R.id.label_min);
        maxLabel = (TextView) holder.v(R.id.label_max);
        TextView unitLabel = (TextView) holder.v(R.id.label_unit);

        ImageButton decrButton = (ImageButton) holder.v(R.id.button_decr);
        ImageButton incrButton = (ImageButton) holder.v(R.id.button_incr);

        decrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons move by one unit, not by step, and do nothing at the bounds.
                if (minValue < currentValue) {
                    setValue(currentValue - 1);
                }
            }
        });

        incrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentValue < maxValue) {
                    setValue(currentValue + 1);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // The slider runs from 0 to maxValue - minValue; a 10 to 60 range gives max 50, with
        // progress 0 meaning 10.
        seekBar.setMax(maxValue - minValue);
        seekBar.setEnabled(l());

        minLabel.setText(String.valueOf(minValue));
        maxLabel.setText(String.valueOf(maxValue));
        unitLabel.setText(unit);

        // The value may have been set before the views existed, so they are brought up to
        // currentValue here.
        updateViews(currentValue);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default attribute yields 5.
        return a.getInt(index, 5);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The initial value is clamped without step rounding, so an off-step value is kept as
        // given.
        setValue(clampValue(restoreValue ? f(currentValue) : (Integer) defaultValue, false));
    }

    /**
     * Out-of-range values go to the nearer bound with no rounding. Inside the range, rounding is
     * to multiples of step counted from zero, not from minValue, so with min 3 and step 5 the
     * value 3 becomes 5. The second clamp catches rounding past a bound: max 58 turns 58 into 60
     * and back to 58. With an even step ties go up, so step 4 turns 6 into 8.
     */
    public final int clampValue(int value, boolean applyStep) {
        if (value < minValue) {
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        } else {
            if (applyStep) {
                // Round to the nearest multiple of step
                int half = (step/2);
                value = (value+half)/step*step;
                value = Math.max(minValue, Math.min(maxValue, value));
            }
        }
        return value;
    }

    /**
     * Before onBindViewHolder both views are null and this does nothing. The setProgress call does
     * not loop back into setValue, because onProgressChanged ignores changes not made by the user.
     */
    public final void updateViews(int value) {
        if (valueLabel != null) {
            valueLabel.setText(String.valueOf(value));
        }
        if (seekBar != null) {
            int pos = value - minValue;
            seekBar.setProgress(pos);
        }
    }

    /**
     * Out-of-range values return false and change nothing. An equal value returns true without
     * calling a, B or m. A new value is passed to a before currentValue is updated, and the views
     * are redrawn before B and m run.
     */
    public boolean setValue(int value) {
        if (value < minValue || value > maxValue) {
            return false;
        }

        if (value != currentValue) {
            a(value);
            currentValue = value;
            updateViews(value);
            B(value);
            m();
        }
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // When s is set, only the base state is returned and none of this class's fields are
        // saved.
        if (s) {
            return superState;
        } else {
            final SavedState ss = new SavedState(superState);
            ss.minValue = minValue;
            ss.maxValue = maxValue;
            ss.step = step;
            ss.value = currentValue;
            return ss;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the base class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        // Restore the state
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The unit is not part of the saved state and keeps its constructed value; the views are
        // not redrawn here.
        minValue = ss.minValue;
        maxValue = ss.maxValue;
        step = ss.step;
        currentValue = ss.value;
        m();
    }

    /**
     * The parcel holds the base fields first, then minValue, maxValue, step and value;
     * writeToParcel and the Parcel constructor must keep this same order.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public int minValue;
        public int maxValue;
        public int step;
        public int value;

        public SavedState(Parcel source) {
            super(source);

            minValue = source.readInt();
            maxValue = source.readInt();
            step = source.readInt();
            value = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(minValue);
            dest.writeInt(maxValue);
            dest.writeInt(step);
            dest.writeInt(value);
        }

        /**
         * Parcelable uses this creator to rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
