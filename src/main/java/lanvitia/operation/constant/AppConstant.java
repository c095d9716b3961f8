/*
 * An empty interface: it declares no constants and no methods.
 */
package lanvitia.operation.constant;

public interface AppConstant {
}
