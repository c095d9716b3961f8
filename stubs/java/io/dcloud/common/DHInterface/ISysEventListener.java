// Stand-in for the DCloud runtime's system event types, forwarded to it by the host activity
// (io.dcloud.common.DHInterface).
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onKeyDown, onKeyUp, onKeyLongPress, onActivityResult
    }
}
