package com.zentedor.secureftp.bean;

import java.util.ArrayList;

/**
 * The entries of a directory listing, in the server's order.
 *
 */
public class RemoteFileList extends ArrayList<RemoteFile> {
}
