/*
 * An empty interface that declares no constants and no methods.
 */
package lanvitia.operation.constant;

public interface PublicConstant {
}
