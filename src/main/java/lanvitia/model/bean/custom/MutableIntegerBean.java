package lanvitia.model.bean.custom;

/**
 * An int passed to the native SDK by reference (bit rate, lost rate, stream capability).
 */
public class MutableIntegerBean {
    private int value;

    public MutableIntegerBean(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void addValue(int value) {
        this.value += value;
    }
}
