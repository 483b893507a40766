package com.velmerel.dns.client;

/**
 * One answer record: its type, its TTL in seconds, and its data as text (the dotted address of an
 * A record, the host name of NS, CNAME and MX records).
 */
public class DNSRecord {
    private final QueryType type;
    private final long ttl;
    private final String domain;

    public DNSRecord(QueryType type, long ttl, String domain) {
        this.type = type;
        this.ttl = ttl;
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "DNSRecord{" + type + " " + domain + " ttl=" + ttl + '}';
    }
}
