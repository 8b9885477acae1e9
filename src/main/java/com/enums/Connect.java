package com.enums;

/**
 * Connection states as the server writes them in connectStatus.
 */
public enum Connect {
    /**
     * These strings must match the server's connectStatus values exactly. Compare with getStatus,
     * not name().
     */
    FRIEND("friend"),
    PENDING("pending");

    private final String status;

    Connect(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
