package lanvitia.model.bean.custom;

/**
 * A long passed to the native SDK by reference: the SDK writes handles and user IDs into it.
 */
public class MutableLongBean {
    private long value;

    public MutableLongBean() {
    }

    public MutableLongBean(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
