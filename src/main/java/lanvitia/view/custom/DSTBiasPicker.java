/*
 * Lets the user pick a daylight-saving offset of 30, 60, 90 or 120 minutes from a picker inflated
 * into this frame. Picker positions 1 to 4 map to those minute values. initValue and setOffset
 * turn minutes or positions into a selection, and getOffset turns the current position back into
 * minutes. Each change is forwarded to the registered listener as minutes. Enabled state is
 * mirrored onto the inner picker. A listener must be set through setListener before the selection
 * changes, because onValueChanged calls it directly.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.uniarch.mobile.phone.R;

public class DSTBiasPicker extends FrameLayout {

    private NumberPickerView biasSpinner;

    private final int DST_OFFSET_30 = 30;
    private final int DST_OFFSET_60 = 60;
    private final int DST_OFFSET_90 = 90;
    private final int DST_OFFSET_120 = 120;

    /**
     * Labels map in order to picker positions 1 to 4, so index i labels position i+1; for example,
     * "90 mins" is index 2 and position 3.
     */
    private String[] biasValue = {"30 mins", "60 mins", "90 mins", "120 mins"};

    public interface OnDSTBiasValueChangedListener {
        void onValueChanged(int value);
    }

    private OnDSTBiasValueChangedListener onDSTBisaValueChangedListener;

    public void setListener(OnDSTBiasValueChangedListener onDSTBisaValueChangedListener) {
        this.onDSTBisaValueChangedListener = onDSTBisaValueChangedListener;
    }

    public DSTBiasPicker(Context context) {
        this(context, null);
    }

    public DSTBiasPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DSTBiasPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_dst_dias_picker, this, true);
        biasSpinner = (NumberPickerView) findViewById(R.id.cddp_npv_offset);
        biasSpinner.setDisplayedValues(biasValue);

        // The range 1 to 4 matches the four labels, and position 2 (60 mins) is the starting
        // selection.
        biasSpinner.setMinValue(1);
        biasSpinner.setMaxValue(4);
        biasSpinner.setValue(2);
        biasSpinner.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                onValueChanged();
            }
        });

        // Apply a disabled state to the spinner as well
        if (!isEnabled()) {
            // The override below also disables biasSpinner, which is already assigned at this
            // point.
            setEnabled(false);
        }
    }

    /**
     * select the picker item matching the given offset in minutes
     */
    public void initValue(int value) {

        // Any minute value outside the four listed ones falls back to position 2, so initValue(45)
        // selects 60 mins.
        switch (value) {
            case DST_OFFSET_30:
                setOffset(1);
                break;
            case DST_OFFSET_60:
                setOffset(2);
                break;
            case DST_OFFSET_90:
                setOffset(3);
                break;
            case DST_OFFSET_120:
                setOffset(4);
                break;
            default:
                setOffset(2);
        }
    }

    /**
     * Takes a picker position from 1 to 4, not minutes; initValue performs the minute-to-position
     * conversion.
     */
    public void setOffset(int offset) {
        biasSpinner.setValue(offset);
    }

    /**
     * get the selected offset in minutes
     */
    public int getOffset() {
        // Positions 1 to 4 map to 30, 60, 90 and 120; any other position yields 60, the same as
        // the middle default.
        int offset = 60;
        switch (biasSpinner.getValue()) {
            case 1:
                offset = DST_OFFSET_30;
                break;

            case 2:
                offset = DST_OFFSET_60;
                break;

            case 3:
                offset = DST_OFFSET_90;
                break;

            case 4:
                offset = DST_OFFSET_120;
                break;
            default:
                offset = DST_OFFSET_60;
        }
        return offset;
    }

    public void onValueChanged() {
        // The listener receives minutes rather than the position; for example, moving to position
        // 4 delivers 120.
        onDSTBisaValueChangedListener.onValueChanged(getOffset());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        biasSpinner.setEnabled(enabled);
    }
}
