package lanvitia.model.bean.lapi.FaceVehicle;

/**
 * An identity document of a person: Type (0 ID card, 2 passport, 3 driving licence, 99 other)
 * and its number.
 */
public class IdentificationInfo {
    private long Type;

    private String Number;

    public void setType(long type) {
        Type = type;
    }

    public void setNumber(String number) {
        Number = number;
    }
}
