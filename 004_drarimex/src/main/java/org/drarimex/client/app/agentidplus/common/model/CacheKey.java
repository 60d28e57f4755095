package org.drarimex.client.app.agentidplus.common.model;

/**
 *   The <code>CacheKey</code> class identifies a cache entity by a long id
 *
 */
public class CacheKey {

    /**
     * Equality uses only the id, so a new key for the same id finds an entry stored under another
     * key instance.
     */
    public CacheKey(long id) {
        setId(id);
    } // CacheKey

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CacheKey)) {
            return false;
        }

        return getId() == ((CacheKey) obj).getId();
    }

    public int hashCode() {
        // The hash is the low 32 bits of the id. Ids that differ only in the upper bits share a
        // hash, but equals still tells them apart.
        return (new Long(getId())).intValue();
    }
} // CacheKey
