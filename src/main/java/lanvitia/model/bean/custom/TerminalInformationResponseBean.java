package lanvitia.model.bean.custom;

/**
 * The usage-report limits in the terminalInformationSet answer.
 */
public class TerminalInformationResponseBean {
    public int pn;
    public int rt;
    public int tu;
}
