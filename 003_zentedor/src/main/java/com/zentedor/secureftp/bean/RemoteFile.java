package com.zentedor.secureftp.bean;

import java.util.Calendar;

/**
 * A file or directory on the server, as one line of a directory listing
 * describes it.
 *
 */
public class RemoteFile {
    private String permissions;
    private int links;
    private String owner;
    private String group;
    private long size;
    private Calendar date;
    private String name;

    public RemoteFile(String name) {
        this(null, 0, null, null, 0, null, name);
    }

    public RemoteFile(String permissions, int links, String owner, String group, long size, Calendar date, String name) {
        this.permissions = permissions;
        this.links = links;
        this.owner = owner;
        this.group = group;
        this.size = size;
        this.date = date;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
