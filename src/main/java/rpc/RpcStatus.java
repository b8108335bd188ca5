/*
 * Holds how a call ended as a numeric code and a description; isOk treats only code 0 as success,
 * and toString prints both.
 */
package rpc;

/** How a call ended: code 0 is OK. */
public final class RpcStatus {
    public final int code;
    public final String description;

    public RpcStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
