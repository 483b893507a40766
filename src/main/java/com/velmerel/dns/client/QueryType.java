package com.velmerel.dns.client;

/**
 * DNS record types the client asks for and reads, with their type codes.
 */
public enum QueryType {
    A(1),
    NS(2),
    CNAME(5),
    MX(15);

    public final int code;

    QueryType(int code) {
        this.code = code;
    }

    /**
     * The type with this code, or null for a type the client does not read.
     */
    public static QueryType fromCode(int code) {
        for (QueryType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
