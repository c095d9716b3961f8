package lanvitia.model.bean.lapi;

/**
 * A preset in a cruise path, listed by the SDK's GetPTZCruisePaths.
 */
public class CruisePresetInfo {
}
